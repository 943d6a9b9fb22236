/*
 * Shows the members of one event in a vertical list, with a header row for the event's host, and
 * sends taps either to the own-profile screen or to a user view. Three loaders run side by side.
 * Id 0 fills the list using the adapter's URI, projection and sort order. Id 1 reads the host's
 * image, label and community from the hosting activity's intent data URI. Id 2 reads the signed-in
 * profile's content id. The click listeners compare the host and profile ids kept in fields, so
 * any tap made before loader 2 delivers takes the user-view path.
 */
package com.pelrenex.shai.app.events;

import android.content.Intent;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrenex.core.content.ContentUrisHelper;
import com.pelrenex.core.os.BundleBuilder;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.core.view.RecyclerViewCursorAdapter;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ContentFragment;
import com.pelrenex.shai.app.profile.ProfileActivity;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.databinding.FragmentEventMembersBinding;
import com.pelrenex.shai.widget.DividerItemDecoration;

public class EventMembersFragment extends ContentFragment {

    private static final String TAG = EventMembersFragment.class.getSimpleName();

    /**
     * Stores the event id under "content_id", and onCreateView reads it back from that same key,
     * so the two must change together.
     */
    public static EventMembersFragment createInstance( String eventId ) {
        EventMembersFragment instance = new EventMembersFragment();
        Bundle args = new BundleBuilder()
                .putString( "content_id", eventId )
                .build();
        instance.setArguments( args );
        return instance;
    }

    /**
     * Content id of the signed-in profile, set by the profile loader; it stays null until that
     * loader returns a row.
     */
    private String mProfileId;
    /**
     * Content id of the event host, set by the host loader and compared in the header click
     * listener.
     */
    private String mCreatorId;

    private FragmentEventMembersBinding mBinding;
    private EventMembersAdapter mEventMembersAdapter;

