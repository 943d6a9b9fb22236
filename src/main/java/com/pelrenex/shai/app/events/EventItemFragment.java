/*
 * Shows one event-like item, where subclasses pick the table, the projection and how a loaded row
 * fills the shared data-bound layout, including a map, a creator header and an attachments list.
 * In onActivityCreated the profile loader and the event-users loader start. The event-users result
 * stores the invitee count and then starts the content loader. A non-empty content row goes to
 * onContentAvailable, after which the attachments for that item are reloaded and the list is
 * resized to fit them. The item Uri from the arguments is shared by the content loader, the
 * attachments query and the map click.
 */
package com.pelrenex.shai.app.events;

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
import com.pelrenex.shai.databinding.FragmentEventBinding;
import com.pelrenex.shai.widget.DividerItemDecoration;
import com.pelrenex.shai.widget.MeasureContentLayoutManager;

public abstract class EventItemFragment extends ContentFragment implements OnEventListener {
    private static final String TAG = EventItemFragment.class.getSimpleName();

    /**
     * Loader IDs must stay distinct inside this fragment's LoaderManager, because each ID is tied
     * to one callbacks object below.
     */
    private static final int LOADER_ID_CONTENT = 100;
    private static final int LOADER_ID_ATTACHMENTS = 101;
    private static final int LOADER_ID_EVENT_USERS = 102;
    private static final int LOADER_ID_PROFILE = 103;

    protected static final String EXTRA_ITEM_URI = "extra_item_uri";

    private final ContentLoaderCallbacks mContentCallbacks = new ContentLoaderCallbacks();
    private final AttachmentsLoaderCallbacks mAttachmentsCallbacks = new AttachmentsLoaderCallbacks();
    private final ProfileLoaderCallback mProfileCallback = new ProfileLoaderCallback();
    private final EventUsersCallbacks mEventUsersCallback = new EventUsersCallbacks();

    private FragmentEventBinding mBinding;
    private SupportMapFragment mMapFragment;
    private Uri mUri;
    private GoogleMap mGoogleMap;
    private AttachmentsAdapter mAttachmentsAdapter;
    private String mProfileId;
    /**
     * Set by the event-users loader before it starts the content loader, so subclasses can read it
     * from onContentAvailable.
     */
    private int mInviteesCount;

    protected abstract String[] getProjection();
    protected abstract String getTableName();
    protected abstract void onContentAvailable(Cursor cursor);

    public String getProfileId() {
        return mProfileId;
    }

    public int getInviteesCount() {
        return mInviteesCount;
    }

    public FragmentEventBinding getBinding() {
        return mBinding;
    }

    protected final Uri getContentUri() {
        return mUri;
    }


