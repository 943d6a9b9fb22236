/*
 * Models a news entry as an Item with a title, a reach Region, start and end times and an optional
 * community, addressed under the news content URI. Ordering between news items uses the start time
 * rather than the inherited date. The parcel layout appends title, region ordinal, both times and
 * community after the Item fields.
 */
package com.pelrenex.shai.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelrenex.core.content.ContentUrisHelper;
import com.pelrenex.shai.content.ContentContract;

import java.util.Date;
import java.util.List;

public class NewsItem extends Item {
    public final String title;
    public final Region region;
    public final Date start;
    public final Date end;
    public final Community community;

    public NewsItem(String id, String title, String message, Date date, Date start, Date end,
                    Region region, Community community, GeoLocation geoLocation,
                    List<Attachment> attachments) {
        super(id, message, date, geoLocation, attachments);
        this.title = title;
        this.region = region;
        this.start = start;
        this.end = end;
        this.community = community;
    }

    @Override
    public Uri getUri() {
        return ContentUrisHelper.withAppendedId(ContentContract.NewsItem.CONTENT_URI, id);
    }

    @Override
    public int compareTo(Item another) {
        int result = 1;
        // Only another NewsItem is compared; any other Item leaves the result at 1, so this entry
        // sorts after it.
        if (another instanceof NewsItem) {
            NewsItem other = (NewsItem) another;
            // Follows the same null rules as Item. For example, start 100 against 200 gives -1, no
            // start against 200 gives -1, start 100 against no start keeps 1, and both missing
            // gives 0.
            if (start != null && other.start != null) {
                if (start.getTime() == other.start.getTime()) {
                    result = 0;
                } else if (start.getTime() < other.start.getTime()) {
                    result = -1;
                }
            } else if (other.start != null) {
                result = -1;
            } else if (start == null) {
                result = 0;
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return "NewsItem{" +
                super.toString() +
                ", title=" + title +
                ", region=" + region +
                ", startDate=" + start +
                ", endDate=" + end +
                '}';
    }

    protected NewsItem(Parcel in) {
        super(in);
        this.title = in.readString();
        int tmpRegion = in.readInt();
        // The region travels as its ordinal, with -1 for null, so the order of the Region
        // constants is part of the parcel format.
        this.region = tmpRegion == -1 ? null : Region.values()[tmpRegion];
        long tmpStart = in.readLong();
        // -1 marks a null start here and a null end on the next read.
        this.start = tmpStart == -1 ? null : new Date(tmpStart);
        long tmpEnd = in.readLong();
        this.end = tmpEnd == -1 ? null : new Date(tmpEnd);
        this.community = in.readParcelable(Community.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: Item fields, title, region ordinal, start, end,
        // community.
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeInt(this.region == null ? -1 : this.region.ordinal());
        dest.writeLong(this.start != null ? this.start.getTime() : -1);
        dest.writeLong(this.end != null ? this.end.getTime() : -1);
        dest.writeParcelable(this.community, 0);
    }

    public static final Parcelable.Creator<NewsItem> CREATOR = new Parcelable.Creator<NewsItem>() {
        @Override
        public NewsItem createFromParcel(Parcel source) {
            return new NewsItem(source);
        }

        @Override
        public NewsItem[] newArray(int size) {
            return new NewsItem[size];
        }
    };
}
