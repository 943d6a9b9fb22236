/*
 * Builds a MessageIdExtension from the text inside a message id element.
 */
package com.pelrenex.shai.app.chat.content;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MessageIdProvider extends ExtensionElementProvider<MessageIdExtension> {

    @Override
    public MessageIdExtension parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException, SmackException {
        // Advances one event at a time to the first TEXT event, then returns at once with that
        // text as the id, unchanged and untrimmed. Start tags and any other events before it are
        // skipped by parser.next().
        while (true) {

            switch (parser.getEventType()) {
                case XmlPullParser.TEXT:
                    //parsing text contained by this message id element
                    String text = parser.getText();

                    MessageIdExtension extension = new MessageIdExtension();

                    //id
                    extension.setId(text);

                    return extension;
                default:
                    parser.next();
            }
        }
    }
}