    /**
     * Needs mBinding and mMapFragment, so call it only after onCreateView. The map is cleared
     * first, so it shows at most one marker. Passing null removes the marker and sets hasLocation
     * to false.
     */
    protected final void setMapMarker(final MarkerOptions mapMarker) {
        mBinding.setHasLocation(mapMarker != null);
        mMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                googleMap.clear();
                if (mapMarker != null) {
                    googleMap.addMarker(mapMarker);
                    // Centres the camera on the marker at the zoom level from the map_default_zoom
                    // integer resource.
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mapMarker.getPosition(),
                            getResources().getInteger(R.integer.map_default_zoom)));
                }
            }
        });
    }

    protected final void setDrawImageCircle(boolean draw) {
        mBinding.setDrawCircle(draw);
    }

    protected final void setImageUrl(String imageUrl) {
        mBinding.setCreatorImageUrl(imageUrl);
    }

    protected final void setCommunity(String community) {
        mBinding.setCreatorCommunity(community);
    }

    protected final void setLabel(String label) {
        mBinding.setCreatorLabel(label);
    }

    protected final void setDefaultImage(@DrawableRes int resId) {
        mBinding.setDefaultImage(resId);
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


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold EXTRA_ITEM_URI. Its last path segment is the parent id for the
        // attachments query.
        mUri = getArguments().getParcelable(EXTRA_ITEM_URI);

        mAttachmentsAdapter = new AttachmentsAdapter(getContext());
        mAttachmentsAdapter.setOnAttachmentClickedListener(new AttachmentsAdapter.OnAttachmentClickedListener() {
            @Override
            public void onAttachmentClicked(Uri uri, String mimeType) {
                // Attachments open through the navigation manager as an ACTION_VIEW with the
                // attachment's own MIME type.
                getNavigationManager().onEvent(uri, Intent.ACTION_VIEW, mimeType, null);
            }
        });
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_event, container, false);

        // The map is a child fragment with the id view_map inside the inflated layout. The cast
        // fails if that view is not a SupportMapFragment.
        mMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.view_map);
        mMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mGoogleMap = googleMap;

                mGoogleMap.clear();
                mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
                mGoogleMap.getUiSettings().setMapToolbarEnabled(false);
            }
        });

        // A tap on the map area opens MapItemActivity with the same item Uri as its data.
        mBinding.touchWrapperView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), MapItemActivity.class);
                intent.setData(mUri);
                getContext().startActivity(intent);
            }
        });

        mBinding.listAttachments.setLayoutManager(new MeasureContentLayoutManager(getActivity()));
        // With nested scrolling off, the list does not scroll on its own. resizeList later sets
        // its height to the full content height.
        mBinding.listAttachments.setNestedScrollingEnabled(false);
        mBinding.listAttachments.addItemDecoration(new DividerItemDecoration(getActivity(),
                1,
                getResources().getDimensionPixelSize(R.dimen.content_padding)));
        mBinding.listAttachments.setAdapter(mAttachmentsAdapter);
        mBinding.listAttachments.setFocusable(false);

        final View rootView = mBinding.getRoot();
        setManageContentView(rootView);

        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On a fresh start initLoader reuses any loader that already has the same ID. After a
        // restore, restartLoader drops the old loader and queries again.
        if (savedInstanceState == null) {
            getLoaderManager().initLoader(LOADER_ID_PROFILE, null, mProfileCallback);
            getLoaderManager().initLoader(LOADER_ID_EVENT_USERS, null, mEventUsersCallback);
        }
        else {
            getLoaderManager().restartLoader(LOADER_ID_PROFILE, null, mProfileCallback);
            getLoaderManager().restartLoader(LOADER_ID_EVENT_USERS, null, mEventUsersCallback);
        }
    }


    @Override
    public void onStart() {
        super.onStart();

        // The my-location layer is turned on only when location requests are allowed. It is set
        // once the map is ready, which may be after onStart returns.
        if(LocationManager.canRequestLocations(getContext())) {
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
        // The mGoogleMap check covers a stop that comes before any map-ready callback has run.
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
    public void onEvent(@NonNull Uri uri, @NonNull String action, @Nullable String mimeType, @Nullable Bundle extras) {
        getNavigationManager().onEvent(uri, action, mimeType, extras);
    }


    /**
     * Waits until the list has been measured, then fixes its height to the height the
     * MeasureContentLayoutManager reports for all rows. This assumes the list's parent is a
     * LinearLayout.
     */
    private void resizeList(RecyclerView list) {
        Views.requestMeasures(list, new Views.ViewMeasureCallback<RecyclerView>() {
            @Override
            public void onSizesAvailable(RecyclerView view) {
                MeasureContentLayoutManager layoutManager = (MeasureContentLayoutManager) view.getLayoutManager();
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutManager.getContentHeight()));
            }
        });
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
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            //Ignore the results when the activity is finishing
            if (!getActivity().isFinishing()) {
                if (cursor != null && cursor.moveToFirst()) {
                    mProfileId = cursor.getString(PROJECTION_INDEX_CONTENT_ID);
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    }


    private class EventUsersCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // The event id comes from the hosting activity's intent data, not from mUri, so that
            // intent must carry a Uri.
            String eventId = getActivity().getIntent().getData().getLastPathSegment();
            Uri uri = ContentContract.EventUsers.getUri(eventId);
            return new CursorLoader(getContext(), uri, new String[] { "users.content_id" }, null, null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            int count = 0;
            if(cursor != null) {
                count = cursor.getCount();
            }
            // One more than the number of user rows, so a null or empty cursor gives 1 and three
            // rows give 4.
            mInviteesCount =  count + 1;
            // Starting content only from here makes the invitee count available to
            // onContentAvailable. Later deliveries call initLoader again, which reuses the
            // existing content loader.
            getLoaderManager().initLoader(LOADER_ID_CONTENT, null, mContentCallbacks);

        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    }

    private class AttachmentsLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            String parentId = mUri.getLastPathSegment();
            String parentType = getTableName();
            // Selects attachments whose parent_id is the item's last path segment and whose
            // parent_type is the subclass's table name.
            return new CursorLoader(getContext(),
                    mAttachmentsAdapter.getContentUri(), mAttachmentsAdapter.getProjection(),
                    "parent_id=? AND parent_type=?", new String[] { parentId, parentType }, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            if(data != null && data.moveToFirst()) {
                mAttachmentsAdapter.swapCursor(data);
            }
            else {
                // An empty result clears the adapter, and the list is then resized to its empty
                // height.
                mAttachmentsAdapter.swapCursor(null);
            }
            resizeList(mBinding.listAttachments);
        }


        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    }

    private class ContentLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // The loading indicator shows whenever the content loader is created, and stays until
            // showContent or showError runs.
            showLoadingIndicator();
            return new CursorLoader(getContext(), mUri, getProjection(), null, null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            if(cursor != null && cursor.moveToFirst()) {
                onContentAvailable(cursor);
                showContent();
                // The restart reloads attachments after every content delivery, not only the first
                // one.
                getLoaderManager().restartLoader(LOADER_ID_ATTACHMENTS, null, mAttachmentsCallbacks);
            }
            else {
                // A null or empty cursor sets the binding's error text and switches to the error
                // view.
                mBinding.setErrorMessage(getString(R.string.error_no_content));
                showError();
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    }
}
