/*
 * Turns a JSON array of landmark objects into one ContentValues row each, mapping JSON field names
 * to column names. read loops over the array, and readLandmark reads a single object field by
 * field, skipping any unknown field. Nested hierarchy and location objects are flattened into the
 * same row through readCommunity and readLocation.
 */
package com.pelrenex.shai.network.parsers;

import android.content.ContentValues;
import android.util.JsonReader;
import android.util.JsonToken;

import com.pelrenex.core.content.ContentValuesUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LandmarksParser extends ContentParser {

    protected static final String TAG_CONTACTS = "contacts";
    protected static final String TAG_LINKS = "links";
    protected static final String TAG_TYPE = "type";
    protected static final String TAG_SUB_TYPE = "subType";

    /**
     * Every array element produces a row, in input order; an empty array gives an empty list.
     */
    public Result read(JsonReader reader) throws IOException {
        reader.beginArray();
        List<ContentValues> landmarks = new ArrayList<>();

        while(reader.hasNext()) {
            landmarks.add(readLandmark(reader));
        }

        reader.endArray();
        return new Result(landmarks);
    }

    private ContentValues readLandmark(JsonReader reader) throws  IOException {
        reader.beginObject();
        ContentValues landmark = new ContentValues();

        while (reader.hasNext()) {
            String element = reader.nextName();
            switch (element) {
                case "id":
                    landmark.put("content_id", reader.nextString());
                    break;
                case "createTime":
                    landmark.put("create_time", reader.nextLong());
                    break;
                case "updateTime":
                    landmark.put("update_time", reader.nextLong());
                    break;
                case "name":
                    landmark.put("name", reader.nextString());
                    break;
                case "description":
                    landmark.put("description", reader.nextString());
                    break;
                case TAG_TYPE:
                    landmark.put("type", reader.nextString());
                    break;
                case TAG_SUB_TYPE:
                    landmark.put("sub_type", reader.nextString());
                    break;
                case TAG_LINKS:
                    // links and contacts are read with nextString, so they must be JSON strings or
                    // numbers; an array or object here makes JsonReader throw
                    // IllegalStateException.
                    landmark.put("links", reader.nextString());
                    break;
                case TAG_CONTACTS:
                    landmark.put("contacts", reader.nextString());
                    break;
                case "hierarchy":
                    // Only the community's display_name is kept, and only when readCommunity
                    // returns non-empty values; a JSON null is skipped so the reader moves on to
                    // the next field.
                    if (reader.peek() != JsonToken.NULL) {
                        ContentValues community = readCommunity(reader);
                        if (ContentValuesUtils.isNotEmpty(community)) {
                            landmark.put("community_name",
                                    community.getAsString("display_name"));
                        }
                    } else {
                        reader.skipValue();
                    }
                    break;
                case "location":
                    if (reader.peek() != JsonToken.NULL) {
                        // The location values are merged into the landmark row; any key they share
                        // with fields already read overwrites the earlier value.
                        landmark.putAll(readLocation(reader));
                    } else {
                        reader.skipValue();
                    }
                    break;
                default:
                    // skipValue consumes a whole nested value, so unknown fields of any shape
                    // leave the reader at the next name.
                    reader.skipValue();
            }
        }
        reader.endObject();
        return landmark;
    }

    public static final class Result {
        final List<ContentValues> landmarks;

        public Result(List<ContentValues> landmarks) {
            this.landmarks = landmarks;
        }
    }
}
