/*
 * Writes the signed-in user's profile into the Profile table of the content provider. The
 * deprecated path converts ProfileResponse objects into ContentValues with getProfilesValues and
 * getProfileValues, while handle() accepts rows already converted. Both paths insert only the
 * first row of a non-empty list and do nothing for a null or empty one.
 */
package com.pelrenex.shai.network.handlers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.support.annotation.NonNull;

import com.pelrenex.core.content.ContentValuesBuilder;
import com.pelrenex.core.utils.Lists2;
import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.network.service.results.ProfileResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProfileHandler extends ContentHandler {

    private final ContentResolver mContentResolver;

    public ProfileHandler(Context context) {
        super(context);
        mContentResolver = context.getContentResolver();
    }

    @Deprecated
    public final void handleResponse(ProfileResponse profileResponse) {
        // Wraps the single response in a one-element list so it goes through the list path.
        handleResponse(Arrays.asList(profileResponse));
    }

    @Deprecated
    public final void handleResponse(List<ProfileResponse> profileResponses) {
        if (Lists2.isNotEmpty(profileResponses)) {
            List<ContentValues> profilesValues = getProfilesValues(profileResponses);
            // Every response is converted, yet only the first resulting row is inserted; the
            // others are discarded.
            ContentValues profileValue = profilesValues.get(0);
            mContentResolver.insert(ContentContract.Profile.CONTENT_URI, profileValue);
        }
    }

    /**
     * Replacement method
     **/
    public final void handle(List<ContentValues> profilesValues) {
        if (Lists2.isNotEmpty(profilesValues)) {
            ContentValues profileValue = profilesValues.get(0);
            // As in the deprecated path, rows after the first are ignored.
            mContentResolver.insert(ContentContract.Profile.CONTENT_URI, profileValue);
        }
    }

    @Deprecated
    private List<ContentValues> getProfilesValues(List<ProfileResponse> profileResponses) {
        List<ContentValues> messages = new ArrayList<>();
        // Null or empty input gives an empty list, never null.
        if (Lists2.isNotEmpty(profileResponses)) {
            for (ProfileResponse profileResponse : profileResponses) {
                messages.add(getProfileValues(profileResponse));
            }
        }
        return messages;
    }

    @Deprecated
    private ContentValues getProfileValues(@NonNull ProfileResponse profileResponse) {
        // role and hierarchy must be non-null, since role.toLowerCase() and the hierarchy fields
        // are read without checks; label is formatted from the pattern "%s (%s)" with fullName
        // first and accountName second.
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
                .put("emergency_contacts", profileResponse.emergencyContacts)

                .put("community_emergency_phone", profileResponse.hierarchy.emergencyPhone)
                .put("community_risk_level", profileResponse.hierarchy.risk)
                .put("community_latitude", profileResponse.hierarchy.latitude)
                .put("community_longitude", profileResponse.hierarchy.longitude);
        // Location columns are added only for a non-null location, whereas the community
        // coordinates above come from the hierarchy and are always put.
        if (profileResponse.location != null) {
            contentValuesBuilder.putAll(getLocationValues(profileResponse.location));
        }
        return contentValuesBuilder.build();
    }


}
