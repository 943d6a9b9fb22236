/*
 * Shows one event read from the content provider, using a cursor row laid out by PROJECTION and
 * the "events" table name, both supplied to the superclass. onContentAvailable turns that row into
 * the creator header, map marker, address, invitee count, title, text and a compact date range.
 * The event uri travels as the "extra_item_uri" argument: createInstance sets it, and the invitees
 * click reads it back. Click handlers open the invitee list or the creator's profile, or expand
 * the truncated description.
 */
package com.pelrenex.shai.app.events;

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

public class EventFragment extends EventItemFragment {

    /**
     * The column order here must match the PROJECTION_INDEX constants below; inserting a column
     * shifts every later index.
     */
    private static final String[] PROJECTION = {
            "events.content_id",    // 0
            "events.start_time",    // 1
            "events.end_time",      // 2
            "events.title",         // 3
            "events.description",   // 4
            "events.latitude",      // 5
            "events.longitude",     // 6
            "events.address",       // 7
            "users.image_url",      // 8
            "users.label",          // 9
            "users.community",      // 10
            "events.creator_id"     // 11
    };

    private static final int PROJECTION_INDEX_ID = 0;
    private static final int PROJECTION_INDEX_START_TIME = 1;
    private static final int PROJECTION_INDEX_END_TIME = 2;
    private static final int PROJECTION_INDEX_TITLE = 3;
    private static final int PROJECTION_INDEX_DESCRIPTION = 4;
    private static final int PROJECTION_INDEX_LATITUDE = 5;
    private static final int PROJECTION_INDEX_LONGITUDE = 6;
    private static final int PROJECTION_INDEX_ADDRESS = 7;
    private static final int PROJECTION_INDEX_CREATOR_IMAGE_URL = 8;
    private static final int PROJECTION_INDEX_CREATOR_LABEL = 9;
    private static final int PROJECTION_INDEX_CREATOR_COMMUNITY = 10;
    private static final int PROJECTION_INDEX_CREATOR_ID = 11;

    /**
     * Filled from each loaded row and null until the first one arrives, so the creator click does
     * nothing while it is empty.
     */
    private String mCreatorId;

    /**
     * Creates new instance with specified event uri.
     *
     * @param eventUri the uri to the specified event
     * @return new instance of the fragment
     */
    public static EventFragment createInstance(Uri eventUri) {
        EventFragment fragment = new EventFragment();
        fragment.setArguments(new BundleBuilder()
                .putParcelable("extra_item_uri", eventUri)
                .build());
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        getBinding().layoutInvitees.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), EventMembersActivity.class);
                Uri eventUri = (Uri) getArguments().getParcelable("extra_item_uri");
                intent.setData(eventUri);
                startActivity(intent);
            }
        });

        getBinding().layoutCreator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both ids must be non-empty. If the creator is the current profile,
                // ProfileActivity opens. Anyone else is shown by building a user content uri and
                // passing it to the navigation manager as a view action.
                if (TextUtils2.isNotEmpty(mCreatorId) && TextUtils2.isNotEmpty(getProfileId())) {
                    if (mCreatorId.equals(getProfileId())) {
                        Intent intent = new Intent(getContext(), ProfileActivity.class);
                        startActivity(intent);

                    } else {
                        Uri creatorUri = ContentUrisHelper.withAppendedId(
                                ContentContract.User.CONTENT_URI, mCreatorId);
                        getNavigationManager().onEvent(creatorUri, Intent.ACTION_VIEW, null, null);
                    }
                }
            }
        });

        getBinding().textReadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lifting the line limit and the ellipsis shows the whole text, and the link then
                // hides itself because it has no further use.
                getBinding().textContent.setMaxLines(Integer.MAX_VALUE);
                getBinding().textContent.setEllipsize(null);
                getBinding().textReadMore.setVisibility(View.GONE);
            }
        });
        return view;
    }

    @Override
    protected String[] getProjection() {
        return PROJECTION;
    }

    @Override
    protected String getTableName() {
        return "events";
    }

    @Override
    protected void onContentAvailable(Cursor data) {
        // The creator header comes from the joined users columns 8 to 10.
        setDrawImageCircle(true);
        setImageUrl(data.getString(PROJECTION_INDEX_CREATOR_IMAGE_URL));
        setDefaultImage(R.drawable.ic_account_circle_white_36dp);
        setLabel(data.getString(PROJECTION_INDEX_CREATOR_LABEL));
        setCommunity(data.getString(PROJECTION_INDEX_CREATOR_COMMUNITY));

        mCreatorId = data.getString(PROJECTION_INDEX_CREATOR_ID);
        double latitude = data.getDouble(PROJECTION_INDEX_LATITUDE);
        double longitude = data.getDouble(PROJECTION_INDEX_LONGITUDE);
        String address = data.getString(PROJECTION_INDEX_ADDRESS);

        // Only a location that ContentContract accepts gets a marker; otherwise null is passed, so
        // no marker comes from this row.
        if (ContentContract.isValidLocation(latitude, longitude)) {
            setMapMarker(new MarkerOptions()
                    .position(new LatLng(latitude, longitude))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_event_map))
                    .flat(true));
        } else {
            setMapMarker(null);
        }
        setAddress(address);

        // The invitee count comes from the superclass, not from this row.
        getBinding().setInvitees(String.valueOf(getInviteesCount()));

        String title = data.getString(PROJECTION_INDEX_TITLE);
        setTitle(title);

        String text = data.getString(PROJECTION_INDEX_DESCRIPTION);
        setMessage(text);

        // The line count is known only after layout, so the check is posted to the view. Five or
        // more lines show the read-more link.
        getBinding().textContent.post(new Runnable() {
            @Override
            public void run() {
                int lineCount = getBinding().textContent.getLineCount();
                getBinding().textReadMore.setVisibility(lineCount >=5 ? View.VISIBLE : View.GONE);
            }
        });

        long time = data.getLong(PROJECTION_INDEX_START_TIME);
        long endTime = data.getLong(PROJECTION_INDEX_END_TIME);
        Date date = new Date(time);
        Date endDate = new Date(endTime);

        String timeText = DatesUtils.VIEW_FORMAT_DATE_EVENT.format(date);
        // An end time of 0 or less is treated as no end: the start text gets no trailing dash and
        // no end date is bound.
        if (endTime > 0) {
            timeText += "-";
            String endTimeText = DatesUtils.VIEW_FORMAT_DATE_EVENT.format(endDate);
            getBinding().setDateEnd(endTimeText);
        }
        getBinding().setDateStart(timeText);

        // Month and day each become a range only when an end exists and its formatted text differs
        // from the start's. For example, a start and end whose day text matches but whose months
        // differ show a single day with a month range.
        String monthText = DatesUtils.VIEW_FORMAT_DATE_MONTH_ONLY.format(date);
        String endMonthText = DatesUtils.VIEW_FORMAT_DATE_MONTH_ONLY.format(endDate);
        if(!monthText.equals(endMonthText) && endTime > 0){
            monthText += "-" + endMonthText;
        }
        getBinding().setMonth(monthText.toUpperCase());

        String dayText = DatesUtils.VIEW_FORMAT_DATE_DAY_ONLY.format(date);
        String endDayText = DatesUtils.VIEW_FORMAT_DATE_DAY_ONLY.format(endDate);
        if(!dayText.equals(endDayText) && endTime > 0){
            dayText += "-" + endDayText;
        }
        getBinding().setDay(dayText);
    }
}
