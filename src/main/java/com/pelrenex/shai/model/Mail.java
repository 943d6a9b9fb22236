/*
 * Carries a mail's subject, body, recipient names and attachments between components as a
 * Parcelable. writeToParcel and the Parcel constructor share the order subject, body, recipients,
 * attachments. Attachments go as a typed list that is read back with Attachment.CREATOR.
 */
package com.pelrenex.shai.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A mail to send or save as draft. Recipients are account names; the body is plain text.
 */
public class Mail implements Parcelable {
    public final String subject;
    public final String body;
    public final List<String> recipients;
    public final List<Attachment> attachments;

    public Mail(String subject, String body, List<String> recipients, List<Attachment> attachments) {
        this.subject = subject;
        this.body = body;
        this.recipients = recipients;
        this.attachments = attachments;
    }

    /**
     * The body is left out, so only subject, recipients and attachments appear in the text.
     */
    @Override
    public String toString() {
        return "Mail{" +
                "subject='" + subject + '\'' +
                ", recipients=" + recipients +
                ", attachments=" + attachments +
                '}';
    }

    protected Mail(Parcel in) {
        this.subject = in.readString();
        this.body = in.readString();
        // A list written as null by writeStringList or writeTypedList comes back as null here, not
        // as an empty list.
        this.recipients = in.createStringArrayList();
        this.attachments = in.createTypedArrayList(Attachment.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.subject);
        dest.writeString(this.body);
        dest.writeStringList(this.recipients);
        dest.writeTypedList(this.attachments);
    }

    public static final Parcelable.Creator<Mail> CREATOR = new Parcelable.Creator<Mail>() {
        @Override
        public Mail createFromParcel(Parcel source) {
            return new Mail(source);
        }

        @Override
        public Mail[] newArray(int size) {
            return new Mail[size];
        }
    };
}
