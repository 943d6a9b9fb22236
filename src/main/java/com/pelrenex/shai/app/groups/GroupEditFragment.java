/*
 * Lets the user name a group and tick which other community members belong to it, then sends the
 * group for saving. A member list is loaded from the content provider once a Profile is known,
 * filtered by the search query, with the current user's own id left out. After that list arrives,
 * the group's existing members are loaded and merged into a shared set of selected ids. Both
 * checkbox changes and row clicks read and toggle that same set. The group name, the query and the
 * selected ids survive recreation through the saved instance state.
 */
package com.pelrenex.shai.app.groups;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.pelrenex.core.os.BundleBuilder;
import com.pelrenex.core.os.Bundles;
import com.pelrenex.core.utils.Lists2;
import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.core.utils.Uris;
import com.pelrenex.core.view.RecyclerViewCursorAdapter;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ContentFragment;
import com.pelrenex.shai.app.sync.PostItemService;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.databinding.FragmentGroupCreateEditBinding;
import com.pelrenex.shai.model.Group;
import com.pelrenex.shai.model.Profile;
import com.pelrenex.shai.model.User;
import com.pelrenex.shai.widget.DividerItemDecoration;
import com.pelrenex.shai.widget.SearchController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GroupEditFragment extends ContentFragment implements SearchController.SearchQueryListener {
    private static final int LOADER_ID_MEMBERS = 1;
    private static final int LOADER_ID_GROUP_MEMBERS = 2;

    private static final String INSTANCE_STATE_GROUP_NAME = "instance_state_group_name";
    private static final String INSTANCE_STATE_SELECTED_MEMBER_IDS = "instance_state_selected_members_values";

    private static final String[] PROJECTION_MEMBER = {
            "users.content_id",
            "users.label",
            "users.image_url",
            "users.community"
    };

    private static final String[] PROJECTION_GROUP_MEMBERS = {
            "group_users.content_id",
            "group_users.group_id",
            "group_users.user_id",
    };

    /**
     * Positions of the columns in PROJECTION_MEMBER, so they must change together with that
     * array's order.
     */
    private static final int PROJECTION_INDEX_MEMBER_CONTENT_ID = 0;
    private static final int PROJECTION_INDEX_MEMBER_LABEL = 1;
    private static final int PROJECTION_INDEX_MEMBER_IMAGE_URL = 2;
    private static final int PROJECTION_INDEX_MEMBER_COMMUNITY = 3;

    /**
     * Index of "group_users.user_id" in PROJECTION_GROUP_MEMBERS.
     */
    private static final int PROJECTION_INDEX_GROUP_MEMBER_USER_ID = 2;

    /**
     * Trimmed search text, or null when there is none; it is kept even before a profile exists, so
     * the first member load can use it.
     */
    private String mQuery;
    /**
     * Id of the group being edited, read from the launching intent's "content_id" extra and used
     * as the selection argument for the group members query.
     */
    private String mGroupId;
    /**
     * Set by onProfileAvailable; member loading waits until this is non-null because the query
     * needs its id.
     */
    private Profile mProfile;

    private FragmentGroupCreateEditBinding mBinding;

    private RecyclerViewCursorAdapter mCursorAdapter;
    private SearchController mSearchController;

    private final MemberLoaderCallbacks mMemberLoaderCallbacks = new MemberLoaderCallbacks();
    private final GroupMembersLoaderCallbacks mGroupMembersLoaderCallbacks = new GroupMembersLoaderCallbacks();

    /**
     * Ids of ticked members, and the single source of truth for the checkbox state drawn in each
     * row and for the members sent in send().
     */
    private final Set<String> mSelectedMembersIds = new HashSet<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Selection starts empty here and is refilled in onActivityCreated from saved state and
        // later from the group members loader.
        mSelectedMembersIds.clear();

        mSearchController = new SearchController(getActivity());
        mSearchController.setSearchQueryListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_group_create_edit, container, false);
        mCursorAdapter = new MembersAdapter(getContext());
        mCursorAdapter.setOnItemClickedListener(new RecyclerViewCursorAdapter.OnItemClickedListener() {
            @Override
            public void onItemClicked(int position, View v) {
                String contentId = mCursorAdapter.getItemContentId(position);

                // Rows without a content id are ignored, so no empty id ever enters the selection.
                if(TextUtils2.isNotEmpty(contentId)) {
                    onMemberStateChanged(contentId);
                    // Rebinding the row redraws its checkbox from the updated set, and
                    // onBindViewHolder detaches the listener while it does so, so the click
                    // toggles the id only once.
                    mCursorAdapter.notifyItemChanged(position);
                }
            }
        });

        mBinding.listItems.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mBinding.listItems.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        mBinding.listItems.setAdapter(mCursorAdapter);

        View rootView = mBinding.getRoot();
        setManageContentView(rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The extras are assumed present; a missing "content_id" leaves mGroupId null.
        Bundle extras = getActivity().getIntent().getExtras();

        mGroupId = extras.getString("content_id");

        ArrayList<String> tempSelectedMembers = Bundles.getStringArrayList(savedInstanceState, INSTANCE_STATE_SELECTED_MEMBER_IDS, null);
        // Name precedence is the saved state first, then the intent's "name" extra, then nothing.
        String groupName = Bundles.getString(savedInstanceState, INSTANCE_STATE_GROUP_NAME, Bundles.getString(extras, "name", null));
        mQuery = Bundles.getString(savedInstanceState, SearchManager.QUERY, null);

        if(Lists2.isNotEmpty(tempSelectedMembers)) {
            mSelectedMembersIds.addAll(tempSelectedMembers);
        }

        if(TextUtils2.isNotEmpty(groupName)) {
            mBinding.textGroupName.setText(groupName);
        }

        // The profile may already have arrived before this point; if not, onProfileAvailable
        // starts the load instead.
        if(mProfile != null) {
            Bundle args = new BundleBuilder().putString(SearchManager.QUERY, mQuery).build();

            // restartLoader is used when a loader already exists so the current query args replace
            // the old ones; initLoader would keep the old loader and its args.
            if(getLoaderManager().getLoader(LOADER_ID_MEMBERS) != null) {
                getLoaderManager().restartLoader(LOADER_ID_MEMBERS, args, mMemberLoaderCallbacks);
            }else {
                getLoaderManager().initLoader(LOADER_ID_MEMBERS, args, mMemberLoaderCallbacks);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_group_create, menu);
        mSearchController.start(menu);

        // Restores a query saved before recreation into the search view once the menu exists.
        if(mQuery != null) {
            mSearchController.setQuery(mQuery);
        }

        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case R.id.action_accept:
                send();
                break;

            case android.R.id.home:
                getActivity().finish();
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    public void onDestroyOptionsMenu() {
        // Pairs with start() in onCreateOptionsMenu so the controller is released with the menu.
        mSearchController.stop();
        super.onDestroyOptionsMenu();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        String query = mSearchController.getQuery();
        outState.putString(SearchManager.QUERY, query);

        String groupName = mBinding.textGroupName.getText().toString();

        // An empty name is not saved, so on restore onActivityCreated falls back to the intent's
        // "name" extra.
        if(TextUtils2.isNotEmpty(groupName)) {
            outState.putString(INSTANCE_STATE_GROUP_NAME, groupName);
        }

        // The set is copied into a list because Bundle stores ArrayLists, not sets.
        outState.putStringArrayList(INSTANCE_STATE_SELECTED_MEMBER_IDS, new ArrayList<>(mSelectedMembersIds));
    }

    @Override
    public void searchForQuery(String query) {
        // Surrounding spaces are trimmed, so "  ann " searches for "ann"; a null query clears the
        // filter.
        mQuery = query != null ? query.trim() : null;

        // Without a profile the query is only remembered; the next load started by
        // onProfileAvailable uses it.
        if(mProfile != null) {
            getLoaderManager().restartLoader(LOADER_ID_MEMBERS, new BundleBuilder().putString(SearchManager.QUERY, mQuery).build(), mMemberLoaderCallbacks);
        }
    }

    /**
     * Mirrors the start-up logic in onActivityCreated, so whichever of the two runs after the
     * profile is known starts or restarts the member loader.
     */
    public void onProfileAvailable(Profile profile) {
        mProfile = profile;

        if(mProfile != null) {
            Bundle args = new BundleBuilder().putString(SearchManager.QUERY, mQuery).build();

            if (getLoaderManager().getLoader(LOADER_ID_MEMBERS) != null) {
                getLoaderManager().restartLoader(LOADER_ID_MEMBERS, args, mMemberLoaderCallbacks);
            } else {
                getLoaderManager().initLoader(LOADER_ID_MEMBERS, args, mMemberLoaderCallbacks);
            }
        }
    }

    private void send() {
        String groupName = mBinding.textGroupName.getText().toString();

        // The name is checked before the member count, so an empty name shows only the field error
        // even when no member is ticked.
        if(TextUtils.isEmpty(groupName)) {
            mBinding.textGroupName.setError(Html.fromHtml("<font color='red'>" + getString(R.string.group_name_missing) + "</font>"));
        }else if(mSelectedMembersIds.size() == 0) {
            Toast.makeText(getContext(), getString(R.string.group_error_no_members), Toast.LENGTH_SHORT).show();
        }else {
            // The group is sent with the edited name and the selected members and this screen
            // closes at once, without waiting for a result.
            PostItemService.updateItem(getActivity(), new Group(mGroupId, groupName, null, null, transformSelectedMembers()));
            getActivity().finish();
        }
    }

    /**
     * Snapshots the selected ids into a new list, so later changes to the set do not reach the
     * Group. Guava's transform is a lazy view that builds a User holding only the id each time an
     * element is read.
     */
    private List<User> transformSelectedMembers() {
        return Lists.transform(Lists.newArrayList(mSelectedMembersIds), new Function<String, User>() {
            @Override
            public User apply(String input) {
                return new User(input, null, null, null, null, null, null, null, null);
            }
        });
    }

    /**
     * Toggles membership: a selected id is removed, any other id is added.
     */
    private void onMemberStateChanged(String id) {
        if(mSelectedMembersIds.contains(id)) {
            mSelectedMembersIds.remove(id);
        }else {
            mSelectedMembersIds.add(id);
        }
    }

    private class MembersAdapter extends RecyclerViewCursorAdapter<RecyclerViewCursorAdapter.BindingHolder> {
        public MembersAdapter(Context context) {
            // Starts with no cursor; the member loader supplies one through swapCursor.
            super(context, null, "content_id");
        }

        @Override
        public RecyclerViewCursorAdapter.BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.layout_list_members_picker, parent, false);

            BindingHolder holder = new BindingHolder(binding.getRoot());
            holder.setBinding(binding);
            holder.setClickedListener(getOnItemClickedListener());

            return holder;
        }

        @Override
        public void onBindViewHolder(BindingHolder holder, Cursor cursor, int position) {
            // Members with no image fall back to the default user image URI.
            String imageUrl = cursor.getString(PROJECTION_INDEX_MEMBER_IMAGE_URL);

            // Binding variable ids: 39 image url, 57 label, 40 community
            holder.getBinding().setVariable(39, TextUtils2.isNotEmpty(imageUrl) ? imageUrl : Uris.IMAGE_URI_DEFAULT_USER);
            holder.getBinding().setVariable(57, cursor.getString(PROJECTION_INDEX_MEMBER_LABEL));
            holder.getBinding().setVariable(40, cursor.getString(PROJECTION_INDEX_MEMBER_COMMUNITY));

            String id = cursor.getString(PROJECTION_INDEX_MEMBER_CONTENT_ID);
            OnMemberCheckChangedListener listener = new OnMemberCheckChangedListener(id);

            CheckBox checkBoxMemberState = (CheckBox) holder.getBinding().getRoot().findViewById(R.id.checkbox_member_state);
            checkBoxMemberState.setOnCheckedChangeListener(listener);

            // The listener is detached while the checkbox is set from the selection set. Otherwise
            // setChecked on a recycled row would fire onCheckedChanged and toggle the id again,
            // undoing the state being shown.
            checkBoxMemberState.setOnCheckedChangeListener(null);
            checkBoxMemberState.setChecked(mSelectedMembersIds.contains(id));
            checkBoxMemberState.setOnCheckedChangeListener(listener);

            holder.getBinding().executePendingBindings();
        }

        /**
         * Holds the member id of one bound row, so a checkbox tap toggles that id in the shared
         * selection set.
         */
        public class OnMemberCheckChangedListener implements CompoundButton.OnCheckedChangeListener {
            String id;

            public OnMemberCheckChangedListener(String id) {
                this.id = id;
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onMemberStateChanged(id);
            }
        }
    }

    private class GroupMembersLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            Loader<Cursor> loader;

            switch(id) {
                case LOADER_ID_GROUP_MEMBERS:
                    // Selects the rows of group_users for this group; only their user_id column is
                    // read afterwards.
                    loader = new CursorLoader(getContext(), ContentContract.GroupUsers.CONTENT_URI, PROJECTION_GROUP_MEMBERS, "group_id=?", new String[]{ mGroupId }, null);
                    break;

                default:
                    throw new UnsupportedOperationException(String.format("Unsupported loader for id: %d", id));
            }

            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // Results that arrive while the activity is closing are dropped.
            if(getActivity().isFinishing()) {
                return;
            }

            // Existing members are added to the selection. Adding an id that is already there
            // changes nothing, so a result delivered again does not create duplicates.
            while(data != null && data.moveToNext()) {
                String memberId = data.getString(PROJECTION_INDEX_GROUP_MEMBER_USER_ID);

                if(TextUtils2.isNotEmpty(memberId)) {
                    mSelectedMembersIds.add(memberId);
                }
            }

            // All rows are redrawn because any of them may have become checked.
            mCursorAdapter.notifyDataSetChanged();
            showContent();
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // Do Nothing
        }
    }

    private class MemberLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            Loader<Cursor> loader;

            switch(id) {
                case LOADER_ID_MEMBERS:
                    String query = Bundles.getString(args, SearchManager.QUERY, null);
                    String selection;
                    String[] selectionArgs;

                    // A non-empty query matches labels that contain it anywhere: "ann" becomes the
                    // LIKE pattern "%ann%". Both branches keep only rows with is_member=1 and
                    // exclude the current profile's id.
                    if(TextUtils2.isNotEmpty(query)) {
                        selection = "users_members.is_member=1 AND users.label LIKE ? AND users.content_id!=?";
                        selectionArgs = new String[] { "%" + query + "%", mProfile.id };
                    }else {
                        selection = "users_members.is_member=1 AND users.content_id!=?";
                        selectionArgs = new String[] { mProfile.id };
                    }

                    // Rows are sorted by community, then by label within each community.
                    loader = new CursorLoader(getContext(), ContentContract.User.CONTENT_URI, PROJECTION_MEMBER, selection, selectionArgs, "community ASC, label ASC");
                    break;

                default:
                    throw new UnsupportedOperationException(String.format("Unsupported loader for id: %d", id));
            }

            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            if(getActivity().isFinishing()) {
                return;
            }

            // The group members are loaded only after a non-empty member list is shown. initLoader
            // reuses that loader on later member reloads, such as new searches, instead of
            // creating a new one.
            if(data != null && data.getCount() > 0) {
                mCursorAdapter.swapCursor(data);
                showContent();

                getLoaderManager().initLoader(LOADER_ID_GROUP_MEMBERS, null, mGroupMembersLoaderCallbacks);
            }else {
                // When no member matches, the old cursor is cleared and an error message is shown
                // instead of the list.
                mCursorAdapter.swapCursor(null);
                mBinding.setErrorMessage(getString(R.string.error_no_content));
                showError();
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // Do Nothing
        }
    }
}
