/*
 * Displays one group post. The base item fragment loads it from the URI given to createInstance,
 * using the table name and a nine-column projection that joins the creator's image and label from
 * users. onContentAvailable fills the header, map, address, text and date. mCreatorId is set only
 * when content arrives, so creator clicks before that do nothing.
 */
package com.pelrenex.shai.app.groups;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.BitmapDescriptor;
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

public class PostFragment extends PostItemFragment {

	private static final String[] PROJECTION;
	/**
	 * These indexes must stay in step with PROJECTION's order.
	 */
	private static final int PROJECTION_INDEX_CONTENT_ID = 0;
	private static final int PROJECTION_INDEX_CREATE_TIME = 1;
	private static final int PROJECTION_INDEX_TEXT = 2;
	private static final int PROJECTION_INDEX_LATITUDE = 3;
	private static final int PROJECTION_INDEX_LONGITUDE = 4;
	private static final int PROJECTION_INDEX_ADDRESS = 5;
	private static final int PROJECTION_INDEX_CREATOR_IMAGE_URL = 6;
	private static final int PROJECTION_INDEX_CREATOR_LABEL = 7;
	private static final int PROJECTION_INDEX_CREATOR_ID = 8;

	static {
		PROJECTION = new String[]{
				"group_posts.content_id",
				"group_posts.created_at",
				"group_posts.text",
				"group_posts.latitude",
				"group_posts.longitude",
				"group_posts.address",
				"users.image_url",
				"users.label",
				"group_posts.creator_id"
		};
	}

	private String mCreatorId;

	public static PostFragment createInstance(Uri uri) {
		PostFragment result = new PostFragment();
		// Placing the URI in the arguments bundle lets it survive fragment recreation, unlike a
		// constructor field.
		result.setArguments(new BundleBuilder().putParcelable("extra_item_uri", uri).build());
		return result;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
			savedInstanceState) {
		View result = super.onCreateView(inflater, container, savedInstanceState);
		getBinding().layoutCreator.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both ids are required; if either is null or empty the click is ignored.
				if(TextUtils2.isNotEmpty(mCreatorId) && TextUtils2.isNotEmpty(getProfileId())) {
					// The viewer's own posts open ProfileActivity directly; anyone else's become a
					// view event on their user URI.
					if(mCreatorId.equals(getProfileId())) {
						startActivity(new Intent(getContext(), ProfileActivity.class));
					}
					else {
						Uri data = ContentUrisHelper.withAppendedId(ContentContract.User
																			.CONTENT_URI,
																	mCreatorId);
						getNavigationManager()
								.onEvent(data, Intent.ACTION_VIEW, null, null);
					}
				}
			}
		});
		return result;
	}

	@Override
	protected String[] getProjection() {
		return PROJECTION;
	}

	@Override
	protected String getTableName() {
		return "group_posts";
	}

	@Override
	protected void onContentAvailable(Cursor cursor) {
		setDrawImageCircle(true);
		setImageUrl(cursor.getString(PROJECTION_INDEX_CREATOR_IMAGE_URL));
		setDefaultImage(R.drawable.ic_account_circle_white_36dp);
		setLabel(cursor.getString(PROJECTION_INDEX_CREATOR_LABEL));
		mCreatorId = cursor.getString(PROJECTION_INDEX_CREATOR_ID);

		double latitude = cursor.getDouble(PROJECTION_INDEX_LATITUDE);
		double longitude = cursor.getDouble(PROJECTION_INDEX_LONGITUDE);
		String address = cursor.getString(PROJECTION_INDEX_ADDRESS);

		// Invalid coordinates clear any earlier marker and hide the map layout, so a reused view
		// shows no stale position.
		boolean validLocation = ContentContract.isValidLocation(latitude, longitude);
		if(validLocation) {
			LatLng position = new LatLng(latitude, longitude);
			BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_report_map);
			MarkerOptions markerOptions = new MarkerOptions()
					.position(position)
					.icon(icon)
					.flat(true);
			setMapMarker(markerOptions);
		}
		else {
			setMapMarker(null);
		}
		getBinding().layoutMap.setVisibility(validLocation ? View.VISIBLE : View.GONE);
		setAddress(address);

		setContent(cursor.getString(PROJECTION_INDEX_TEXT));
		// The line count is known only after layout, so the check is posted to the view's queue.
		// Text wrapping to 4 lines hides "read more"; 5 or more shows it.
		getBinding().textContent.post(new Runnable() {
			@Override
			public void run() {
				int lineCount = getBinding().textContent.getLineCount();
				getBinding().textReadMore.setVisibility(lineCount >= 5 ? View.VISIBLE : View.GONE);
			}
		});

		// created_at is read as a long and passed to Date, which takes milliseconds since the
		// epoch.
		Date date = new Date(cursor.getLong(PROJECTION_INDEX_CREATE_TIME));
		String dateText = DatesUtils.VIEW_FORMAT_DATE_POST.format(date);
		setDate(dateText);
	}

}
