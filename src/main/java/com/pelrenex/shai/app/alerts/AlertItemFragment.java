/*
 * Shows one item loaded from the content URI passed in the fragment arguments, together with its
 * map location and its attachments. onCreate reads the URI and builds the attachments adapter, and
 * onCreateView inflates the binding and wires up the embedded map, the map tap, the "read more"
 * link and the attachment list. onActivityCreated starts content loader 0; when that row arrives,
 * the subclass fills the view through the protected setters, and attachments loader 1 is
 * restarted. Subclasses supply the projection, the table name and the row handling. The setters
 * use mBinding and mMapFragment, so they only work after onCreateView.
 */
package com.pelrenex.shai.app.alerts;

import android.content.Intent;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelrenex.core.utils.Views;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ContentFragment;
import com.pelrenex.shai.app.OnEventListener;
import com.pelrenex.shai.app.attachment.AttachmentsAdapter;
import com.pelrenex.shai.app.events.EventItemFragment;
import com.pelrenex.shai.app.location.LocationManager;
import com.pelrenex.shai.app.map.MapItemActivity;
import com.pelrenex.shai.databinding.FragmentAlertBinding;
import com.pelrenex.shai.widget.DividerItemDecoration;
import com.pelrenex.shai.widget.MeasureContentLayoutManager;

/**
 * Subclasses must supply three things: getProjection for the item row, getTableName (used as the
 * attachments' parent_type filter) and onContentAvailable, which receives a cursor already moved
 * to its first row.
 */
public abstract class AlertItemFragment extends ContentFragment implements OnEventListener {
    private static final String TAG = EventItemFragment.class.getSimpleName();
    protected static final String EXTRA_ITEM_URI = "extra_item_uri";
    /**
     * Each callback object is created once per fragment and reused on every restart: loader id 0
     * uses mContentCallbacks and id 1 uses mAttachmentsCallbacks.
     */
    private final ContentLoaderCallbacks mContentCallbacks = new ContentLoaderCallbacks();
    private final AttachmentsLoaderCallbacks mAttachmentsCallbacks = new AttachmentsLoaderCallbacks();

    private FragmentAlertBinding mBinding;

    /**
     * The item URI; the last path segment of this URI is also the parent_id used to select
     * attachments.
     */
    private Uri mUri;
    private AttachmentsAdapter mAttachmentsAdapter;
    /**
     * Stays null until a getMapAsync callback delivers the map, which is why onStop and onDestroy
     * check it.
     */
    private GoogleMap mGoogleMap;
    private SupportMapFragment mMapFragment;

    public FragmentAlertBinding getBinding() {
        return mBinding;
    }

    protected final Uri getContentUri() {
        return mUri;
    }

