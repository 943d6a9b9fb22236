/*
 * Streams a JSON array of alert objects into ContentValues rows for the alerts, their attachments
 * and their creators, using the reader helpers inherited from ContentParser. read drives the loop
 * and hands one AlertBuffer to readAlert, which fills it for each alert. read then moves the
 * buffer's contents into its own collections before the next element. Creators go into a HashSet,
 * and ContentValues compares by content, so identical creator rows from several alerts collapse
 * into one. The reader must be positioned at the start of the array.
 */
package com.pelrenex.shai.network.parsers;

import android.content.ContentValues;
import android.support.annotation.NonNull;
import android.util.JsonReader;
import android.util.JsonToken;

import com.pelrenex.core.content.ContentValuesUtils;
import com.pelrenex.core.utils.Lists2;
import com.pelrenex.core.utils.TextUtils2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AlertsParser extends ContentParser {

    /**
     * The value under this JSON key becomes the alert's lowercase "type" column.
     */
    protected static final String TAG_NEWS_FEED_TYPE = "newsFeedType";

    public AlertsParser() {
        super();
    }

    public Result read(JsonReader reader) throws IOException {
        reader.beginArray();

        List<ContentValues> alerts = new ArrayList<>();
        List<ContentValues> attachments = new ArrayList<>();
        Set<ContentValues> users = new HashSet<>();

        // One buffer serves every alert; readAlert overwrites all three of its fields on each
        // call.
        AlertBuffer buffer = new AlertBuffer();
        while (reader.hasNext()) {
            readAlert(reader, buffer);
            alerts.add(buffer.alert);
            buffer.alert = null;

            if (Lists2.isNotEmpty(buffer.attachments)) {
                attachments.addAll(buffer.attachments);
                // addAll has already copied the row references, so clearing the buffer's list does
                // not remove them from the result.
                buffer.attachments.clear();
            }

            if (buffer.user != null) {
                users.add(buffer.user);
                buffer.user = null;
            }
        }

        reader.endArray();
        // Result's fields are package-private, so only code in this package reads them.
        return new Result(alerts, attachments, users);
    }

    /**
     * Consumes exactly one alert object and leaves its rows in the buffer. Only the creator,
     * hierarchy, attachments and location keys are checked for JSON null; every other case reads
     * its value directly.
     */
    private void readAlert(JsonReader reader, @NonNull AlertBuffer buffer) throws IOException {
        reader.beginObject();

        ContentValues alert = new ContentValues();
        ContentValues creator = null;
        String contentId = null;
        boolean attachmentParentSet = false;
        List<ContentValues> attachments = null;

        while (reader.hasNext()) {
            String element = reader.nextName();
            switch (element) {
                case TAG_ID: {
                    contentId = reader.nextString();
                    // Kept so that attachments appearing after the id can be tagged with it at
                    // once.
                    alert.put("content_id", contentId);
                    break;
                }
                case TAG_CREATE_TIME: {
                    alert.put("create_time", reader.nextLong());
                    break;
                }
                case TAG_UPDATE_TIME: {
                    alert.put("update_time", reader.nextLong());
                    break;
                }
                case TAG_START_TIME: {
                    alert.put("start_time", reader.nextLong());
                    break;
                }
                case TAG_END_TIME: {
                    alert.put("end_time", reader.nextLong());
                    break;
                }
                case TAG_CREATOR: {
                    if (reader.peek() != JsonToken.NULL) {
                        creator = readUser(reader);
                        if (ContentValuesUtils.isNotEmpty(creator)) {
                            // Only the creator's id is kept on the alert row. The full creator row
                            // still goes out through the buffer, even when it is empty.
                            alert.put("creator_id", creator.getAsString("content_id"));
                        }
                    } else {
                        reader.skipValue();
                    }
                    break;
                }
                case TAG_NEWS_FEED_TYPE: {
                    String type = reader.nextString();
                    // For example, "EMERGENCY" is stored as "emergency", and an empty value
                    // becomes "".
                    alert.put("type", TextUtils2.isNotEmpty(type) ? type.toLowerCase() : "");
                    break;
                }
                case TAG_TITLE: {
                    alert.put("title", reader.nextString());
                    break;
                }
                case TAG_HIERARCHY: {
                    if (reader.peek() != JsonToken.NULL) {
                        ContentValues community = readCommunity(reader);
                        if (ContentValuesUtils.isNotEmpty(community)) {
                            // Only the community's display name survives, as community_name; the
                            // rest of the community row is discarded.
                            alert.put("community_name", community.getAsString("display_name"));
                        }
                    } else {
                        reader.skipValue();
                    }
                    break;
                }
                case TAG_ATTACHMENTS: {
                    if (reader.peek() != JsonToken.NULL) {
                        // JSON key order is not fixed, so whether id has been seen yet decides
                        // which branch runs. attachmentParentSet records that outcome for the
                        // check after endObject.
                        if (TextUtils2.isNotEmpty(contentId)) {
                            attachmentParentSet = true;
                            attachments = readAttachments(reader, contentId, "alerts");
                        } else {
                            attachmentParentSet = false;
                            attachments = readAttachments(reader, null, null);
                        }
                    } else {
                        reader.skipValue();
                    }
                    break;
                }
                case TAG_LOCATION:
                    if (reader.peek() != JsonToken.NULL) {
                        // Merges latitude, longitude and address straight into the alert row
                        // instead of a separate location row.
                        alert.putAll(readLocation(reader));
                    } else {
                        reader.skipValue();
                    }
                    break;
                default: {
                    reader.skipValue();
                }
            }
        }

        reader.endObject();

        // Attachments read before the alert id was known get their parent assigned here
        if (!attachmentParentSet && Lists2.isNotEmpty(attachments)) {
            resetAttachmentsType(attachments, contentId, "alerts");
        }

        buffer.alert = alert;
        buffer.user = creator;
        // Null when the alert has no attachments key or its value is JSON null.
        buffer.attachments = attachments;
    }

    /**
     * Hand-off from readAlert to read; it holds one alert, its creator and its attachments at a
     * time.
     */
    private static final class AlertBuffer {

        ContentValues alert;
        ContentValues user;
        List<ContentValues> attachments;

    }

    /**
     * The rows collected by one read call: alerts in array order, all attachments flattened into
     * one list, and the deduplicated creators.
     */
    public static final class Result {

        final List<ContentValues> alerts;
        final List<ContentValues> attachments;
        final Set<ContentValues> users;

        public Result(List<ContentValues> alerts, List<ContentValues> attachments, Set<ContentValues> users) {
            this.alerts = alerts;
            this.attachments = attachments;
            this.users = users;
        }

    }

}
