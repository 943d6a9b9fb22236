/*
 * Fills an ItemFragment detail screen from one landmark row: type icon, optional map marker,
 * address, title, and a message built from description, links and contacts. createInstance stores
 * the item URI under "extra_item_uri". getProjection and getTableName supply the columns and
 * table, and onContentAvailable reads the resulting cursor by the fixed indexes below.
 */
package com.pelrenex.shai.app.landmarks;

import android.database.Cursor;
import android.net.Uri;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelrenex.core.os.BundleBuilder;
import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ItemFragment;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.model.LandmarkType;

public class LandmarkFragment extends ItemFragment {

    public static LandmarkFragment createInstance(Uri itemUri) {
        LandmarkFragment instance = new LandmarkFragment();
        instance.setArguments(new BundleBuilder().putParcelable("extra_item_uri", itemUri).build());
        return instance;
    }

    private static final String[] PROJECTION = new String[]{
            "landmarks.content_id",
            "landmarks.sub_type",
            "landmarks.name",
            "landmarks.description",
            "landmarks.links",
            "landmarks.contacts",
            "landmarks.latitude",
            "landmarks.longitude",
            "landmarks.address"
    };

    /**
     * These indexes must follow the order of PROJECTION; reordering or inserting a column there
     * means updating every index after it.
     */
    private static final int PROJECTION_INDEX_CONTENT_ID = 0;
    private static final int PROJECTION_INDEX_SUB_TYPE = 1;
    private static final int PROJECTION_INDEX_NAME = 2;
    private static final int PROJECTION_INDEX_DESCRIPTION = 3;
    private static final int PROJECTION_INDEX_LINKS = 4;
    private static final int PROJECTION_INDEX_CONTACTS = 5;
    private static final int PROJECTION_INDEX_LATITUDE = 6;
    private static final int PROJECTION_INDEX_LONGITUDE = 7;
    private static final int PROJECTION_INDEX_ADDRESS = 8;

    @Override
    protected String[] getProjection() {
        return PROJECTION;
    }

    @Override
    protected String getTableName() {
        return "landmarks";
    }

    @Override
    protected void onContentAvailable(Cursor cursor) {
        // An unrecognised sub-type yields null. The default image is then left unset and no map
        // marker is shown.
        LandmarkType landmarkType = LandmarkType.getType(cursor.getString(PROJECTION_INDEX_SUB_TYPE));

        setDrawImageCircle(false);
        setImageUrl(null);
        if (landmarkType != null)
            setDefaultImage(landmarkType.icon);

        double latitude = cursor.getDouble(PROJECTION_INDEX_LATITUDE);
        double longitude = cursor.getDouble(PROJECTION_INDEX_LONGITUDE);
        String address = cursor.getString(PROJECTION_INDEX_ADDRESS);

        // A marker is set only for a known type and coordinates that pass isValidLocation.
        // Otherwise null is passed.
        if (landmarkType != null && ContentContract.isValidLocation(latitude, longitude)) {
            // Flat markers lie on the map surface and rotate with it, unlike the upright markers
            // used in the landmarks map adapter.
            setMapMarker(new MarkerOptions().position(new LatLng(latitude, longitude))
                    .icon(BitmapDescriptorFactory.fromResource(landmarkType.mapIcon))
                    .flat(true));
        } else {
            setMapMarker(null);
        }

        setAddress(address);
        setTitle(cursor.getString(PROJECTION_INDEX_NAME));

        String description = cursor.getString(PROJECTION_INDEX_DESCRIPTION);
        String links = cursor.getString(PROJECTION_INDEX_LINKS);
        String contacts = cursor.getString(PROJECTION_INDEX_CONTACTS);

        // Links and then contacts are appended, each on its own line with a localized label; the
        // newline is added only when text already precedes it. Description "Old church", links "x"
        // and empty contacts give "Old church", a newline, then the links label, a space and "x".
        if (TextUtils2.isNotEmpty(links))
            description = (TextUtils2.isNotEmpty(description) ? description + "\n" : "") + getString(R.string.landmark_label_links) + " " + links;
        if (TextUtils2.isNotEmpty(contacts))
            description = (TextUtils2.isNotEmpty(description) ? description + "\n" : "") + getString(R.string.landmark_label_contacts) + " " + contacts;
        setMessage(description);
    }
}
