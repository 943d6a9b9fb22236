/*
 * Builds a MessageTimestampExtension from the numeric text of a timestamp element. MessageHandler
 * substitutes System.currentTimeMillis() when a message carries none.
 */
package com.pelrenex.shai.app.chat.content;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MessageTimestampProvider extends ExtensionElementProvider<MessageTimestampExtension> {

    @Override
    public MessageTimestampExtension parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException, SmackException {
        // Skips events up to the first TEXT event, then returns at once with that text parsed.
        while (true) {

            switch (parser.getEventType()) {
                case XmlPullParser.TEXT:
                    //parsing text contained by this timestamp element
                    String value = parser.getText();
                    // Text "1500" gives 1500L. Surrounding whitespace or non-digit text makes
                    // Long.parseLong throw NumberFormatException.
                    long timestamp = Long.parseLong(value);

                    MessageTimestampExtension extension = new MessageTimestampExtension();

                    //timestamp
                    extension.setTimestamp(timestamp);

                    return extension;
                default:
                    parser.next();
            }
        }
    }
}
