/*
 * Shows the details of one content item whose Uri is passed in the fragment arguments. A cursor
 * loader with id 0 reads the item row and hands it to the subclass through onContentAvailable; the
 * subclass fills the data-bound layout through the protected setters, such as title, image and map
 * marker. Only after a row arrives are loader 1 (attachments) and loader 2 (child items)
 * restarted, so they depend on the main item having loaded. The embedded map fragment is reached
 * through getMapAsync, and the ready map is cached in mGoogleMap so onStop and onDestroy can use
 * it. The setters touch mBinding or mMapFragment, so they only work after onCreateView.
 */
package com.pelrenex.shai.app;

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
import com.pelrenex.shai.app.attachment.AttachmentsAdapter;
import com.pelrenex.shai.app.location.LocationManager;
import com.pelrenex.shai.app.map.MapItemActivity;
import com.pelrenex.shai.databinding.FragmentItemDetailsBinding;
import com.pelrenex.shai.widget.DividerItemDecoration;
import com.pelrenex.shai.widget.MeasureContentLayoutManager;
import com.pelrenex.shai.widget.adapters.ItemsCursorAdapter;

public abstract class ItemFragment extends ContentFragment implements OnEventListener {
    /**
     * Argument key under which callers put the item Uri as a Parcelable; it becomes mUri and
     * drives both the main query and the attachment selection.
     */
    protected static final String EXTRA_ITEM_URI = "extra_item_uri";
    private static final String TAG = ItemFragment.class.getSimpleName();
    /**
     * The three callback objects are built once, so every initLoader or restartLoader call for a
     * given id gets the same handler.
     */
    private final ContentLoaderCallbacks mContentCallbacks = new ContentLoaderCallbacks();
    private final AttachmentsLoaderCallbacks mAttachmentsCallbacks = new AttachmentsLoaderCallbacks();
    private final ChildrenLoaderCallbacks mChildrenCallbacks = new ChildrenLoaderCallbacks();
    private FragmentItemDetailsBinding mBinding;
    private Uri mUri;
    private GoogleMap mGoogleMap;
    private AttachmentsAdapter mAttachmentsAdapter;
    private SupportMapFragment mMapFragment;
    /**
     * Reassigned on every successful main-item load; it stays null when the subclass has no child
     * list, and then loader 2 is never started.
     */
    private ItemsCursorAdapter mChildrenAdapter;

    /**
     * The default returns null, which turns the child list off. This is called again on each
     * successful load of the main item, and whatever it returns replaces the child list's adapter.
     */
    protected ItemsCursorAdapter getChildrenAdapter() {
        return null;
    }

    /**
     * The columns of the main item cursor; onContentAvailable can read only these.
     */
    protected abstract String[] getProjection();

    /**
     * Used as the parent_type value when attachments are selected, so it has to equal the value
     * stored in attachment rows for this kind of item.
     */
    protected abstract String getTableName();

    protected final Uri getContentUri() {
        return mUri;
    }

    /**
     * Receives a cursor already moved to its first row and runs before showContent, so the setters
     * called here are in place when the content appears.
     */
    protected abstract void onContentAvailable(Cursor data);

