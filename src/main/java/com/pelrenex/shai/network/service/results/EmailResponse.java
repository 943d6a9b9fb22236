/*
 * Maps the reply of getMails, a JSON object whose mails array holds MailResponse entries. The
 * nested MailResponse is also the whole reply of sendMail and saveAsDraft.
 */
package com.pelrenex.shai.network.service.results;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EmailResponse extends ServiceResponse {

    @SerializedName("mails")
    public final List<MailResponse> mails;

    public EmailResponse(List<MailResponse> mails) {
        this.mails = mails;
    }

    public static class MailResponse {

        @SerializedName("id")
        public final String id;
        @SerializedName("subject")
        public final String subject;
        @SerializedName("body")
        public final String body;
        /**
         * The wire names differ from the Java names here: the key timestamp fills date, and type
         * fills folder.
         */
        @SerializedName("timestamp")
        public final long date;
        @SerializedName("type")
        public final String folder;
        @SerializedName("sender")
        public final UserResponse sender;
        @SerializedName("read")
        public final boolean read;
        @SerializedName("senderMail")
        public final String senderMail;
        @SerializedName("recipients")
        public final List<String> recipients;
        @SerializedName("attachments")
        public final List<AttachmentResponse> attachments;

        /**
         * The arguments are not in field order: senderMail and recipients come before read, so
         * positional calls must follow this signature.
         */
        public MailResponse(String id, String subject, String body, long date, String folder
                , UserResponse sender, String senderMail, List<String> recipients, boolean read, List<AttachmentResponse> attachments) {
            this.id = id;
            this.subject = subject;
            this.body = body;
            this.date = date;
            this.folder = folder;
            this.sender = sender;
            this.read = read;
            this.senderMail = senderMail;
            this.recipients = recipients;
            this.attachments = attachments;
        }
    }
}
