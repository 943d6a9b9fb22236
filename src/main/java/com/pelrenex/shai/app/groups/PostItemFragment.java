/*
 * Displays one post-like item whose content URI comes from the fragment arguments: its creator,
 * text, map location and attachments. Subclasses supply the table name and projection, and decide
 * how the loaded row fills the binding through the protected setters. Three loaders share the
 * fragment's state. The content loader reads the item row and, once it has data, starts the
 * attachments loader, which queries attachments whose parent id and type match this item. The
 * profile loader separately records the current profile's content id, and all map work goes
 * through getMapAsync so it runs once the map is ready.
 */
package com.pelrenex.shai.app.groups;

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
import com.pelrenex.shai.app.location.LocationManager;
import com.pelrenex.shai.app.map.MapItemActivity;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.databinding.FragmentPostBinding;
import com.pelrenex.shai.widget.MeasureContentLayoutManager;

/**
 * Subclasses must put the item URI under EXTRA_ITEM_URI in the arguments before onCreate, since
 * mUri is read from there and every loader query depends on it.
 */
public abstract class PostItemFragment
        extends ContentFragment
        implements OnEventListener {

    protected static final String EXTRA_ITEM_URI = "extra_item_uri";

    private static final String TAG = PostItemFragment.class.getSimpleName();

    private static final int LOADER_ID_CONTENT = 0;
    /**
     * The attachments loader is never started from the lifecycle methods, only from the content
     * loader's result, so it cannot run before the item row exists.
     */
    private static final int LOADER_ID_ATTACHMENTS = 1;
    private static final int LOADER_ID_PROFILE = 8;

    private final ContentLoaderCallbacks mContentCallbacks = new ContentLoaderCallbacks();
    private final AttachmentsLoaderCallbacks mAttachmentsCallbacks = new AttachmentsLoaderCallbacks();
    private final ProfileLoaderCallback mProfileCallback = new ProfileLoaderCallback();

    private FragmentPostBinding mBinding;
    private AttachmentsAdapter mAttachmentsAdapter;

    private SupportMapFragment mMapFragment;
    /**
     * Set inside a map-ready callback and null until then, which is why onStop and onDestroy check
     * it before use.
     */
    private GoogleMap mGoogleMap;

    /**
     * Stays null until the profile loader returns a row, and stays null for good if the profile
     * query is empty.
     */
    private String mProfileId;

    private Uri mUri;

    public FragmentPostBinding getBinding() {
        return mBinding;
    }

    protected final Uri getContentUri() {
        return mUri;
    }

    public String getProfileId() {
        return mProfileId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUri = getArguments().getParcelable(EXTRA_ITEM_URI);
        mAttachmentsAdapter = new AttachmentsAdapter(getContext());
        mAttachmentsAdapter.setOnAttachmentClickedListener(new AttachmentsAdapter.OnAttachmentClickedListener() {
            @Override
            public void onAttachmentClicked(Uri attachmentUri, String mimeType) {
                // Attachment clicks go out as a VIEW event with the attachment's MIME type passed
                // as the event type.
                getNavigationManager().onEvent(attachmentUri, Intent.ACTION_VIEW, mimeType, null);
            }
        });
    }

    protected abstract String getTableName();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_post, container, false);

        // The map fragment is declared inside fragment_post, so the child fragment manager can
        // find it right after inflation; the cast requires view_map to be a SupportMapFragment.
        mMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.view_map);
        mMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mGoogleMap = googleMap;

                // Starts from an empty map with the location button and toolbar hidden; a later
                // setMapMarker call queues its own callback that adds the marker.
                googleMap.clear();
                googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                googleMap.getUiSettings().setMapToolbarEnabled(false);
            }
        });

        // Taps on the overlay open MapItemActivity with the same item URI as its data.
        mBinding.touchWrapperView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MapItemActivity.class);
                intent.setData(mUri);
                getContext().startActivity(intent);
            }
        });

        mBinding.textReadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding is one-way: the line limit and ellipsis are removed and the link is
                // hidden, and nothing here restores them.
                mBinding.textContent.setMaxLines(Integer.MAX_VALUE);
                mBinding.textContent.setEllipsize(null);
                mBinding.textReadMore.setVisibility(View.GONE);
            }
        });

        // The layout manager reports the content height that resizeList later uses to fix the
        // list's height.
        mBinding.listAttachments.setLayoutManager(new MeasureContentLayoutManager(getActivity()));
        mBinding.listAttachments.setNestedScrollingEnabled(false);
        mBinding.listAttachments.setAdapter(mAttachmentsAdapter);
        mBinding.listAttachments.setFocusable(false);

        View rootView = mBinding.getRoot();

        setManageContentView(rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first creation initLoader reuses any loader already held under that id; after a
        // restore restartLoader discards it and queries again, so the rebuilt view is filled from
        // a fresh result.
        if (savedInstanceState == null) {
            getLoaderManager().initLoader(LOADER_ID_CONTENT, null, mContentCallbacks);
            getLoaderManager().initLoader(LOADER_ID_PROFILE, null, mProfileCallback);
        } else {
            getLoaderManager().restartLoader(LOADER_ID_CONTENT, null, mContentCallbacks);
            getLoaderManager().restartLoader(LOADER_ID_PROFILE, null, mProfileCallback);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The location layer is only switched on when LocationManager says locations can be
        // requested, and it is done in a map callback so it waits for the map.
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
        // Mirrors onStart with the same check; if the map never became ready, mGoogleMap is null
        // and there is nothing to switch off.
        if (LocationManager.canRequestLocations(getContext())) {
            if (mGoogleMap != null) {
                mGoogleMap.setMyLocationEnabled(false);
            }
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (mGoogleMap != null) {
            mGoogleMap.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onEvent(@NonNull Uri uri, @NonNull String action, @Nullable String type, @Nullable Bundle extras) {
        getNavigationManager().onEvent(uri, action, type, extras);
    }

    protected abstract String[] getProjection();

    protected abstract void onContentAvailable(Cursor data);

    /**
     * Null sets hasLocation to false and leaves the map cleared; otherwise the marker is added and
     * the camera jumps to its position at the zoom from map_default_zoom.
     */
    protected final void setMapMarker(final MarkerOptions mapMarker) {
        mBinding.setHasLocation(mapMarker != null);
        mMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // Clearing first stops repeated calls from stacking markers.
                googleMap.clear();

                if (mapMarker != null) {
                    googleMap.addMarker(mapMarker);
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mapMarker.getPosition(), getResources().getInteger(R.integer.map_default_zoom)));
                }
            }
        });
    }

    protected final void setDrawImageCircle(boolean drawImageCircle) {
        mBinding.setDrawCircle(drawImageCircle);
    }

    protected final void setImageUrl(String imageUrl) {
        mBinding.setCreatorImageUrl(imageUrl);
    }

    protected final void setLabel(String label) {
        mBinding.setCreatorLabel(label);
    }

    protected final void setDefaultImage(@DrawableRes int defaultImage) {
        mBinding.setDefaultImage(defaultImage);
    }

    protected final void setContent(String content) {
        mBinding.setContent(content);
    }

    protected final void setAddress(String address) {
        mBinding.setAddress(address);
    }

    protected final void setDate(String date) {
        mBinding.setDate(date);
    }

    /**
     * Waits until the list is measured, then replaces its layout params with full width and the
     * content height computed by the layout manager, so every attachment row gets its own space.
     */
    private void resizeList(RecyclerView recyclerView) {
        Views.requestMeasures(recyclerView, new Views.ViewMeasureCallback<RecyclerView>() {
            @Override
            public void onSizesAvailable(RecyclerView view) {
                MeasureContentLayoutManager layoutManager = (MeasureContentLayoutManager) view.getLayoutManager();
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutManager.getContentHeight()));
            }
        });
    }

    private class ContentLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            showLoadingIndicator();
            // Queries the item URI with the subclass projection and no selection; the loading
            // indicator shown here stays until onLoadFinished chooses content or error.
            return new CursorLoader(getContext(), mUri, getProjection(), null, null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // An empty cursor counts as missing content: the error message is set, the error view
            // is shown and attachments are not loaded. With a row, the cursor is left on its first
            // row for onContentAvailable.
            if (data != null && data.moveToFirst()) {
                onContentAvailable(data);
                showContent();
                // Restarting rather than initializing runs the attachments query again every time
                // the item row reloads.
                getLoaderManager().restartLoader(LOADER_ID_ATTACHMENTS, null, mAttachmentsCallbacks);
            } else {
                mBinding.setErrorMessage(getString(R.string.error_no_content));
                showError();
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // Nothing to do
        }
    }

    private class AttachmentsLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // The item id is the URI's last path segment. For a URI ending in /42 the query
            // selects parent_id='42' AND parent_type equal to the subclass table name.
            String parentId = mUri.getLastPathSegment();
            String parentType = getTableName();
            return new CursorLoader(getContext(),
                    mAttachmentsAdapter.getContentUri(),
                    mAttachmentsAdapter.getProjection(),
                    "parent_id=? AND parent_type=?",
                    new String[]{parentId, parentType},
                    null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // No rows clears the adapter, and in both cases the list is resized so its height
            // follows the current attachment count.
            if (data != null && data.moveToFirst()) {
                mAttachmentsAdapter.swapCursor(data);
            } else {
                mAttachmentsAdapter.swapCursor(null);
            }

            resizeList(mBinding.listAttachments);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // Nothing to do
        }
    }

    /**
     * Reads content_id from the first profile row, and drops the result once the activity is
     * finishing.
     */
    private class ProfileLoaderCallback implements LoaderManager.LoaderCallbacks<Cursor> {

        private final String[] PROJECTION = new String[]{
                "content_id"
        };

        private static final int PROJECTION_INDEX_CONTENT_ID = 0;

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            return new CursorLoader(getContext(),
                    ContentContract.Profile.CONTENT_URI,
                    PROJECTION,
                    null,
                    null,
                    null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            if (!getActivity().isFinishing()) {
                if (data != null && data.moveToFirst()) {
                    mProfileId = data.getString(PROJECTION_INDEX_CONTENT_ID);
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // Nothing to do
        }
    }

}
