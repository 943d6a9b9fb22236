/*
 * Turns a JSON array of profile objects into one ContentValues row each, mapping JSON names to
 * column names and skipping unknown fields. readProfile is public and can read a single profile
 * object on its own; read just loops it over an array. Each row also gets a derived label column
 * built from the full and account names.
 */
package com.pelrenex.shai.network.parsers;

import android.content.ContentValues;
import android.util.JsonReader;
import android.util.JsonToken;

import com.pelrenex.core.content.ContentValuesUtils;
import com.pelrenex.core.utils.TextUtils2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ProfilesParser extends ContentParser {

    /**
     * An empty array gives an empty list; otherwise there is one row per element, in order.
     */
    public Result read(JsonReader reader) throws IOException {
        List<ContentValues> profiles = new ArrayList<>();
        reader.beginArray();
        while(reader.hasNext()) {
            profiles.add(readProfile(reader));
        }
        reader.endArray();

        return new Result(profiles);
    }

    public ContentValues readProfile(JsonReader reader) throws IOException {
        reader.beginObject();
        ContentValues values = new ContentValues();

        while(reader.hasNext()) {
            String element = reader.nextName();
            switch (element) {
                case "id":
                    values.put("content_id", reader.nextString());
                    break;
                case "accountName":
                    values.put("account_name", reader.nextString());
                    break;
                case "firstName":
                    values.put("first_name", reader.nextString());
                    break;
                case "lastName":
                    values.put("last_name", reader.nextString());
                    break;
                case "fullName":
                    values.put("full_name", reader.nextString());
                    break;
                case "avatarImage":
                    values.put("image_url", reader.nextString());
                    break;
                case "role":
                    values.put("role", reader.nextString());
                    break;
                case "hierarchy":
                    if (reader.peek() != JsonToken.NULL) {
                        // Copies five community fields into the profile, each read with
                        // getAsString, only when readCommunity returns non-empty values; a JSON
                        // null hierarchy is skipped.
                        ContentValues community = readCommunity(reader);
                        if (ContentValuesUtils.isNotEmpty(community)) {
                            values.put("community", community.getAsString("display_name"));
                            values.put("community_emergency_phone", community.getAsString("emergency_phone"));
                            values.put("community_risk_level", community.getAsString("risk_level"));
                            values.put("community_latitude", community.getAsString("latitude"));
                            values.put("community_longitude", community.getAsString("longitude"));
                        }
                    } else {
                        reader.skipValue();
                    }
                    break;
                case "phone":
                    values.put("phone_number", reader.nextString());
                    break;
                case "height":
                    // height is read with nextString, which also accepts a JSON number and returns
                    // its text, so a numeric height is stored as a string.
                    values.put("height", reader.nextString());
                    break;
                case "bloodType":
                    values.put("blood_type", reader.nextString());
                    break;
                case "emergencyContacts":
                    // emergencyContacts must be a JSON string or number; an array or object here
                    // makes nextString throw IllegalStateException.
                    values.put("emergency_contacts", reader.nextString());
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();

        //<FULL_NAME> (<ACC_NAME>)
        values.put("label", TextUtils2.formatRaw("%s (%s)",
                values.getAsString("full_name"),
                values.getAsString("account_name")));

        // The label is built only after endObject, so both names are in place whatever their order
        // in the JSON; for a missing name getAsString returns null and the text then depends on
        // formatRaw. For example, full_name "A B" and account_name "ab" give "A B (ab)".
        return values;
    }

    /**
     * Holds the parsed profiles in input order.
     */
    public static class Result {
        final List<ContentValues> profiles;

        public Result(List<ContentValues> profiles) {
            this.profiles = profiles;
        }
    }
}
