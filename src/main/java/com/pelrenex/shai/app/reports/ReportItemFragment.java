/*
 * Shows one report item whose content URI comes from the fragment arguments, while concrete
 * subclasses supply the table name and projection and copy the loaded row into the data binding
 * through the protected setters. After the activity is created, loader 0 queries the item and
 * loader 8 reads the profile id. A successful item load hands the first row to onContentAvailable,
 * shows the content and starts loader 1, which lists attachments whose parent id and type match
 * the item. A child map fragment shows an optional marker, and its my-location layer is switched
 * on in onStart and off in onStop.
 */
package com.pelrenex.shai.app.reports;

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
import com.pelrenex.shai.databinding.FragmentReportBinding;
import com.pelrenex.shai.widget.MeasureContentLayoutManager;

public abstract class ReportItemFragment extends ContentFragment implements OnEventListener {

    private static final String TAG = ReportItemFragment.class.getSimpleName();

    protected static final String EXTRA_ITEM_URI = "extra_item_uri";

    private FragmentReportBinding mBinding;

    private AttachmentsAdapter mAttachmentsAdapter;
    private SupportMapFragment mMapFragment;
    private GoogleMap mGoogleMap;

    /**
     * Set in onCreate and read by the content loader, the map click handler and the attachments
     * selection, so it must be non-null before any loader starts.
     */
    private Uri mUri;
    /**
     * Stays null until the profile loader finds a row, and keeps its last value when a later load
     * returns nothing.
     */
    private String mProfileId;
    /**
     * Loaders are tied to ids rather than instances: 0 for content, 1 for attachments, 8 for the
     * profile.
     */
    private final ContentLoaderCallbacks mContentCallbacks = new ContentLoaderCallbacks();
    private final AttachmentsLoaderCallbacks mAttachmentsCallbacks = new AttachmentsLoaderCallbacks();
    private final ProfileLoaderCallback mProfileCallback = new ProfileLoaderCallback();

    public ReportItemFragment() {
    }

    protected abstract String getTableName();

    protected abstract String[] getProjection();

    protected abstract void onContentAvailable(Cursor data);

    public FragmentReportBinding getBinding() {
        return mBinding;
    }

    protected final Uri getContentUri() {
        return mUri;
    }

    public String getProfileId() {
        return mProfileId;
    }

