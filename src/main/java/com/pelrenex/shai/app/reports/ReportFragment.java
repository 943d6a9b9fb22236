/*
 * Shows one report's details by giving ReportItemFragment a projection and table name, then
 * filling its views from the cursor in onContentAvailable. Panic reports get a panic image, an
 * upper-cased call type and a title built from the call type, while other reports show their title
 * as the content. Both kinds get the creator's image, label and id, a map marker, the address, a
 * read-more toggle and a formatted date. Tapping the creator area uses the id stored by
 * onContentAvailable to open either the user's own profile or a view event for the creator's user
 * URI.
 */
package com.pelrenex.shai.app.reports;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelrenex.core.content.ContentUrisHelper;
import com.pelrenex.core.os.BundleBuilder;
import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.profile.ProfileActivity;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.utils.DatesUtils;

import java.util.Date;

public class ReportFragment extends ReportItemFragment {

    /**
     * The users columns are queried next to the reports columns, and the index constants below
     * must follow this exact order.
     */
    private static final String[] PROJECTION = new String[] {
            "reports.content_id",
            "reports.create_time",
            "reports.is_panic",
            "reports.title",
            "reports.latitude",
            "reports.longitude",
            "reports.address",
            "users.image_url",
            "reports.creator_id",
            "users.label",
            "reports.call_type"
    };

    private static final int PROJECTION_INDEX_ID = 0;
    private static final int PROJECTION_INDEX_CREATE_TIME = 1;
    private static final int PROJECTION_INDEX_IS_PANIC = 2;
    private static final int PROJECTION_INDEX_TITLE = 3;
    private static final int PROJECTION_INDEX_LATITUDE = 4;
    private static final int PROJECTION_INDEX_LONGITUDE = 5;
    private static final int PROJECTION_INDEX_ADDRESS = 6;
    private static final int PROJECTION_INDEX_CREATOR_IMAGE_URL = 7;
    private static final int PROJECTION_INDEX_CREATOR_ID = 8;
    private static final int PROJECTION_INDEX_CREATOR_LABEL = 9;
    private static final int PROJECTION_INDEX_CALL_TYPE = 10;

    /**
     * Set from the cursor in onContentAvailable; until content arrives it is null and taps on the
     * creator area do nothing.
     */
    private String mCreatorId;

    /**
     * The URI is stored under extra_item_uri in the arguments bundle, which the framework keeps
     * with the fragment across recreation.
     */
    public static ReportFragment createInstance(Uri reportUri) {
        final ReportFragment fragment = new ReportFragment();
        final Bundle args = new BundleBuilder()
                .putParcelable("extra_item_uri", reportUri)
                .build();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = super.onCreateView(inflater, container, savedInstanceState);
        getBinding().layoutCreator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both ids must be non-empty, and the user's own profile screen opens only when
                // the creator id equals the current profile id.
                if (TextUtils2.isNotEmpty(mCreatorId) && TextUtils2.isNotEmpty(ReportFragment.this.getProfileId())) {
                    if (mCreatorId.equals(ReportFragment.this.getProfileId())) {
                        ReportFragment.this.startActivity(new Intent(getContext(), ProfileActivity.class));
                    } else {
                        final Uri uri = ContentUrisHelper.withAppendedId(ContentContract.User.CONTENT_URI, mCreatorId);
                        getNavigationManager()
                                .onEvent(uri, Intent.ACTION_VIEW, null, null);
                    }
                }
            }
        });

        return rootView;
    }

    @Override
    protected String[] getProjection() {
        return PROJECTION;
    }

    @Override
    protected String getTableName() {
        return "reports";
    }

    @Override
    protected void onContentAvailable(Cursor cursor) {
        final boolean isPanic = cursor.getInt(PROJECTION_INDEX_IS_PANIC) > 0;
        if (isPanic) {
            // For a call type of "fire" the call type becomes " FIRE" with a leading space, and
            // the title becomes the panic label plus ": " and the capitalized call type; an empty
            // call type gives null and the bare panic label.
            final String callType = cursor.getString(PROJECTION_INDEX_CALL_TYPE);
            setDefaultImage(R.drawable.ic_panic_report);
            setCallType(TextUtils2.isNotEmpty(callType) ? " " + callType.toUpperCase() : null);
            getActivity().setTitle(
                    getString(R.string.panic_label) +
                            (TextUtils2.isNotEmpty(callType) ? ": " + TextUtils2.capitalize(callType) : "")
            );
        } else {
            setDefaultImage(R.drawable.ic_account_circle_white_36dp);
            // Only non-panic reports set the content from the title column.
            setContent(cursor.getString(PROJECTION_INDEX_TITLE));
        }

        final String creatorImageUrl = cursor.getString(PROJECTION_INDEX_CREATOR_IMAGE_URL);
        setDrawImageCircle(true);
        setImageUrl(creatorImageUrl);

        // Kept for the creator-area click listener set up in onCreateView.
        mCreatorId = cursor.getString(PROJECTION_INDEX_CREATOR_ID);
        setCreatorLabel(cursor.getString(PROJECTION_INDEX_CREATOR_LABEL));

        final double latitude = cursor.getDouble(PROJECTION_INDEX_LATITUDE);
        final double longitude = cursor.getDouble(PROJECTION_INDEX_LONGITUDE);
        final String address = cursor.getString(PROJECTION_INDEX_ADDRESS);
        final int mapMarkerRes = isPanic ? R.drawable.ic_panic_report_map : R.drawable.ic_report_map;
        // The marker icon is chosen by is_panic beforehand, but a marker is set only for a valid
        // location; otherwise null is passed.
        if (ContentContract.isValidLocation(latitude, longitude)) {
            setMapMarker(new MarkerOptions()
                            .position(new LatLng(latitude, longitude))
                            .icon(BitmapDescriptorFactory.fromResource(mapMarkerRes))
                            .flat(true)
            );
        } else {
            setMapMarker(null);
        }
        setAddress(address);

        // The line count is known only after layout, so the check is posted to run once the text
        // view has been laid out; five or more lines show the read-more control and fewer hide it.
        getBinding().textContent.post(new Runnable() {
            @Override
            public void run() {
                int lineCount = getBinding().textContent.getLineCount();
                getBinding().textReadMore.setVisibility(lineCount >= 5 ? View.VISIBLE : View.GONE);
            }
        });

        // create_time is read as a long and given to Date, which takes milliseconds since the
        // epoch, so the column must hold milliseconds.
        final Date date = new Date(cursor.getLong(PROJECTION_INDEX_CREATE_TIME));
        setDate(DatesUtils.VIEW_FORMAT_DATE_REPORT.format(date));
    }
}
