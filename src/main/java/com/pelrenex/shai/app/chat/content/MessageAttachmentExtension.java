/*
 * Serializes an attachment as the `attachment` element of a `message-attachment` namespace inside
 * a message. It writes the attachment's id, name, URL, size and MIME data, together with a fixed
 * `create` flag.
 */
package com.pelrenex.shai.app.chat.content;

import com.pelrenex.shai.model.Attachment;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class MessageAttachmentExtension implements ExtensionElement {
	public static final String ELEMENT_NAME = "attachment";
	public static final String NAMESPACE = "message-attachment";

	private Attachment mAttachment;

	public Attachment getAttachment() {
		return mAttachment;
	}

	public void setAttachment(Attachment value) {
		mAttachment = value;
	}

	@Override
	public String getElementName() {
		return ELEMENT_NAME;
	}

	@Override
	public String getNamespace() {
		return NAMESPACE;
	}

	@Override
	public CharSequence toXML() {
		XmlStringBuilder xml = new XmlStringBuilder();

		xml.halfOpenElement(ELEMENT_NAME);
		xml.xmlnsAttribute(NAMESPACE);
		xml.attribute("id", mAttachment.id);
		xml.attribute("name", mAttachment.name);
		xml.attribute("resource-url", mAttachment.path.toString());
		xml.attribute("size", String.valueOf(mAttachment.size));
		xml.attribute("create", "false");

		String type = null;
		String attachmentKind = null;

		// `image/png` gives type `image` and kind `png`. `text` has no slash, so both are `text`.
		// `image/` splits to one part, because trailing empty strings are dropped, which leaves
		// the kind null.
		if (mAttachment.mimeType.contains("/")) {
			String[] mimeType = mAttachment.mimeType.split("/");

			if (mimeType.length > 1) {
				type = mimeType[0];
				attachmentKind = mimeType[1];
			} else if (mimeType.length > 0) {
				type = mimeType[0];
			}
		} else {
			type = mAttachment.mimeType;
			attachmentKind = mAttachment.mimeType;
		}

		xml.attribute("type", type);
		xml.attribute("kind", attachmentKind);
		xml.attribute("mimeType", mAttachment.mimeType);

		xml.closeEmptyElement();

		return xml.toString();
	}
}
