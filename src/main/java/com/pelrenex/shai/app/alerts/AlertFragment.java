/*
 * Gives AlertItemFragment the alerts table name and an eight-column projection. In
 * onContentAvailable it fills the item view from the returned cursor: default icon, map marker,
 * address, activity title, text, date range and a read-more toggle. createInstance passes the
 * alert URI in the arguments under "extra_item_uri".
 */
package com.pelrenex.shai.app.alerts;

import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelrenex.core.os.BundleBuilder;
import com.pelrenex.shai.R;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.model.AlertType;
import com.pelrenex.shai.utils.DatesUtils;

import java.util.Date;

/**
 * Fragment to show Alert object on UI
 */
public class AlertFragment extends AlertItemFragment {
	/**
	 * Each index must match the position of its column in PROJECTION below; reordering one without
	 * the other reads the wrong column.
	 */
	private static final int PROJECTION_INDEX_CONTENT_ID = 0;
	private static final int PROJECTION_INDEX_START_TIME = 1;
	private static final int PROJECTION_INDEX_END_TIME = 2;
	private static final int PROJECTION_INDEX_TYPE = 3;
	private static final int PROJECTION_INDEX_TITLE = 4;
	private static final int PROJECTION_INDEX_LATITUDE = 5;
	private static final int PROJECTION_INDEX_LONGITUDE = 6;
	private static final int PROJECTION_INDEX_ADDRESS = 7;

	private static final String[] PROJECTION = {
			"alerts.content_id",
			"alerts.start_time",
			"alerts.end_time",
			"alerts.type",
			"alerts.title",
			"alerts.latitude",
			"alerts.longitude",
			"alerts.address"
	};

	/**
	 * Creates instance of AlertFragment
	 */
	public static AlertFragment createInstance(Uri alertUri) {
		AlertFragment instance = new AlertFragment();
		instance.setArguments(new BundleBuilder().putParcelable("extra_item_uri", alertUri).build());
		return instance;
	}

	@Override
	protected String[] getProjection() {
		return PROJECTION;
	}

	@Override
	protected String getTableName() {
		return "alerts";
	}

	@Override
	protected void onContentAvailable(Cursor cursor) {
		// The stored type string is mapped to an AlertType, which supplies the default image, the
		// map icon and the name used in the title.
		AlertType type = AlertType.getType(cursor.getString(PROJECTION_INDEX_TYPE));

		setDrawImageCircle(false);
		setDefaultImage(type.icon);

		double latitude = cursor.getDouble(PROJECTION_INDEX_LATITUDE);
		double longitude = cursor.getDouble(PROJECTION_INDEX_LONGITUDE);
		String address = cursor.getString(PROJECTION_INDEX_ADDRESS);
		// Only coordinates that ContentContract.isValidLocation accepts get a flat marker with the
		// type's map icon; otherwise the marker is cleared by passing null.
		if (ContentContract.isValidLocation(latitude, longitude)) {
			setMapMarker(new MarkerOptions()
					.position(new LatLng(latitude, longitude))
					.icon(BitmapDescriptorFactory.fromResource(type.mapIcon))
					.flat(true));
		} else {
			setMapMarker(null);
		}
		setAddress(address);

		// The title reads "<alert label>: <type name>".
		getActivity().setTitle(getString(R.string.item_alert) + ": " + getString(type.name));

		setContent(cursor.getString(PROJECTION_INDEX_TITLE));

		long start = cursor.getLong(PROJECTION_INDEX_START_TIME);
		long end = cursor.getLong(PROJECTION_INDEX_END_TIME);

		Date startDate = new Date(start);
		Date endDate = new Date(end);

		String timeStart = DatesUtils.VIEW_FORMAT_DATE_EVENT.format(startDate);
		// An end time of 0 or less means there is no end, so only the start is shown. With an end
		// set, the start gets a trailing dash, giving "<start>-" plus the end in its own field.
		if (end > 0) {
			timeStart += "-";
			String timeEnd = DatesUtils.VIEW_FORMAT_DATE_EVENT.format(endDate);
			getBinding().setDateEnd(timeEnd);
		}
		getBinding().setDateStart(timeStart);

		// Show "read more" only when the content needs at least 5 lines
		getBinding().textContent.post(new Runnable() {
			@Override
			public void run() {
				int lineCount = getBinding().textContent.getLineCount();
				getBinding().textReadMore.setVisibility(lineCount >= 5 ? View.VISIBLE : View.GONE);
			}
		});
	}
}
