/*
 * Models a post in a group as an Item that adds a group id, a creation time and the creating User,
 * and addresses it under the post content URI. Ordering between two group posts compares only
 * their creation times. The parcel layout extends the parent's: Item fields come first, then this
 * class's three fields.
 */
package com.pelrenex.shai.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelrenex.core.content.ContentUrisHelper;
import com.pelrenex.shai.content.ContentContract;

import java.util.Date;
import java.util.List;

public class GroupPost extends Item {
    public final String groupId;
    /**
     * The constructor also passes this value up as the inherited date, but compareTo reads this
     * field rather than date.
     */
    public final Date createdAt;
    public final User creator;

    public GroupPost(String id, String message, String groupId, GeoLocation geoLocation, Date createdAt,
                     User creator, List<Attachment> attachments) {
        super(id, message, createdAt, geoLocation, attachments);
        this.groupId = groupId;
        this.createdAt = createdAt;
        this.creator = creator;
    }

    @Override
    public Uri getUri() {
        // Builds the URI from the post table's content URI plus this post's id, using the helper.
        return ContentUrisHelper.withAppendedId(ContentContract.Post.CONTENT_URI, id);
    }

    @Override
    public int compareTo(Item another) {
        // Starts at 1, so this post sorts after the other when the other is not a GroupPost, or
        // when this post has a time and the other does not.
        int result = 1;
        if (another instanceof GroupPost) {
            GroupPost other = (GroupPost) another;
            if (createdAt != null && other.createdAt != null) {
                // Worked example: 1000 ms against 2000 ms gives -1, and 2000 ms against 1000 ms
                // keeps 1; with no time on this post and a time on the other, the result is -1;
                // with no time on either, it is 0.
                if (createdAt.getTime() == other.createdAt.getTime()) {
                    result = 0;
                } else if (createdAt.getTime() < other.createdAt.getTime()) {
                    result = -1;
                }
            } else if (other.createdAt != null) {
                result = -1;
            } else if (createdAt == null) {
                result = 0;
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return "GroupPost{" +
                "createdAt=" + createdAt +
                ", groupId='" + groupId + '\'' +
                ", creator=" + creator +
                "} " + super.toString();
    }

    protected GroupPost(Parcel in) {
        // The parent reads its fields first, and every read here must follow the exact order that
        // writeToParcel uses for its writes.
        super(in);
        this.groupId = in.readString();
        long tmpCreatedAt = in.readLong();
        // -1 is the value written for a null creation time.
        this.createdAt = tmpCreatedAt == -1 ? null : new Date(tmpCreatedAt);
        this.creator = in.readParcelable(User.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.groupId);
        // Must mirror the Parcel constructor: Item fields, then group id, then time or -1, then
        // creator.
        dest.writeLong(this.createdAt != null ? this.createdAt.getTime() : -1);
        dest.writeParcelable(this.creator, 0);
    }

    public static final Parcelable.Creator<GroupPost> CREATOR = new Parcelable.Creator<GroupPost>() {
        @Override
        public GroupPost createFromParcel(Parcel source) {
            return new GroupPost(source);
        }

        @Override
        public GroupPost[] newArray(int size) {
            return new GroupPost[size];
        }
    };
}