    /**
     * Must run after onCreateView, since it uses both the binding and the map fragment; passing
     * null hides the location section through the binding flag and still clears any earlier marker
     * once the map is ready.
     */
    protected final void setMapMarker(final MarkerOptions mapMarker) {
        mBinding.setHasLocation(mapMarker != null);
        mMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                googleMap.clear();
                if (mapMarker != null) {
                    googleMap.addMarker(mapMarker);
                    // Centres on the marker at the zoom level from resources, so each call
                    // replaces the previous marker and viewpoint instead of adding to them.
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mapMarker.getPosition(), getResources().getInteger(R.integer.map_default_zoom)));
                }
            }
        });
    }

    protected final void setDrawImageCircle(boolean drawCircle) {
        mBinding.setDrawCircle(drawCircle);
    }

    protected final void setImageUrl(final String imageUrl) {
        mBinding.setCreatorImageUrl(imageUrl);
    }

    protected final void setCreatorLabel(final String label) {
        mBinding.setCreatorLabel(label);
    }

    protected final void setCallType(final String callType) {
        mBinding.setCallType(callType);
    }

    protected final void setDefaultImage(final @DrawableRes int defaultImage) {
        mBinding.setDefaultImage(defaultImage);
    }

    protected final void setContent(final String content) {
        mBinding.setContent(content);
    }

    protected final void setAddress(final String address) {
        mBinding.setAddress(address);
    }

    protected final void setDate(final String date) {
        mBinding.setDate(date);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments holding EXTRA_ITEM_URI, otherwise every
        // later query runs against a null URI.
        mUri = getArguments().getParcelable(EXTRA_ITEM_URI);
        mAttachmentsAdapter = new AttachmentsAdapter(getContext());
        mAttachmentsAdapter.setOnAttachmentClickedListener(new AttachmentsAdapter.OnAttachmentClickedListener() {
            @Override
            public void onAttachmentClicked(Uri attachmentUri, String mimeType) {
                // Opening an attachment is delegated to the navigation manager as a VIEW event
                // carrying the attachment's MIME type.
                getNavigationManager().onEvent(attachmentUri, Intent.ACTION_VIEW, mimeType, null);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_report, container, false);

        // The map lives as a child fragment of the inflated layout, so it is looked up in the
        // child fragment manager, and the cast requires view_map to be a SupportMapFragment.
        mMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.view_map);
        mMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // Keeps the map so onStop and onDestroy can reach it without another async
                // request; until this runs, mGoogleMap is null and those methods skip it.
                mGoogleMap = googleMap;
                googleMap.clear();
                googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                googleMap.getUiSettings().setMapToolbarEnabled(false);
            }
        });
        // A touch overlay above the map opens the full map screen for this same item URI.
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
                // Expanding is one-way: the text loses its line limit and ellipsis and the link is
                // hidden, with no way to collapse it again.
                mBinding.textContent.setMaxLines(Integer.MAX_VALUE);
                mBinding.textContent.setEllipsize(null);
                mBinding.textReadMore.setVisibility(View.GONE);
            }
        });
        mBinding.listAttachments.setLayoutManager(new MeasureContentLayoutManager(getActivity()));
        // The list sits inside the page's own scrolling, so nested scrolling is off and its height
        // is set by resizeList after each attachments load.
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
        // On a fresh start initLoader reuses any existing loader, while after state restore
        // restartLoader discards it and queries again.
        if (savedInstanceState == null) {
            getLoaderManager().initLoader(0, null, mContentCallbacks);
            getLoaderManager().initLoader(8, null, mProfileCallback);
        } else {
            getLoaderManager().restartLoader(0, null, mContentCallbacks);
            getLoaderManager().restartLoader(8, null, mProfileCallback);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The my-location layer is enabled only when location requests are allowed, and onStop
        // disables it under the same check.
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
        // mGoogleMap can still be null if the map never became ready, so it is checked before use.
        if (LocationManager.canRequestLocations(getContext()) && mGoogleMap != null) {
            mGoogleMap.setMyLocationEnabled(false);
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

    private class ProfileLoaderCallback implements LoaderManager.LoaderCallbacks<Cursor> {

        private static final int PROJECTION_INDEX_CONTENT_ID = 0;
        private final String[] PROJECTION = {
                "content_id"
        };

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            return new CursorLoader(getContext(), ContentContract.Profile.CONTENT_URI, PROJECTION, null, null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // Results that arrive while the activity is finishing are dropped; otherwise only the
            // content_id of the first row is kept.
            if (!getActivity().isFinishing()) {
                if (data != null && data.moveToFirst()) {
                    mProfileId = data.getString(PROJECTION_INDEX_CONTENT_ID);
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    }

    private class ContentLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // The loading indicator appears when the loader is created, and onLoadFinished
            // replaces it with either content or an error.
            showLoadingIndicator();
            return new CursorLoader(getContext(), mUri, getProjection(), null, null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // A null or empty cursor counts as a missing item and shows the no-content error; only
            // the first row is passed to the subclass.
            if (data != null && data.moveToFirst()) {
                onContentAvailable(data);
                showContent();
                // restartLoader rather than initLoader, so the attachments are queried again every
                // time the item reloads.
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
            // For an item URI ending in /42 in a subclass whose table name is reports, the
            // selection arguments become {"42", "reports"}.
            String parentId = mUri.getLastPathSegment();
            String parentType = getTableName();
            return new CursorLoader(getContext(), mAttachmentsAdapter.getContentUri(), mAttachmentsAdapter.getProjection(),
                    "parent_id=? AND parent_type=?",
                    new String[]{parentId, parentType}, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // An empty result clears the adapter with null instead of keeping an empty cursor, and
            // the list is resized in both cases so its height shrinks as well as grows.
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

    // Sizes the list to the full height of its content, as it does not scroll on its own.
    private void resizeList(RecyclerView recyclerView) {
        // The height is set only after the view has been measured; the cast relies on the
        // MeasureContentLayoutManager installed in onCreateView.
        Views.requestMeasures(recyclerView, new Views.ViewMeasureCallback<RecyclerView>() {
            @Override
            public void onSizesAvailable(RecyclerView view) {
                MeasureContentLayoutManager layoutManager = (MeasureContentLayoutManager) view.getLayoutManager();
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutManager.getContentHeight()));
            }
        });
    }
}
