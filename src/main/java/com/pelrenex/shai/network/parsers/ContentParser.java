/*
 * Base class for the JSON parsers. It holds the JSON key constants and protected helpers that read
 * users, attachments, communities and locations from an Android JsonReader into ContentValues rows
 * with snake_case column names. Each helper expects the reader at the start of its object or array
 * and leaves it just past the end, so subclasses can call them from inside their own object loops.
 * Unknown keys are skipped with skipValue. User reading goes through readUserHelper, which fills a
 * UserBuffer with a user row and an optional location row for readUser, readUsers and
 * readUsersLocations to take from.
 */
package com.pelrenex.shai.network.parsers;

import android.content.ContentValues;
import android.support.annotation.Nullable;
import android.util.JsonReader;
import android.util.JsonToken;

import com.pelrenex.core.content.ContentValuesUtils;
import com.pelrenex.core.utils.TextUtils2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ContentParser {

    /**
     * Keys shared by the parsers; some of them, such as the time keys, are read only in subclasses
     * like AlertsParser.
     */
    protected static final String TAG_ID = "id";
    protected static final String TAG_ACCOUNT_NAME = "accountName";
    protected static final String TAG_FULL_NAME = "fullName";
    protected static final String TAG_FIRST_NAME = "firstName";
    protected static final String TAG_LAST_NAME = "lastName";
    protected static final String TAG_AVATAR_IMAGE = "avatarImage";
    protected static final String TAG_CREATE_TIME = "createTime";
    protected static final String TAG_UPDATE_TIME = "updateTime";
    protected static final String TAG_START_TIME = "startTime";
    protected static final String TAG_END_TIME = "endTime";
    protected static final String TAG_CREATOR = "creator";
    protected static final String TAG_TITLE = "title";
    protected static final String TAG_LOCATION = "location";
    protected static final String TAG_HIERARCHY = "hierarchy";
    protected static final String TAG_ATTACHMENTS = "attachments";
    protected static final String TAG_ROLE = "role";

    protected static final String TAG_TEXT = "text";
    protected static final String TAG_ATTACHMENT = "attachment";
    protected static final String TAG_ARCHIVED = "archived";
    protected static final String TAG_LATITUDE = "latitude";
    protected static final String TAG_LONGITUDE = "longitude";
    protected static final String TAG_ADDRESS = "address";

    protected static final String TAG_DESCRIPTION = "description";
    protected static final String TAG_DISPLAY_NAME = "displayName";
    protected static final String TAG_URI = "uri";
    protected static final String TAG_LEVEL = "level";
    /**
     * Same "phone" key as TAG_PHONE; inside readCommunity it maps to the emergency_phone column.
     */
    protected static final String TAG_EMERGENCY_PHONE = "phone";
    protected static final String TAG_RISK_LEVEL = "risk";
    /**
     * Community defaults land in the same latitude and longitude columns that readLocation writes.
     */
    protected static final String TAG_DEFAULT_LATITUDE = "defaultGeoLocationLatitude";
    protected static final String TAG_DEFAULT_LONGITUDE = "defaultGeoLocationLongitude";
    protected static final String TAG_EMERGENCY_CONTACTS = "emergencyContacts";

    protected static final String TAG_PATH = "path";
    protected static final String TAG_NAME = "name";
    protected static final String TAG_MIME_TYPE = "mimeType";
    protected static final String TAG_SIZE = "size";

    protected static final String TAG_PHONE = "phone";

    protected static final String TAG_BLOOD_TYPE = "bloodType";
    protected static final String TAG_HEIGHT = "height";
    protected static final String TAG_LAST_LOCATION = "lastLocation";

    public ContentParser() {
        super();
    }

    /**
     * Any lastLocation in the user object is parsed but dropped here; only the user row is
     * returned.
     */
    protected final ContentValues readUser(JsonReader reader) throws IOException {
        UserBuffer buffer = new UserBuffer();
        readUserHelper(reader, buffer);
        return buffer.user;
    }

    /**
     * Reusing one buffer is sound because readUserHelper puts a fresh ContentValues into it on
     * every call. Locations are dropped, as in readUser.
     */
    protected final List<ContentValues> readUsers(JsonReader reader) throws IOException {
        List<ContentValues> users = new ArrayList<>();

        UserBuffer buffer = new UserBuffer();
        reader.beginArray();
        while (reader.hasNext()) {
            readUserHelper(reader, buffer);
            users.add(buffer.user);
        }
        reader.endArray();

        return users;
    }

    /**
     * The locations list can be shorter than the users list. Its rows are matched to users only
     * through content_id.
     */
    protected final UsersLocationsResult readUsersLocations(JsonReader reader) throws IOException {
        List<ContentValues> users = new ArrayList<>();
        List<ContentValues> locations = new ArrayList<>();

        UserBuffer buffer = new UserBuffer();
        reader.beginArray();
        while (reader.hasNext()) {
            readUserHelper(reader, buffer);
            users.add(buffer.user);
            // A user without lastLocation has no location row.
            if (buffer.location != null) {
                locations.add(buffer.location);
            }
        }
        reader.endArray();

        return new UsersLocationsResult(users, locations);
    }

    protected final ContentValues readAttachment(JsonReader reader, @Nullable String parentId, @Nullable String parentType) throws IOException {
        // Requires the reader at the start of an object; beginObject throws otherwise.
        reader.beginObject();

        ContentValues values = new ContentValues();
        // The parent columns are written first, even when null, so every attachment row has them;
        // resetAttachmentsType can overwrite them later.
        values.put("parent_id", parentId);
        values.put("parent_type", parentType);
        // Each parsed attachment starts with sync_status 1.
        values.put("sync_status", 1);

        while (reader.hasNext()) {
            String element = reader.nextName();
            switch (element) {
                case TAG_ID: {
                    String attachmentId = reader.nextString();
                    // Attachment ids are scoped by parent: parent "42" with attachment "7" gives
                    // content_id "42-7", while attachment_id keeps "7". With a null parent, Java
                    // string concatenation writes "null-7".
                    values.put("content_id", parentId + "-" + attachmentId);
                    values.put("attachment_id", attachmentId);
                    break;
                }
                case TAG_NAME: {
                    values.put("name", reader.nextString());
                    break;
                }
                case TAG_PATH: {
                    values.put("path", reader.nextString());
                    break;
                }
                case TAG_MIME_TYPE: {
                    values.put("mime_type", reader.nextString());
                    break;
                }
                case TAG_SIZE: {
                    values.put("size", reader.nextLong());
                    break;
                }
                case TAG_CREATE_TIME: {
                    // The JSON createTime is stored here under "created", not "create_time" as on
                    // alerts.
                    values.put("created", reader.nextLong());
                    break;
                }
                default: {
                    reader.skipValue();
                    break;
                }
            }
        }
        reader.endObject();

        return values;
    }

    /**
     * Every element gets the same parent id and type; an empty array returns an empty list.
     */
    protected final List<ContentValues> readAttachments(JsonReader reader, @Nullable String parentId, @Nullable String parentType) throws IOException {
        List<ContentValues> attachments = new ArrayList<>();

        reader.beginArray();
        while (reader.hasNext()) {
            attachments.add(readAttachment(reader, parentId, parentType));
        }
        reader.endArray();

        return attachments;
    }

    /**
     * Overwrites both parent columns in place on each row; content_id and the other columns stay
     * as they were read.
     */
    protected final void resetAttachmentsType(List<ContentValues> attachments, String parentId, String parentType) {
        for (ContentValues attachment : attachments) {
            attachment.put("parent_id", parentId);
            attachment.put("parent_type", parentType);
        }
    }

    /**
     * Not final, unlike the user and attachment helpers, so a subclass may override how
     * communities are read.
     */
    protected ContentValues readCommunity(JsonReader reader) throws IOException {
        reader.beginObject();

        ContentValues values = new ContentValues();
        while (reader.hasNext()) {
            String element = reader.nextName();
            switch (element) {
                case TAG_ID: {
                    values.put("content_id", reader.nextString());
                    break;
                }
                case TAG_DISPLAY_NAME: {
                    values.put("display_name", reader.nextString());
                    break;
                }
                case TAG_URI: {
                    values.put("community_uri", reader.nextString());
                    break;
                }
                case TAG_LEVEL: {
                    values.put("level", reader.nextString());
                    break;
                }
                case TAG_EMERGENCY_PHONE: {
                    values.put("emergency_phone", reader.nextString());
                    break;
                }
                case TAG_RISK_LEVEL: {
                    // Narrowed to float, so a risk of 0.1 is stored as the nearest float value
                    // rather than the exact double.
                    values.put("risk_level", (float) reader.nextDouble());
                    break;
                }
                case TAG_DEFAULT_LATITUDE: {
                    values.put("latitude", reader.nextDouble());
                    break;
                }
                case TAG_DEFAULT_LONGITUDE: {
                    values.put("longitude", reader.nextDouble());
                    break;
                }
                default: {
                    reader.skipValue();
                    break;
                }
            }
        }
        reader.endObject();

        return values;
    }

    /**
     * Returns an empty row if the object has none of latitude, longitude or address. Like
     * readCommunity, it can be overridden.
     */
    protected ContentValues readLocation(JsonReader reader) throws IOException {
        reader.beginObject();

        ContentValues values = new ContentValues();
        while (reader.hasNext()) {
            String element = reader.nextName();
            switch (element) {
                case TAG_LATITUDE: {
                    values.put("latitude", reader.nextDouble());
                    break;
                }
                case TAG_LONGITUDE: {
                    values.put("longitude", reader.nextDouble());
                    break;
                }
                case TAG_ADDRESS: {
                    values.put("address", reader.nextString());
                    break;
                }
                default: {
                    reader.skipValue();
                    break;
                }
            }
        }

        reader.endObject();

        return values;
    }

    /**
     * Reads one user object, builds its row and any lastLocation row, and writes both into the
     * buffer, replacing whatever the previous call left there. location is null when lastLocation
     * is missing or is JSON null.
     */
    private void readUserHelper(JsonReader reader, UserBuffer userBuffer) throws IOException {
        reader.beginObject();

        ContentValues user = new ContentValues();
        ContentValues location = null;
        while (reader.hasNext()) {
            String element = reader.nextName();
            switch (element) {
                case TAG_ID: {
                    user.put("content_id", reader.nextString());
                    break;
                }
                case TAG_ACCOUNT_NAME: {
                    user.put("account_name", reader.nextString());
                    break;
                }
                case TAG_FIRST_NAME: {
                    user.put("first_name", reader.nextString());
                    break;
                }
                case TAG_LAST_NAME: {
                    user.put("last_name", reader.nextString());
                    break;
                }
                case TAG_FULL_NAME: {
                    user.put("full_name", reader.nextString());
                    break;
                }
                case TAG_AVATAR_IMAGE: {
                    user.put("image_url", reader.nextString());
                    break;
                }
                case TAG_ROLE: {
                    user.put("role", reader.nextString());
                    break;
                }
                case TAG_HIERARCHY: {
                    // A JSON null hierarchy must be skipped explicitly, because readCommunity
                    // calls beginObject and would fail on a null.
                    if (reader.peek() != JsonToken.NULL) {
                        ContentValues community = readCommunity(reader);
                        if (ContentValuesUtils.isNotEmpty(community)) {
                            // Only the community's display name is kept, as the user's community
                            // column.
                            user.put("community", community.getAsString("display_name"));
                        }
                    } else {
                        reader.skipValue();
                    }
                    break;
                }
                case TAG_LAST_LOCATION: {
                    if (reader.peek() != JsonToken.NULL) {
                        location = readLocation(reader);
                    } else {
                        reader.skipValue();
                    }
                    break;
                }
                default: {
                    reader.skipValue();
                    break;
                }
            }
        }
        reader.endObject();

        // Built after the loop because JSON key order is free and both full_name and account_name
        // must be read first. It follows the "%s (%s)" pattern: full name, then account name in
        // brackets.
        user.put("label", TextUtils2.formatRaw("%s (%s)", user.getAsString("full_name"), user.getAsString("account_name")));

        if (location != null) {
            // Keys the location row by the user's content_id, the only link between the two rows.
            // If the user has no id, this is null.
            location.put("content_id", user.getAsString("content_id"));
        }

        userBuffer.user = user;
        userBuffer.location = location;
    }

    /**
     * Out-parameter shared by the user helpers, so that readUserHelper can return both a user and
     * a location from one call.
     */
    private static class UserBuffer {

        ContentValues user;
        ContentValues location;

    }

    /**
     * One location row for each user that has a lastLocation.
     */
    public static class UsersLocationsResult {

        /**
         * users is in array order; locations keeps the same relative order but skips users without
         * a lastLocation.
         */
        final List<ContentValues> users;
        final List<ContentValues> locations;

        public UsersLocationsResult(List<ContentValues> users, List<ContentValues> locations) {
            this.users = users;
            this.locations = locations;
        }

    }

}
