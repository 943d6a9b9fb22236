/*
 * Represents a profile with its role and community data, built from the first row of a cursor.
 * Callers pass getConstructingProjection() as the query projection, and create then reads columns
 * by fixed position. The array order and the index constants must therefore stay in step. A second
 * reader takes only the emergency phone from a cursor with the same projection.
 */
package com.pelrenex.shai.model;

import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pelrenex.core.content.ContentUrisHelper;
import com.pelrenex.shai.content.ContentContract;

public class Profile extends Entity {
    /**
     * The column order here defines the positions that create reads; each index constant below
     * names one slot.
     */
    private static final String[] PROJECTION = {
            "content_id",
            "label",
            "image_url",
            "role",
            "community_emergency_phone",
            "community_risk_level",
            "community_latitude",
            "community_longitude"
    };

    private static final int PROJECTION_INDEX_CONTENT_ID = 0;
    private static final int PROJECTION_INDEX_LABEL = 1;
    private static final int PROJECTION_INDEX_IMAGE_URL = 2;
    private static final int PROJECTION_INDEX_ROLE = 3;
    private static final int PROJECTION_INDEX_COMMUNITY_EMERGENCY_PHONE = 4;
    private static final int PROJECTION_INDEX_COMMUNITY_RISK_LEVEL = 5;
    private static final int PROJECTION_INDEX_COMMUNITY_LATITUDE = 6;
    private static final int PROJECTION_INDEX_COMMUNITY_LONGITUDE = 7;

    public final String label;
    public final String imageUrl;

    public final Role role;

    public final String emergencyPhone;
    public final float riskLevel;
    public final GeoLocation communityLocation;

    public Profile(String id, String label, String imageUrl, Role role, String emergencyPhone, float riskLevel, GeoLocation communityLocation) {
        super(id);
        this.label = label;
        this.imageUrl = imageUrl;
        this.role = role;
        this.emergencyPhone = emergencyPhone;
        this.riskLevel = riskLevel;
        this.communityLocation = communityLocation;
    }

    @Override
    public Uri getUri() {
        return ContentUrisHelper.withAppendedId(ContentContract.Profile.CONTENT_URI, id);
    }

    @NonNull
    public static String[] getConstructingProjection() {
        // Returns the shared static array itself, not a copy, so callers must not modify it.
        return PROJECTION;
    }

    @Nullable
    public static Profile create(Cursor cursor) {
        Profile profile = null;
        // Only the first row is read, and a null or empty cursor yields null. The cursor is moved
        // but not closed here.
        if (cursor != null && cursor.moveToFirst()) {
            String id = cursor.getString(PROJECTION_INDEX_CONTENT_ID);
            String label = cursor.getString(PROJECTION_INDEX_LABEL);
            String imageUrl = cursor.getString(PROJECTION_INDEX_IMAGE_URL);
            String role = cursor.getString(PROJECTION_INDEX_ROLE);
            String emergencyPhone = cursor.getString(PROJECTION_INDEX_COMMUNITY_EMERGENCY_PHONE);
            float riskLevel = cursor.getFloat(PROJECTION_INDEX_COMMUNITY_RISK_LEVEL);

            double latitude = cursor.getDouble(PROJECTION_INDEX_COMMUNITY_LATITUDE);
            double longitude = cursor.getDouble(PROJECTION_INDEX_COMMUNITY_LONGITUDE);

            // -10000 marks a missing community location
            GeoLocation location = null;
            // A location is built unless both coordinates hold the marker, so one real coordinate
            // paired with -10000 still yields a location.
            if (latitude != -10000.0 || longitude != -10000.0) {
                location = new GeoLocation(latitude, longitude, null);
            }

            // Role.getRole returns null for empty text and TEAM_MEMBER for an unrecognised name.
            profile = new Profile(id, label, imageUrl, Role.getRole(role), emergencyPhone, riskLevel, location);
        }
        return profile;
    }

    @Nullable
    public static String createEmergencyPhone(Cursor cursor) {
        String emergencyPhone = null;
        if (cursor != null && cursor.moveToFirst()) {
            // Expects a cursor whose columns follow PROJECTION, since it reads the emergency phone
            // by position.
            emergencyPhone = cursor.getString(PROJECTION_INDEX_COMMUNITY_EMERGENCY_PHONE);
        }
        return emergencyPhone;
    }
}
