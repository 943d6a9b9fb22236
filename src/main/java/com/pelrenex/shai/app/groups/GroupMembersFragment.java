/*
 * Shows one group's members and its creator. The group id is the last path segment of the hosting
 * activity's intent URI. Three loaders run side by side: the member rows, the group's creator for
 * a separate admin row, and the signed-in profile's id. Member rows are filtered by group id and,
 * once the user types, by a LIKE match on label; keystrokes pass through a main-thread handler
 * that waits 200 ms, so only the last text in a burst restarts the members loader. The creator and
 * profile ids decide whether a tap opens ProfileActivity or a user page through the navigation
 * manager.
 */
package com.pelrenex.shai.app.groups;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrenex.core.content.ContentUrisHelper;
import com.pelrenex.core.os.BundleBuilder;
import com.pelrenex.core.os.Bundles;
import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.core.utils.Uris;
import com.pelrenex.core.view.RecyclerViewCursorAdapter;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ContentFragment;
import com.pelrenex.shai.app.members.UsersAdapter;
import com.pelrenex.shai.app.profile.ProfileActivity;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.databinding.FragmentGroupMembersBinding;
import com.pelrenex.shai.widget.DividerItemDecoration;

import java.util.Locale;

public class GroupMembersFragment extends ContentFragment {
    private static final String TAG = GroupMembersFragment.class.getSimpleName();

    // Loader identifiers
    private static final int LOADER_ID_MEMBERS = 0;
    /**
     * Ids 0, 1 and 2 keep the three loaders apart in one LoaderManager; MemberLoaderCallbacks
     * rejects any id but LOADER_ID_MEMBERS, while the admin and profile callbacks ignore the id.
     */
    private static final int LOADER_ID_ADMIN = 1;
    private static final int LOADER_ID_PROFILE = 2;

    // Projection for the group members loader
    private static final String[] PROJECTION = new String[] {
            "group_users.content_id",
            "group_users.group_id",
            "group_users.user_id",
            "users.image_url",
            "users.label",
            "users.community",
            "users_chat_presence.is_presence"
    };

    // Projection indexes
    private static final int PROJECTION_INDEX_CONTENT_ID = 0;
    @SuppressWarnings("unused")
    private static final int PROJECTION_INDEX_GROUP_ID = 1;
    @SuppressWarnings("unused")
    private static final int PROJECTION_INDEX_USER_ID = 2;
    /**
     * Each index is the column's position in PROJECTION, so reordering PROJECTION means
     * renumbering these; MembersAdapter reads columns 3 to 6 through them.
     */
    private static final int PROJECTION_INDEX_IMAGE_URL = 3;
    private static final int PROJECTION_INDEX_LABEL = 4;
    private static final int PROJECTION_INDEX_COMMUNITY = 5;
    private static final int PROJECTION_INDEX_CHAT_PRESENCE = 6;

    /**
     * Creates a new instance.
     *
     * @return The fragment.
     */
    public static GroupMembersFragment createInstance(String creatorId) {
        GroupMembersFragment instance = new GroupMembersFragment();

        instance.setArguments(new BundleBuilder()
                .putString("creator_id", creatorId)
                .build());

        return instance;
    }

    /**
     * Set in onActivityCreated from the intent URI's last segment and bound as the group_id
     * argument of every members query.
     */
    private String mGroupId;
    /**
     * Filled by the admin loader; the admin row's click handler compares it with mProfileId or
     * appends it to the User URI.
     */
    private String mCreatorId;
    /**
     * Filled by the profile loader; lets taps on the signed-in user's own entry open
     * ProfileActivity instead of a user page.
     */
    private String mProfileId;
    /**
     * The creator's label from the admin loader, matched against the search text to decide whether
     * the admin row stays visible.
     */
    private String mAdminLabel;

    // Data binding
    private FragmentGroupMembersBinding mBinding;

    // Data
    private RecyclerViewCursorAdapter mCursorAdapter;
    // Loader callbacks
    private final MemberLoaderCallbacks mMemberLoaderCallbacks = new MemberLoaderCallbacks();
    private final GroupAdminLoaderCallback mGroupAdminCallback =
            new GroupAdminLoaderCallback();
    private final ProfileLoaderCallback mProfileCallback = new ProfileLoaderCallback();