    /**
     * The callbacks are held as final fields so that initLoader and restartLoader receive the same
     * object for each loader id.
     */
    private final ItemsLoaderCallback mItemsLoaderCallback = new ItemsLoaderCallback();
    private final EventHostLoaderCallback mEventHostCallback = new EventHostLoaderCallback();
    private final ProfileLoaderCallback mProfileCallback = new ProfileLoaderCallback();

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {

        mBinding = DataBindingUtil.inflate( inflater, R.layout.fragment_event_members, container, false );

        String eventId = getArguments().getString( "content_id" );
        // The adapter is created here, and getContentUri and getCursorLoader read from it, so both
        // depend on onCreateView having run first.
        mEventMembersAdapter = new EventMembersAdapter( getContext(), eventId );
        mEventMembersAdapter.setOnItemClickedListener( new RecyclerViewCursorAdapter.OnItemClickedListener() {
            @Override
            public void onItemClicked( int position, View view ) {
                // A row whose content id equals the own profile id opens ProfileActivity directly.
                // Any other row sends a VIEW event for the users content URI with that id
                // appended, for example id "42" appended to ContentContract.User.CONTENT_URI.
                String id = mEventMembersAdapter.getItemContentId( position );
                if( mProfileId != null && mProfileId.equals( id ) ) {
                    startActivity( new Intent( getContext(), ProfileActivity.class ) );
                } else {
                    getNavigationManager().onEvent(
                            ContentUrisHelper.withAppendedId( ContentContract.User.CONTENT_URI, id ),
                            Intent.ACTION_VIEW, null, null );
                }
            }
        } );

        mBinding.listItems.setLayoutManager( new LinearLayoutManager( getActivity(), LinearLayoutManager.VERTICAL, false ) );
        mBinding.listItems.addItemDecoration( new DividerItemDecoration( getActivity(), LinearLayoutManager.VERTICAL ) );
        mBinding.listItems.setAdapter( mEventMembersAdapter );

        mBinding.layoutEventHost.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                // Uses the same own-profile check as the list rows, but against the host id from
                // loader 1 instead of a row id.
                if( mProfileId != null && mProfileId.equals( mCreatorId ) ) {
                    startActivity( new Intent( getContext(), ProfileActivity.class ) );
                } else {
                    getNavigationManager().onEvent(
                            ContentUrisHelper.withAppendedId( ContentContract.User.CONTENT_URI, mCreatorId ),
                            Intent.ACTION_VIEW, null, null );
                }
            }
        } );

        View rootView = mBinding.getRoot();
        setManageContentView( rootView );
        return rootView;
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );
        // On a fresh start the three loaders are created, or reattached if they already exist.
        // After a state restore each one is restarted, so its query runs again instead of reusing
        // an earlier result.
        if( savedInstanceState == null ) {
            getLoaderManager().initLoader( 0, null, mItemsLoaderCallback );
            getLoaderManager().initLoader( 1, null, mEventHostCallback );
            getLoaderManager().initLoader( 2, null, mProfileCallback );
        } else {
            getLoaderManager().restartLoader( 0, null, mItemsLoaderCallback );
            getLoaderManager().restartLoader( 1, null, mEventHostCallback );
            getLoaderManager().restartLoader( 2, null, mProfileCallback );
        }
    }

    private void populateList( Cursor data ) {
        // moveToFirst serves as the empty check. A null or zero-row cursor clears the adapter and
        // never calls showContent. Any row swaps the cursor in, refreshes the list and shows the
        // content.
        if( data != null && data.moveToFirst() ) {
            mEventMembersAdapter.swapCursor( data );
            mEventMembersAdapter.notifyDataSetChanged();
            showContent();
        } else {
            Logger.i( TAG, "No content available for items" );
            mEventMembersAdapter.swapCursor( null );
        }
    }

    /**
     * Both of these methods read from the adapter, so the list query follows the URI, projection
     * and sort order that EventMembersAdapter defines, and no selection is passed.
     */
    protected Uri getContentUri() {
        return mEventMembersAdapter.getContentUri();
    }

    protected Loader<Cursor> getCursorLoader() {
        return new CursorLoader( getContext(),
                mEventMembersAdapter.getContentUri(),
                mEventMembersAdapter.getProjection(),
                null,
                null,
                mEventMembersAdapter.getDefaultSortOrder() );
    }

    /**
     * Loader 0 builds its loader through getCursorLoader and drops delivered results while the
     * activity is finishing.
     */
    private class ItemsLoaderCallback implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public Loader<Cursor> onCreateLoader( int id, Bundle args ) {
            return getCursorLoader();
        }

        @Override
        public void onLoadFinished( Loader<Cursor> loader, Cursor data ) {
            if( !getActivity().isFinishing() ) {
                populateList( data );
            }
        }

        @Override
        public void onLoaderReset( Loader<Cursor> loader ) {
        }
    }

    /**
     * Loader 1 reads the host from the data URI of the hosting activity's intent, not from the
     * fragment's "content_id" argument.
     */
    private class EventHostLoaderCallback implements LoaderManager.LoaderCallbacks<Cursor> {

        private final String[] PROJECTION = {
                "users.content_id",
                "users.image_url",
                "users.label",
                "users.community"
        };

        /**
         * These indexes follow the order of PROJECTION, so reordering one requires reordering the
         * other.
         */
        private static final int PROJECTION_INDEX_CREATOR_ID = 0;
        private static final int PROJECTION_INDEX_IMAGE_URL = 1;
        private static final int PROJECTION_INDEX_LABEL = 2;
        private static final int PROJECTION_INDEX_COMMUNITY = 3;

        @Override
        public Loader<Cursor> onCreateLoader( int id, Bundle args ) {
            return new CursorLoader( getContext(),
                    getActivity().getIntent().getData(),
                    PROJECTION,
                    null,
                    null,
                    null );
        }

        @Override
        public void onLoadFinished( Loader<Cursor> loader, Cursor data ) {
            if( !getActivity().isFinishing() ) {
                // Only the first row is read; it sets mCreatorId and the header bindings, then
                // shows the content. An empty result leaves the header and mCreatorId as they
                // were.
                if( data != null && data.moveToFirst() ) {
                    mCreatorId = data.getString( PROJECTION_INDEX_CREATOR_ID );
                    String imageUrl = data.getString( PROJECTION_INDEX_IMAGE_URL );
                    String label = data.getString( PROJECTION_INDEX_LABEL );
                    String community = data.getString( PROJECTION_INDEX_COMMUNITY );

                    mBinding.setImageUrl( imageUrl );
                    mBinding.setName( label );
                    mBinding.setInformation( community );
                    showContent();
                }
            }
        }

        @Override
        public void onLoaderReset( Loader<Cursor> loader ) {
        }
    }

    /**
     * Loader 2 reads only the content id column from the profile content URI.
     */
    private class ProfileLoaderCallback implements LoaderManager.LoaderCallbacks<Cursor> {

        private final String[] PROJECTION = {
                "content_id"
        };

        private static final int PROJECTION_INDEX_CONTENT_ID = 0;

        @Override
        public Loader<Cursor> onCreateLoader( int id, Bundle args ) {
            return new CursorLoader( getContext(),
                    ContentContract.Profile.CONTENT_URI,
                    PROJECTION,
                    null,
                    null,
                    null );
        }

        @Override
        public void onLoadFinished( Loader<Cursor> loader, Cursor data ) {
            if( !getActivity().isFinishing() ) {
                // Only the first row is read. With no row, mProfileId keeps its previous value,
                // which is null on the first load.
                if( data != null && data.moveToFirst() ) {
                    mProfileId = data.getString( PROJECTION_INDEX_CONTENT_ID );
                }
            }
        }

        @Override
        public void onLoaderReset( Loader<Cursor> loader ) {
        }
    }
}
