/*
 * Applies a profile fetched from the server to a user row and its location. handleResponse builds
 * profile ContentValues and, when the response has a location, inserts a UserLocation row keyed by
 * the profile id. It then updates the User row addressed by that id with the profile values.
 */
package com.pelrenex.shai.network.handlers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.support.annotation.NonNull;

import com.pelrenex.core.content.ContentUrisHelper;
import com.pelrenex.core.content.ContentValuesBuilder;
import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.network.service.results.ProfileResponse;

public class SecuredProfileHandler extends ContentHandler {

    private final ContentResolver mContentResolver;

    public SecuredProfileHandler(Context context) {
        super(context);
        mContentResolver = context.getContentResolver();
    }

    @Deprecated
    public final void handleResponse(ProfileResponse profileResponse) {
        ContentValues profileValue = getProfileValues(profileResponse);
        if (profileResponse.location != null) {
            // The location row gets content_id set to the profile id so it refers to the same user
            // as the profile.
            ContentValues locationValues = getLocationValues(profileResponse.location);
            locationValues.put("content_id", profileResponse.id);
            mContentResolver.insert(ContentContract.UserLocation.CONTENT_URI, locationValues);
        }
        // An update on the User URI with the id appended, not an insert; the location insert above
        // runs first.
        mContentResolver.update(ContentUrisHelper.withAppendedId(ContentContract.User.CONTENT_URI, profileResponse.id), profileValue, null, null);
    }

    private ContentValues getProfileValues(@NonNull ProfileResponse profileResponse) {
        // Same user columns as ProfileHandler's conversion but without community coordinates, risk
        // level, emergency phone or location; role and hierarchy must be non-null.
        ContentValuesBuilder contentValuesBuilder = new ContentValuesBuilder()
                .put("content_id", profileResponse.id)
                .put("account_name", profileResponse.accountName)
                .put("first_name", profileResponse.firstName)
                .put("last_name", profileResponse.lastName)
                .put("full_name", profileResponse.fullName)
                .put("label", TextUtils2.formatRaw("%s (%s)", profileResponse.fullName, profileResponse.accountName))
                .put("image_url", profileResponse.avatarImage)
                .put("role", profileResponse.role.toLowerCase())
                .put("community", profileResponse.hierarchy.displayName)
                .put("phone_number", profileResponse.phoneNumber)
                .put("height", profileResponse.height)
                .put("blood_type", profileResponse.bloodType)
                .put("emergency_contacts", profileResponse.emergencyContacts);
        return contentValuesBuilder.build();
    }


}
