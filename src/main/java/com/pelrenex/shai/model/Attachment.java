/*
 * Describes one file attached to a stored row, with its MIME type, size, name and creation date,
 * and moves it between components as a Parcelable. isLocal decides from the path's scheme whether
 * the file is still on the device. The parent fields tie the attachment to its parent row, while
 * getUri gives the attachment's own content URI. The Parcel constructor and writeToParcel share
 * one field order, starting with the Entity id.
 */
package com.pelrenex.shai.model;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelrenex.core.content.ContentUrisHelper;
import com.pelrenex.shai.content.ContentContract;

import java.util.Date;

/**
 * A file attached to a parent row (parentType names its table, parentId its content id). The path
 * is a local file or content URI until the file is uploaded, and its remote URL afterwards.
 */
public class Attachment extends Entity implements Parcelable {
    public final String parentId;
    public final String parentType;
    public final Uri path;
    public final String mimeType;
    public final long size;
    public final String name;
    public final Date created;
    /**
     * A file made by the app itself (e.g. a camera capture), deleted once it is not needed.
     */
    public final boolean isTemporary;
    /**
     * The stored row's sync status was SYNCED.
     */
    public final boolean synced;

    /**
     * Shortcut for an attachment that is not yet synced: it passes synced as false.
     */
    public Attachment(String id, String parentId, String parentType, Uri path, String mimeType,
                      long size, String name, Date created, boolean isTemporary) {
        this(id, parentId, parentType, path, mimeType, size, name, created, isTemporary, false);
    }

    public Attachment(String id, String parentId, String parentType, Uri path, String mimeType,
                      long size, String name, Date created, boolean isTemporary, boolean synced) {
        super(id);
        this.parentId = parentId;
        this.parentType = parentType;
        this.path = path;
        this.mimeType = mimeType;
        this.size = size;
        this.name = name;
        this.created = created;
        this.isTemporary = isTemporary;
        this.synced = synced;
    }

    @Override
    public Uri getUri() {
        return ContentUrisHelper.withAppendedId(ContentContract.Attachment.CONTENT_URI, id);
    }

    /**
     * True while the file is on the device (file or content URI), so it still has to be uploaded.
     */
    public boolean isLocal() {
        // A null path is treated the same as a path with no scheme.
        String scheme = path != null ? path.getScheme() : null;
        // A URI with no scheme, such as a bare "/tmp/a.jpg", counts as local, and so do "file" and
        // "content" in any case. Any other scheme, such as "https", means it is not local.
        return scheme == null
                || ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)
                || ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme);
    }

    @Override
    public String toString() {
        return "Attachment{" +
                "parentId='" + parentId + '\'' +
                ", parentType='" + parentType + '\'' +
                ", path=" + path +
                ", mimeType='" + mimeType + '\'' +
                ", size=" + size +
                ", name='" + name + '\'' +
                ", created=" + created +
                ", isTemporary=" + isTemporary +
                ", synced=" + synced +
                "} " + super.toString();
    }

    protected Attachment(Parcel in) {
        super(in.readString());
        this.parentId = in.readString();
        this.parentType = in.readString();
        // The path is a Parcelable Uri, and a path written as null reads back as null.
        this.path = in.readParcelable(Uri.class.getClassLoader());
        this.mimeType = in.readString();
        // The size is a long, so it is written raw with no null marker.
        this.size = in.readLong();
        this.name = in.readString();
        long tmpCreated = in.readLong();
        // -1 stands for a null date, as written below.
        this.created = tmpCreated == -1 ? null : new Date(tmpCreated);
        // Each boolean goes as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        this.isTemporary = in.readByte() != 0;
        this.synced = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id must come first, because the Parcel constructor hands the first string to
        // Entity's constructor before it reads anything else.
        dest.writeString(this.id);
        dest.writeString(this.parentId);
        dest.writeString(this.parentType);
        dest.writeParcelable(this.path, flags);
        dest.writeString(this.mimeType);
        dest.writeLong(this.size);
        dest.writeString(this.name);
        dest.writeLong(this.created != null ? this.created.getTime() : -1);
        dest.writeByte(this.isTemporary ? (byte) 1 : (byte) 0);
        dest.writeByte(this.synced ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<Attachment> CREATOR = new Parcelable.Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel source) {
            return new Attachment(source);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };
}
