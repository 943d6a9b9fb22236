/*
 * Turns the posts of one group into map markers. The base cursor adapter queries the group-scoped
 * post URI with a three-column projection. convertItem maps each row either to marker options or
 * to null for a post without a location. A located marker carries the post's item URI as its title
 * text rather than a display label, and every marker shares one icon.
 */
package com.pelrenex.shai.app.groups;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelrenex.core.content.ContentUrisHelper;
import com.pelrenex.shai.R;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.widget.adapters.MapItemsCursorAdapter;

public class MapGroupPostsAdapter extends MapItemsCursorAdapter {
	private static final String[] PROJECTION;
	/**
	 * These indexes must match the positions in PROJECTION; reordering the array without updating
	 * them reads the wrong columns.
	 */
	private static final int PROJECTION_INDEX_ID = 0;
	private static final int PROJECTION_INDEX_LATITUDE = 1;
	private static final int PROJECTION_INDEX_LONGITUDE = 2;

	static {
		PROJECTION = new String[]{
				"group_posts.content_id",
				"group_posts.latitude",
				"group_posts.longitude"
		};
	}

	private final String mGroupId;
	/**
	 * Built once in the constructor and reused for every marker instead of once per row.
	 */
	private final BitmapDescriptor mMapIcon;

	public MapGroupPostsAdapter(Context context, String groupId) {
		super(context);
		mGroupId = groupId;
		mMapIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_report_map);
	}


	@Override
	public Uri getContentUri() {
		// Queries the group-scoped URI, so only posts of mGroupId reach convertItem.
		return ContentContract.Post.getFromGroupUri(mGroupId);
	}

	@NonNull
	@Override
	public String getTableName() {
		return "group_posts";
	}

	@Override
	public String[] getProjection() {
		return PROJECTION;
	}

	@Override
	public String getSortOrder() {
		// Null asks for no explicit ordering.
		return null;
	}

	@Nullable
	@Override
	public MarkerOptions convertItem(@NonNull Cursor cursor) {
		double latitude = cursor.getDouble(PROJECTION_INDEX_LATITUDE);
		double longitude = cursor.getDouble(PROJECTION_INDEX_LONGITUDE);
		final MarkerOptions result;

		// -10000.0 marks a post without a location
		if(latitude != -10000.0 && longitude != -10000.0) {
			String id = cursor.getString(PROJECTION_INDEX_ID);
			// The title is the post's item URI built from its content id, e.g. the Post content
			// URI with that id appended.
			Uri data = ContentUrisHelper.withAppendedId(ContentContract.Post.CONTENT_URI, id);

			result = new MarkerOptions()
					.position(new LatLng(latitude, longitude))
					.icon(mMapIcon)
					.title(data.toString())
					.flat(false);

		} else {
			result = null;
		}
		return result;
	}
}