    /**
     * A null marker sets hasLocation to false and leaves the map empty. A non-null marker replaces
     * any earlier one and centres the camera on it at the map_default_zoom level.
     */
    protected final void setMapMarker(final MarkerOptions mapMarker) {
        // Update marker
        mBinding.setHasLocation(mapMarker != null);
        mMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                // Remove all markers of the map
                map.clear();
                // The map is cleared before this check, so a null marker also removes a marker
                // left by an earlier call.
                if (mapMarker != null) {
                    map.addMarker(mapMarker);
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                            mapMarker.getPosition(),
                            getResources().getInteger(R.integer.map_default_zoom)));
                }
            }
        });
    }

    protected final void setDrawImageCircle(boolean drawCircle) {
        mBinding.setDrawCircle(drawCircle);
    }

    protected final void setImageUrl(String imageUrl) {
        mBinding.setImageUrl(imageUrl);
    }

    protected final void setDefaultImage(@DrawableRes int defaultImageResId) {
        mBinding.setDefaultImage(defaultImageResId);
    }

    protected final void setTitle(String title) {
        mBinding.setTitle(title);
    }

    protected final void setMessage(String message) {
        mBinding.setMessage(message);
    }

    protected final void setAddress(String address) {
        mBinding.setAddress(address);
    }

    protected final void setDate(String date) {
        mBinding.setDate(date);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get arguments
        // Uri
        mUri = getArguments().getParcelable(EXTRA_ITEM_URI);

        // Initialize adapters
        mAttachmentsAdapter = new AttachmentsAdapter(getContext());
        // An attachment tap becomes an ACTION_VIEW event that carries the attachment's MIME type,
        // so the navigation manager can pick a viewer for that type.
        mAttachmentsAdapter.setOnAttachmentClickedListener(new AttachmentsAdapter.OnAttachmentClickedListener() {
            @Override
            public void onAttachmentClicked(Uri attachment, String attachmentMimeType) {
                getNavigationManager().onEvent(attachment, Intent.ACTION_VIEW, attachmentMimeType, null);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate layout
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_item_details, container, false);

        // Setup map
        mMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.view_map);
        // Update map
        mMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                // Stays null until the map is ready. onStop and onDestroy check it for null
                // because they may run before this callback.
                mGoogleMap = map;
                // Remove all markers of the map
                map.clear();
                // Disable my location button
                map.getUiSettings().setMyLocationButtonEnabled(false);
                // Disable map toolbar
                map.getUiSettings().setMapToolbarEnabled(false);
            }
        });

        // The wrapper over the map takes the tap and opens MapItemActivity with the item Uri as
        // its data.
        mBinding.touchWrapperView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show map activity
                Intent mapIntent = new Intent(getContext(), MapItemActivity.class);
                mapIntent.setData(mUri);
                getContext().startActivity(mapIntent);
            }
        });

        // Attachments list
        mBinding.listAttachments.setLayoutManager(new MeasureContentLayoutManager(getActivity()));
        // Nested scrolling is off so the list moves with the enclosing page; its height is set by
        // resizeList after each load instead of by its own scrolling.
        mBinding.listAttachments.setNestedScrollingEnabled(false);
        mBinding.listAttachments.addItemDecoration(
                new DividerItemDecoration(
                        getActivity(),
                        1,
                        getResources().getDimensionPixelSize(R.dimen.content_padding)
                )
        );
        mBinding.listAttachments.setAdapter(mAttachmentsAdapter);
        mBinding.listAttachments.setFocusable(false);
        // Child items list
        mBinding.listChildItems.setLayoutManager(new MeasureContentLayoutManager(getActivity()));
        mBinding.listChildItems.setNestedScrollingEnabled(false);
        mBinding.listChildItems.addItemDecoration(
                new DividerItemDecoration(
                        getActivity(),
                        1,
                        getResources().getDimensionPixelSize(R.dimen.content_padding)
                )
        );
        // No adapter is set for the child list here; it is attached in ContentLoaderCallbacks once
        // the subclass supplies one.
        mBinding.listChildItems.setFocusable(false);

        // Set manage view
        View contentView = mBinding.getRoot();
        setManageContentView(contentView);

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On a fresh start initLoader reuses an existing loader 0 if there is one. After a state
        // restore, restartLoader throws away the old loader and queries again, so
        // onContentAvailable fills the newly inflated binding.
        if (savedInstanceState == null) {
            getLoaderManager().initLoader(0, null, mContentCallbacks);
        } else {
            getLoaderManager().restartLoader(0, null, mContentCallbacks);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The my-location layer is turned on only when LocationManager allows location requests;
        // onStop turns it off under the same check.
        if (LocationManager.canRequestLocations(getContext())) {
            // Update map
            mMapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap map) {
                    mGoogleMap = map;
                    mGoogleMap.setMyLocationEnabled(true);
                }
            });
        }
    }

    @Override
    public void onStop() {
        // mGoogleMap is still null if the map never became ready before the fragment stopped.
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
    public void onEvent(@NonNull Uri event, @NonNull String action, @Nullable String mimeType,
                        @Nullable Bundle eventData) {
        // Events are passed through to the navigation manager unchanged, so views that report to
        // an OnEventListener are routed through this fragment.
        getNavigationManager().onEvent(event, action, mimeType, eventData);
    }

    /**
     * Measure the provided RecyclerView and resize its height to fit all its content.
     *
     * @param recyclerView List
     */
    private void resizeList(RecyclerView recyclerView) {
        // Waits for the measure pass, then sets the list height to the content height from its
        // MeasureContentLayoutManager, with width MATCH_PARENT. The cast requires that layout
        // manager; both lists here use it.
        Views.requestMeasures(recyclerView, new Views.ViewMeasureCallback<RecyclerView>() {
            @Override
            public void onSizesAvailable(RecyclerView view) {
                MeasureContentLayoutManager layoutManager = (MeasureContentLayoutManager) view.getLayoutManager();
                view.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        layoutManager.getContentHeight()));
            }
        });
    }

    /**
     * Callbacks for loading main item from the database.
     */
    private class ContentLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Because the indicator is shown here, it appears on the first load and again on every
            // restart.
            showLoadingIndicator();
            // No selection is given, so the item Uri alone picks the row.
            return new CursorLoader(
                    getContext(),
                    mUri,
                    getProjection(),
                    null,
                    null,
                    null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // An empty cursor fails moveToFirst and takes the error branch; for example, a Uri
            // whose row no longer exists returns 0 rows and shows error_no_content.
            if (data != null && data.moveToFirst()) {
                // Handle received data
                onContentAvailable(data);
                showContent();

                // Initialize attachment loader (own id, so the content loader is kept)
                getLoaderManager().restartLoader(1, null, mAttachmentsCallbacks);

                // Initialize children adapter and loader

                mChildrenAdapter = getChildrenAdapter();
                // restartLoader is used because a CursorLoader delivers again when its data
                // changes. Each new delivery of the main item then queries the attachments and
                // children again instead of keeping the old loaders.
                if(mChildrenAdapter != null) {
                    mBinding.listChildItems.setAdapter(mChildrenAdapter);
                    // The adapter must be assigned before this call, because
                    // ChildrenLoaderCallbacks.onCreateLoader reads its Uri, projection and sort
                    // order.
                    getLoaderManager().restartLoader(2, null, mChildrenCallbacks);
                }
            } else {
                // The message is bound before showError so the error view appears with its text.
                mBinding.setErrorMessage(getString(R.string.error_no_content));
                showError();
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    }

    /**
     * Callbacks for loading item's attachment(s) from the database.
     */
    private class AttachmentsLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Load list of attachments related to this item
            String parentContentId = mUri.getLastPathSegment();
            // Binds the last path segment of the item Uri as parent_id and the table name as
            // parent_type. For example, a Uri ending in 42 with table name events selects rows
            // where parent_id='42' and parent_type='events'.
            String parentContentType = getTableName();
            return new CursorLoader(getContext(),
                    mAttachmentsAdapter.getContentUri(),
                    mAttachmentsAdapter.getProjection(),
                    "parent_id=? AND parent_type=?",
                    new String[]{parentContentId, parentContentType},
                    null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // An empty result swaps in null so rows from an earlier load are not left showing. The
            // list is resized in both cases.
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

    /**
     * Callbacks for loading item's children (if any) from the database.
     */
    private class ChildrenLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // No selection is passed, so any limit to this item's children has to come from the
            // adapter's content Uri; rows come back in the adapter's default sort order.
            return new CursorLoader(
                    getContext(),
                    mChildrenAdapter.getContentUri(),
                    mChildrenAdapter.getProjection(),
                    null,
                    null,
                    mChildrenAdapter.getDefaultSortOrder());
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // The rows fill the child list and their count is shown, e.g. 3 rows set "3" as the
            // invitees text. A null cursor leaves the previous value.
            if (data != null) {
                mChildrenAdapter.swapCursor(data);
                // The resize follows the swap so the measurement covers the new rows.
                resizeList(mBinding.listChildItems);
                // Get items counter
                int countItems = data.getCount();
                mBinding.setInvitees(String.valueOf(countItems));
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    }
}