    /**
     * Sets the binding's location flag from whether a marker was given. Once the map is ready, it
     * clears every marker and, for a non-null marker, adds it and centres the camera on it at the
     * map_default_zoom level. Passing null leaves an empty map and an unchanged camera.
     */
    protected final void setMapMarker(final MarkerOptions mapMarker) {
        mBinding.setHasLocation(mapMarker != null);

        mMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                googleMap.clear();

                if (mapMarker != null) {
                    googleMap.addMarker(mapMarker);
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mapMarker.getPosition(),
                            getResources().getInteger(R.integer.map_default_zoom)));
                }
            }
        });
    }

    protected final void setDrawImageCircle(boolean circle) {
        mBinding.setDrawCircle(circle);
    }

    protected final void setLabel(String label) {
        mBinding.setCreatorLabel(label);
    }

    protected final void setDefaultImage(@DrawableRes int imageRes) {
        mBinding.setDefaultImage(imageRes);
    }

    protected final void setContent(String content) {
        mBinding.setMessage(content);
    }

    protected final void setAddress(String address) {
        mBinding.setAddress(address);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment must be created with arguments holding EXTRA_ITEM_URI, because both loaders
        // and the map tap read mUri.
        mUri = getArguments().getParcelable(EXTRA_ITEM_URI);
        mAttachmentsAdapter = new AttachmentsAdapter(getContext());
        mAttachmentsAdapter.setOnAttachmentClickedListener(new AttachmentsAdapter.OnAttachmentClickedListener() {
            @Override
            public void onAttachmentClicked(Uri uri, String type) {
                // Tapping an attachment sends its URI and type to the navigation manager as an
                // ACTION_VIEW event with no extras.
                getNavigationManager().onEvent(uri, Intent.ACTION_VIEW, type, null);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_alert, container, false);
        // The map fragment is looked up among the child fragments by the view_map id from
        // fragment_alert, and the cast requires it to be a SupportMapFragment.
        mMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.view_map);
        mMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // Initial map setup: keep the map instance, clear it, and hide the my-location
                // button and the map toolbar.
                mGoogleMap = googleMap;
                mGoogleMap.clear();
                mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
                mGoogleMap.getUiSettings().setMapToolbarEnabled(false);
            }
        });

        mBinding.touchWrapperView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the map opens MapItemActivity with the same item URI as the intent data.
                Intent intent = new Intent(getContext(), MapItemActivity.class);
                intent.setData(mUri);

                getContext().startActivity(intent);
            }
        });
        // Listener for reading full message
        mBinding.textReadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lifting the line limit and the ellipsis shows the whole message; hiding the link
                // makes this a one-way expansion.
                mBinding.textContent.setMaxLines(Integer.MAX_VALUE);
                mBinding.textContent.setEllipsize(null);
                mBinding.textReadMore.setVisibility(View.GONE);
            }
        });

        // Nested scrolling is off so the enclosing layout does the scrolling.
        // MeasureContentLayoutManager reports the content height that resizeList later applies as
        // the list's fixed height.
        mBinding.listAttachments.setLayoutManager(new MeasureContentLayoutManager(getActivity()));
        mBinding.listAttachments.setNestedScrollingEnabled(false);
        mBinding.listAttachments.addItemDecoration(new DividerItemDecoration(getActivity(), 1,
                getResources().getDimensionPixelSize(R.dimen.content_padding)));
        mBinding.listAttachments.setAdapter(mAttachmentsAdapter);

        mBinding.listAttachments.setFocusable(false);

        final View view = mBinding.getRoot();
        setManageContentView(view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On first creation, initLoader reuses an existing loader 0 or creates one. After a state
        // restore, restartLoader discards the old loader and queries again, so onCreateLoader
        // shows the loading indicator anew.
        if (savedInstanceState == null) {
            getLoaderManager().initLoader(0, null, mContentCallbacks);
        } else {
            getLoaderManager().restartLoader(0, null, mContentCallbacks);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The my-location layer is enabled only when LocationManager allows location requests, and
        // only once the map is ready; onStop turns it off again, but only if the map was received.
        if (LocationManager.canRequestLocations(getContext())) {
            mMapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    mGoogleMap = googleMap;
                    mGoogleMap.setMyLocationEnabled(true);
                }
            });
        }
    }

    @Override
    public void onStop() {
        if (LocationManager.canRequestLocations(getContext()) && mGoogleMap != null) {
            mGoogleMap.setMyLocationEnabled(false);
        }

        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Clears the markers only if a map was ever delivered.
        if (mGoogleMap != null) {
            mGoogleMap.clear();
        }

        super.onDestroy();
    }

    @Override
    public void onEvent(@NonNull Uri uri, @NonNull String action, @Nullable String type, @Nullable Bundle extras) {
        // Events from children go to the navigation manager unchanged.
        getNavigationManager().onEvent(uri, action, type, extras);
    }

    /**
     * Waits until Views.requestMeasures reports that the list is measured, then replaces its
     * layout params with full width and the content height from the layout manager. The cast
     * depends on the MeasureContentLayoutManager set in onCreateView.
     */
    private void resizeList(RecyclerView listAttachments) {
        Views.requestMeasures(listAttachments, new Views.ViewMeasureCallback<RecyclerView>() {
            @Override
            public void onSizesAvailable(RecyclerView view) {
                final MeasureContentLayoutManager layoutManager = (MeasureContentLayoutManager) view.getLayoutManager();
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutManager.getContentHeight()));
            }
        });
    }

    protected abstract String getTableName();

    protected abstract String[] getProjection();

    protected abstract void onContentAvailable(Cursor content);

    private class ContentLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // The loading indicator is shown each time the content loader is created, including on
            // every restart.
            showLoadingIndicator();
            // Queries the item URI with the subclass projection and no selection or sort order;
            // only the first row returned is used.
            return new CursorLoader(getContext(), mUri, getProjection(), null, null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // A null or empty cursor shows error_no_content instead. Attachments are requested
            // only after content has loaded, and restartLoader makes every content reload also
            // refetch them.
            if (data != null && data.moveToFirst()) {
                onContentAvailable(data);
                showContent();
                // After content is loaded, lets load the attachments
                getLoaderManager().restartLoader(1, null, mAttachmentsCallbacks);
            } else {
                mBinding.setErrorMessage(getString(R.string.error_no_content));
                showError();
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }

    }

    private class AttachmentsLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // For example, an item URI ending in "/42" and a subclass table name of "alerts" give
            // the selection args {"42", "alerts"}. Columns, URI and projection come from the
            // attachments adapter, so it decides what is read.
            final String parentId = mUri.getLastPathSegment();
            final String parentType = getTableName();

            final Uri contentUri = mAttachmentsAdapter.getContentUri();
            final String[] projection = mAttachmentsAdapter.getProjection();
            final String filteredSelection = "parent_id=? AND parent_type=?";
            final String[] filteredSelectionArgs = new String[]{parentId, parentType};

            return new CursorLoader(getContext(), contentUri, projection, filteredSelection, filteredSelectionArgs, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // An empty result swaps in null, so the list shows nothing. The list is resized either
            // way, so it shrinks or grows to fit the new rows.
            if (data != null && data.moveToFirst()) {
                mAttachmentsAdapter.swapCursor(data);
            } else {
                mAttachmentsAdapter.swapCursor(null);
            }

            resizeList(mBinding.listAttachments);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    }

}