    // Search
    private SearchTextListener mSearchTextListener;
    /**
     * Created in onActivityCreated and used by the text listener to delay searches until typing
     * pauses.
     */
    private TypingSuppressionHandler mTypingSuppressionHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener built below is attached to the search field in onCreateView, which runs
        // after onCreate.
        super.onCreate(savedInstanceState);

        // Setup listener
        mSearchTextListener = new SearchTextListener();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Data binding
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_group_members,
                container, false);

        // List view
        mCursorAdapter = new MembersAdapter(getContext());
        mCursorAdapter.setOnItemClickedListener(new RecyclerViewCursorAdapter.OnItemClickedListener() {
            @Override
            public void onItemClicked(int position, View view) {
                // Member row ids are composite strings joined by '^', and the second piece is
                // taken as the user's content id, e.g. "x^u42" gives "u42".
                String compositeId = mCursorAdapter.getItemContentId(position);
                String[] parts = compositeId.split("\\^");
                String contentId = parts[1];

                // A tap on the signed-in user's own row opens ProfileActivity; any other non-empty
                // id is appended to the User content URI and sent to the navigation manager as a
                // VIEW event. While mProfileId is still null, equals returns false, so the own row
                // routes like anyone else's.
                if (contentId.equals(mProfileId)) {
                    startActivity(new Intent(getContext(), ProfileActivity.class));
                } else if (TextUtils2.isNotEmpty(contentId)) {
                    Uri uri = ContentUrisHelper.withAppendedId(ContentContract.User.CONTENT_URI,
                            contentId);
                    getNavigationManager().onEvent(uri, Intent.ACTION_VIEW, null, null);
                }
            }
        });
        mBinding.listItems.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        mBinding.listItems.addItemDecoration(new DividerItemDecoration(getActivity(),
                LinearLayoutManager.VERTICAL));
        mBinding.listItems.setAdapter(mCursorAdapter);

        // Search edit text
        mBinding.editTextSearch.addTextChangedListener(mSearchTextListener);

        // Group admin
        mBinding.layoutGroupAdmin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same routing as a member row but keyed on the creator id; mProfileId is
                // null-checked first because the profile loader may not have delivered yet.
                if (mProfileId != null && mProfileId.equals(mCreatorId)) {
                    startActivity(new Intent(getContext(), ProfileActivity.class));
                } else {
                    Uri uri = ContentUrisHelper.withAppendedId(
                            ContentContract.User.CONTENT_URI, mCreatorId);
                    getNavigationManager().onEvent(uri, Intent.ACTION_VIEW, null, null);
                }
            }
        });

        // Set view
        View rootView = mBinding.getRoot();
        setManageContentView(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Obtain the group id from the intent data
        mGroupId = getActivity().getIntent().getData().getLastPathSegment();
        // The main looper makes delayed searches run on the UI thread, where searchForQuery
        // touches loaders and views.
        mTypingSuppressionHandler = new TypingSuppressionHandler(Looper.getMainLooper());

        // Initialize loaders
        Loader<Cursor> loader = getLoaderManager().getLoader(LOADER_ID_MEMBERS);

        // An existing members loader means the LoaderManager kept its loaders across a recreation,
        // so all three are restarted with null args to requery; with no "query" argument the
        // member list is no longer filtered by label. Otherwise the three are initialised fresh.
        if (loader != null) {
            getLoaderManager().restartLoader(LOADER_ID_MEMBERS, null,
                    mMemberLoaderCallbacks);
            getLoaderManager().restartLoader(LOADER_ID_ADMIN, null,
                    mGroupAdminCallback);
            getLoaderManager().restartLoader(LOADER_ID_PROFILE, null,
                    mProfileCallback);
        } else {
            // Initializing loader
            getLoaderManager().initLoader(LOADER_ID_MEMBERS, null,
                    mMemberLoaderCallbacks);
            getLoaderManager().initLoader(LOADER_ID_ADMIN, null,
                    mGroupAdminCallback);
            getLoaderManager().initLoader(LOADER_ID_PROFILE, null,
                    mProfileCallback);
        }
    }

    /**
     * Restarts the members loader with the text as its "query" argument, then shows the admin row
     * only when the creator's label contains the text. An empty string is contained in every
     * label, so clearing the field shows the row again; with label "Group Lead", "Lead" keeps it
     * and "x" hides it. While mAdminLabel or the query is null the row is hidden.
     */
    private void searchForQuery(String query) {
        // Filter the results
        Bundle args = new BundleBuilder()
                .putString("query", query)
                .build();

        getLoaderManager().restartLoader(LOADER_ID_MEMBERS, args,
                mMemberLoaderCallbacks);

        if (query != null && mAdminLabel != null && mAdminLabel.contains(query)) {
            mBinding.layoutGroupAdmin.setVisibility(View.VISIBLE);
        } else {
            mBinding.layoutGroupAdmin.setVisibility(View.GONE);
        }
    }

    private final class SearchTextListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every keystroke resubmits the whole current text; the handler keeps only the latest
            // submission.
            mTypingSuppressionHandler.submit(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) { }

    }

    /**
     * Loader callbacks for the group members
     */
    private class MemberLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            switch (id) {
                case LOADER_ID_MEMBERS:
                    // Query
                    String query = Bundles.getString(args, "query", null);
                    String selection;
                    String[] selectionArgs;

                    // With text such as "ann", the selection becomes group_id=? AND label LIKE ?
                    // with arguments {mGroupId, "%ann%"}, matching the text anywhere in the label;
                    // otherwise only the group filter applies.
                    if (TextUtils2.isNotEmpty(query)) {
                        selection = "group_id=? AND label LIKE ?";
                        selectionArgs = new String[] {
                                mGroupId,
                                "%" + query + "%"
                        };
                    } else {
                        selection = "group_id=?";
                        selectionArgs = new String[] { mGroupId };
                    }

                    // No sort order is passed, so rows arrive in the order the provider returns
                    // them.
                    return new CursorLoader(getContext(), ContentContract.GroupUsers.CONTENT_URI,
                            PROJECTION, selection, selectionArgs, null);
                default:
                    // Only LOADER_ID_MEMBERS is started with these callbacks.
                    throw new UnsupportedOperationException(
                            String.format(Locale.getDefault(), "Unsupported loader for id: %d",
                                    id));
            }
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // Results that arrive while the activity is finishing are dropped.
            if (!getActivity().isFinishing()) {
                // An empty result clears the list.
                if (data != null && data.getCount() > 0) {
                    mCursorAdapter.swapCursor(data);
                } else {
                    // Empty view
                    mCursorAdapter.swapCursor(null);
                }
                // showContent runs for empty and non-empty results alike, so an empty group or a
                // search with no match shows an empty list rather than an error view. It is the
                // only showContent call here, while the admin and profile loaders call
                // showLoadingIndicator.
                showContent();
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) { }

    }

    /**
     * Only binding is overridden; holder creation is inherited from UsersAdapter, and columns are
     * read through the outer PROJECTION index constants.
     */
    private static class MembersAdapter extends UsersAdapter {

        public MembersAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(RecyclerViewCursorAdapter.BindingHolder holder, Cursor cursor,
                                     int position) {
            // Variables
            String label = cursor.getString(PROJECTION_INDEX_LABEL);
            String community = cursor.getString(PROJECTION_INDEX_COMMUNITY);

            String imageUrl = cursor.getString(PROJECTION_INDEX_IMAGE_URL);
            // A missing or empty image URL falls back to Uris.IMAGE_URI_DEFAULT_USER, so the
            // avatar binding always gets a URL.
            if (!TextUtils2.isNotEmpty(imageUrl)) {
                imageUrl = Uris.IMAGE_URI_DEFAULT_USER;
            }

            // Any positive presence value counts as present, e.g. 1 gives true and 0 gives false.
            boolean isPresence = cursor.getInt(PROJECTION_INDEX_CHAT_PRESENCE) > 0;

            // Set values (generated binding variable ids)
            holder.getBinding().setVariable(39, imageUrl);
            holder.getBinding().setVariable(57, label);
            holder.getBinding().setVariable(40, community);
            holder.getBinding().setVariable(50, isPresence);

            // Execute pending bindings
            holder.getBinding().executePendingBindings();
        }

    }

    /**
     * Suppressor for when the user is typing a new query.
     */
    private class TypingSuppressionHandler extends Handler {

        /**
         * Only this message kind is posted, so removing it by this value cancels any search still
         * waiting.
         */
        private final int MESSAGE_QUERY = 1;
        private final long MESSAGE_DELAY = 200;

        /**
         * Constructor.
         *
         * @param looper Looper.
         */
        TypingSuppressionHandler(Looper looper) {
            super(looper);
        }

        /**
         * Submits a new query to the handler.
         *
         * @param query Query to run.
         */
        public void submit(String query) {
            // Dropping the pending message before posting a new one restarts the 200 ms wait on
            // each keystroke: typing "a", "ab", "abc" 100 ms apart runs one search, for "abc", 200
            // ms after the last key.
            removeMessages(MESSAGE_QUERY);

            Message message = Message.obtain(this, MESSAGE_QUERY, query);

            sendMessageDelayed(message, MESSAGE_DELAY);
        }

        @Override
        public void handleMessage(Message msg) {
            // msg.obj carries the text given to submit; a null obj passes null on, which hides the
            // admin row.
            String query = msg.obj != null ? (String) msg.obj : null;
            searchForQuery(query);
        }

    }

    /**
     * Loads the creator of the group named by the activity's intent URI and fills the admin row.
     * Its PROJECTION and index constants shadow the outer ones, so inside this class they address
     * these four columns.
     */
    private class GroupAdminLoaderCallback implements LoaderManager.LoaderCallbacks<Cursor> {

        // Projection for the group admin loader
        private final String[] PROJECTION = new String[] {
                "groups.creator_id",
                "users.image_url",
                "users.label",
                "users.community"
        };

        // Projection indexes
        private static final int PROJECTION_INDEX_CREATOR_ID = 0;
        private static final int PROJECTION_INDEX_IMAGE_URL = 1;
        private static final int PROJECTION_INDEX_LABEL = 2;
        private static final int PROJECTION_INDEX_COMMUNITY = 3;

        /**
         * The id and args are ignored; every start shows the loading indicator and queries the
         * intent URI directly.
         */
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Show loading indicator
            showLoadingIndicator();

            // Load data
            return new CursorLoader(getContext(),
                    getActivity().getIntent().getData(), PROJECTION,
                    null, null, null);
        }

        /**
         * When the cursor is null or empty, the fields and the admin row keep their earlier
         * values.
         */
        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // Check if the activity is in a valid state
            if (!getActivity().isFinishing()) {
                // Check if the data is valid
                if (data != null && data.moveToFirst()) {
                    // Only the first row is read; the creator id and label are kept in fields for
                    // the click handler and search, while image and community go straight into the
                    // binding.
                    mCreatorId = data.getString(PROJECTION_INDEX_CREATOR_ID);
                    String imageUrl = data.getString(PROJECTION_INDEX_IMAGE_URL);
                    mAdminLabel = data.getString(PROJECTION_INDEX_LABEL);
                    String community = data.getString(PROJECTION_INDEX_COMMUNITY);

                    mBinding.setImageUrl(imageUrl);
                    mBinding.setName(mAdminLabel);
                    mBinding.setInformation(community);
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) { }

    }

    /**
     * Loader callbacks for the profile
     */
    private class ProfileLoaderCallback implements LoaderManager.LoaderCallbacks<Cursor> {

        // Projection for the profile loader
        private final String[] PROJECTION = new String[]{
                "content_id",
        };

        // Projection indexes
        private static final int PROJECTION_INDEX_CONTENT_ID = 0;

        /**
         * Shows the loading indicator and asks the Profile URI for the content_id column alone.
         */
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Show loading indicator
            showLoadingIndicator();

            // Create loader
            return new CursorLoader(getContext(),
                    ContentContract.Profile.CONTENT_URI,
                    PROJECTION, null, null, null);
        }

        /**
         * The first row's id becomes mProfileId; an empty cursor leaves it unchanged, so own-entry
         * taps route as for any other user until an id arrives.
         */
        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // Check if the activity is still in a valid state
            if (!getActivity().isFinishing()) {
                // Check if the data is valid
                if (data != null && data.moveToFirst()) {
                    // Obtain data
                    mProfileId = data.getString(PROJECTION_INDEX_CONTENT_ID);
                }
            }
        }


        @Override
        public void onLoaderReset(Loader<Cursor> loader) { }

    }

}
