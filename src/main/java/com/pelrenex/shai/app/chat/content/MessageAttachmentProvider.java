/*
 * Turns an attachment element in the message-attachment namespace into a
 * MessageAttachmentExtension that holds one Attachment, built from the element's attributes alone.
 * MessageHandler later fetches that extension from a received message by the same namespace. An
 * attachment with no resource URL, or with no MIME type that can be resolved, yields null instead
 * of an extension.
 */
package com.pelrenex.shai.app.chat.content;

import android.net.Uri;
import android.text.TextUtils;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.shai.model.Attachment;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MessageAttachmentProvider extends ExtensionElementProvider<MessageAttachmentExtension> {
    private static final String TAG = MessageAttachmentProvider.class.getSimpleName();

    @Override
    public MessageAttachmentExtension parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException, SmackException {
        // Throws XmlPullParserException unless the parser sits on the start of an attachment
        // element in the message-attachment namespace.
        parser.require(XmlPullParser.START_TAG, "message-attachment", "attachment");

        MessageAttachmentExtension attachmentExtension = new MessageAttachmentExtension();

        //attachment attributes
        String id = parser.getAttributeValue(null, "id");
        String resourceUrl = parser.getAttributeValue(null, "resource-url");
        if (TextUtils.isEmpty(resourceUrl)) {
            Logger.w(TAG, "Attachment: %s is missing resource url attribute!", id);
            return null;
        }

        String deprecatedType = parser.getAttributeValue(null, "type");
        String deprecatedMimeType = parser.getAttributeValue(null, "mimeType");
        // The type and mimeType attributes go to AttachmentsHandler.resolveType along with the
        // URL, and an empty result ends parsing with null.
        String mimeType = AttachmentsHandler.resolveType(resourceUrl, deprecatedType, deprecatedMimeType);
        if (TextUtils.isEmpty(mimeType)) {
            Logger.w(TAG, "Attachment: %s is missing resource url attribute!", id);
            return null;
        }

        String name = parser.getAttributeValue(null, "name");

        Uri resourceUri = Uri.parse(resourceUrl);

        String sizeStr = parser.getAttributeValue(null, "size");
        // An absent or empty size stays 0. Text such as "2048" becomes 2048L, and non-numeric text
        // makes Long.parseLong throw NumberFormatException.
        long size = 0;
        if (TextUtils2.isNotEmpty(sizeStr))
            size = Long.parseLong(sizeStr);

        Attachment attachment = new Attachment(id, null, null, resourceUri, mimeType, size, name, null, false);
        attachmentExtension.setAttachment(attachment);

        return attachmentExtension;
    }
}
