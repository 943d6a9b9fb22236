/*
 * Builds a new group from a name and a set of chosen members. Members come from a CursorLoader
 * over the user content URI, limited to rows with is_member=1 and excluding the current profile's
 * id; when a search query is set, rows must also match on label. The loader starts only once a
 * Profile is known, from onActivityCreated, searchForQuery or onProfileAvailable. Row clicks and
 * checkbox changes both toggle ids in mSelectedMembersIds, which is saved along with the query and
 * group name when state is saved. The accept action checks the name and the selection, posts the
 * group through PostItemService and finishes the activity.
 */
package com.pelrenex.shai.app.groups;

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

public class GroupCreateFragment extends ContentFragment implements SearchController.SearchQueryListener {

    /**
     * Although the key names a position, it stores the selected members' content ids.
     */
    private static final String INSTANCE_STATE_SELECTED_MEMBERS_POSITION = "instance_state_selected_members_position";
    private static final String INSTANCE_STATE_GROUP_NAME = "instance_state_group_name";

    /**
     * These indexes must match the column order of PROJECTION below.
     */
    private static final int PROJECTION_INDEX_CONTENT_ID = 0;
    private static final int PROJECTION_INDEX_LABEL = 1;
    private static final int PROJECTION_INDEX_IMAGE_URL = 2;
    private static final int PROJECTION_INDEX_COMMUNITY = 3;

    private static final String[] PROJECTION = new String[]{
            "users.content_id",           //0
            "users.label",                //1
            "users.image_url",            //2
            "users.community"             //3
    };

    private static final int LOADER_ID_MEMBERS = 1;
    private final MemberLoaderCallbacks mMemberLoaderCallbacks = new MemberLoaderCallbacks();
    private FragmentGroupCreateEditBinding mBinding;

    private SearchController mSearchController;
    private String mQuery;
    private Profile mProfile;

    private RecyclerViewCursorAdapter mCursorAdapter;
    /**
     * Holds content ids rather than adapter positions, so selections survive new cursors,
     * filtering and reordering.
     */
    private final Set<String> mSelectedMembersIds = new HashSet<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        mSelectedMembersIds.clear();

        mSearchController = new SearchController(getActivity());
        mSearchController.setSearchQueryListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        mBinding = DataBindingUtil.inflate(inflater,
                                           R.layout.fragment_group_create_edit,
                                           container,
                                           false);

        // The adapter starts with no cursor, and rows appear only after onLoadFinished swaps one
        // in.
        mCursorAdapter = new MembersAdapter(getContext());
        mCursorAdapter.setOnItemClickedListener(new RecyclerViewCursorAdapter.OnItemClickedListener() {
            @Override
            public void onItemClicked(int position, View v) {
                // A row tap toggles the same selection set as the checkbox does. notifyItemChanged
                // rebinds the row, so its checkbox shows the new state.
                String contentId = mCursorAdapter.getItemContentId(position);
                if(TextUtils2.isNotEmpty(contentId)){
                    onMemberStateChanged(contentId);
                    mCursorAdapter.notifyItemChanged(position);
                }
            }
        });

        mBinding.listItems.setLayoutManager(new LinearLayoutManager(getActivity(),
                                                                    LinearLayoutManager.VERTICAL,
                                                                    false));
        mBinding.listItems.addItemDecoration(new DividerItemDecoration(getActivity(),
                                                                       1));

        mBinding.listItems.setAdapter(mCursorAdapter);


        View rootView = mBinding.getRoot();
        setManageContentView(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restores the selection saved in onSaveInstanceState. On a first start the bundle is null
        // and the default null leaves the set empty.
        ArrayList<String> tempSelectedMembers = Bundles.getStringArrayList(savedInstanceState,
                                                                           INSTANCE_STATE_SELECTED_MEMBERS_POSITION,
                                                                           null);
        if(Lists2.isNotEmpty(tempSelectedMembers)) mSelectedMembersIds.addAll(tempSelectedMembers);

        String groupName = Bundles.getString(savedInstanceState,
                                             INSTANCE_STATE_GROUP_NAME,
                                             null);
        if(TextUtils2.isNotEmpty(groupName)) mBinding.textGroupName.setText(groupName);

        // The query is restored here so that onCreateOptionsMenu can put it back into the search
        // view.
        mQuery = Bundles.getString(savedInstanceState, "query", null);

        // onCreateLoader reads mProfile.id, so no loader is started until a profile exists;
        // otherwise onProfileAvailable starts it later.
        if(null != mProfile) {
            Bundle args = new BundleBuilder().putString("query", mQuery).build();
            Loader loader = getLoaderManager().getLoader(LOADER_ID_MEMBERS);
            if(null != loader){
                // An existing loader is restarted so the new query arguments take effect, because
                // initLoader would reuse a loader created with the old arguments.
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
        if(null != mQuery) {
            mSearchController.setQuery(mQuery);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = true;

        final int itemId = item.getItemId();
        switch (itemId) {
            // Leaving through home finishes the activity without posting anything.
            case android.R.id.home:
                getActivity().finish();
                break;
            case R.id.action_accept:
                send();
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
        }

        return retValue;
    }

    @Override
    public void onDestroyOptionsMenu() {
        mSearchController.stop();

        super.onDestroyOptionsMenu();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        String query = mSearchController.getQuery();
        // The query is stored even when it is null, so a cleared search restores as no filter.
        outState.putString("query", query);

        String groupName = mBinding.textGroupName.getText().toString();
        if(TextUtils2.isNotEmpty(groupName)){
            outState.putString(INSTANCE_STATE_GROUP_NAME, groupName);
        }

        // The set is copied into an ArrayList because a Bundle stores string lists, not sets.
        outState.putStringArrayList(INSTANCE_STATE_SELECTED_MEMBERS_POSITION,
                                    new ArrayList<>(mSelectedMembersIds));
    }

    @Override
    public void searchForQuery(String query) {
        // Trimming keeps a query such as "  ann " from requiring the surrounding spaces in the
        // LIKE match.
        mQuery = (null != query) ? query.trim() : null;

        if(null != mProfile) {
            Bundle args = new BundleBuilder().putString("query", mQuery).build();
            Loader loader = getLoaderManager().getLoader(LOADER_ID_MEMBERS);
            if (null != loader) {
                getLoaderManager().restartLoader(LOADER_ID_MEMBERS, args, mMemberLoaderCallbacks);
            } else {
                getLoaderManager().initLoader(LOADER_ID_MEMBERS, args, mMemberLoaderCallbacks);
            }
        }
    }

    private void send(){
        String groupName = mBinding.textGroupName.getText().toString();

        // The name is checked before the members, so an empty name with no members shows only the
        // name error.
        if(TextUtils.isEmpty(groupName)){
            mBinding.textGroupName.setError(
                    Html.fromHtml("<font color='red'>" + getString(R.string.group_name_missing) + "</font>"));
        }else if(mSelectedMembersIds.size() == 0){
            Toast.makeText(getContext(),
                           getString(R.string.group_error_no_members),
                           Toast.LENGTH_SHORT).show();
        }else{
            // The group is posted with only a name and its member list, and every other
            // constructor argument is null.
            PostItemService.postItem(getActivity(), new Group(null,
                                                              groupName,
                                                              null,
                                                              null,
                                                              transformSelectedMembers()));

            getActivity().finish();
        }
    }

    private void onMemberStateChanged(String id){
        if(mSelectedMembersIds.contains(id)){
            mSelectedMembersIds.remove(id);
        }else{
            mSelectedMembersIds.add(id);
        }
    }

    private List<User> transformSelectedMembers(){
        // The set is copied first, so the transformed list does not follow later toggles. Each id
        // then becomes a User that has only its id set.
        return Lists.transform(new ArrayList<>(mSelectedMembersIds), new Function<String, User>() {
            @Nullable
            @Override
            public User apply(String input) {
                return new User(input, null, null, null, null, null, null, null, null);
            }
        });
    }

    /**
     * A null profile is stored but starts no loader. Each non-null profile reloads the members
     * list using the current query.
     */
    public void onProfileAvailable(Profile profile){
        mProfile = profile;

        if(null != mProfile) {
            Bundle args = new BundleBuilder().putString("query", mQuery).build();
            Loader loader = getLoaderManager().getLoader(LOADER_ID_MEMBERS);
            if (null != loader) {
                getLoaderManager().restartLoader(LOADER_ID_MEMBERS, args, mMemberLoaderCallbacks);
            } else {
                getLoaderManager().initLoader(LOADER_ID_MEMBERS, args, mMemberLoaderCallbacks);
            }
        }
    }

    private class MemberLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            switch (id) {
                case LOADER_ID_MEMBERS:
                    final String query = Bundles.getString(args, "query", null);

                    final String selection;
                    // With a query, the selection adds a label LIKE filter, and its argument comes
                    // before the profile id to match the order of the placeholders.
                    if(TextUtils2.isNotEmpty(query)){
                        selection = "users_members.is_member=1" +
                                    " AND " +
                                    "users.label LIKE ?" +
                                    " AND " +
                                    "users.content_id!=?";
                    }else{
                        selection = "users_members.is_member=1" +
                                    " AND " +
                                    "users.content_id!=?";
                    }

                    final String[] selectionArguments;
                    if(TextUtils2.isNotEmpty(query)){
                        selectionArguments = new String[]{
                                "%" + query + "%",
                                mProfile.id
                        };
                    }else{
                        selectionArguments = new String[]{
                                mProfile.id
                        };
                    }

                    // Rows are grouped by community, then ordered by label within each community.
                    final String sortOrder =
                            "community ASC, " +
                            "label ASC";

                    return new CursorLoader(getContext(),
                                            ContentContract.User.CONTENT_URI,
                                            PROJECTION,
                                            selection,
                                            selectionArguments,
                                            sortOrder);
                default:
                    throw new UnsupportedOperationException(
                            String.format("Unsupported loader for id: %d", id));
            }
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            if(!getActivity().isFinishing()) {
                // moveToFirst returning false means the cursor is empty. An empty result is then
                // shown as no cursor at all.
                if(null != data && data.moveToFirst()){
                    mCursorAdapter.swapCursor(data);
                }else{
                    mCursorAdapter.swapCursor(null);
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    }

    private class MembersAdapter
            extends RecyclerViewCursorAdapter<RecyclerViewCursorAdapter.BindingHolder>
            implements CompoundButton.OnCheckedChangeListener{

        public MembersAdapter(Context context) {
            super(context, null, "content_id");
        }

        @Override
        public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                                                              R.layout.layout_list_members_picker,
                                                              parent,
                                                              false);

            RecyclerViewCursorAdapter.BindingHolder holder = new RecyclerViewCursorAdapter.BindingHolder(binding.getRoot());
            holder.setBinding(binding);
            holder.setClickedListener(getOnItemClickedListener());

            return holder;
        }

        @Override
        public void onBindViewHolder(BindingHolder holder, Cursor cursor, int position) {
            String imageUrl = cursor.getString(PROJECTION_INDEX_IMAGE_URL);
            // Falls back to the default user image when the row has no image URL.
            holder.getBinding().setVariable(39,
                                            TextUtils2.isNotEmpty(imageUrl) ?
                                                    imageUrl :
                                                    Uris.IMAGE_URI_DEFAULT_USER);
            holder.getBinding().setVariable(57, cursor.getString(PROJECTION_INDEX_LABEL));
            holder.getBinding().setVariable(40, cursor.getString(PROJECTION_INDEX_COMMUNITY));

            String id = cursor.getString(PROJECTION_INDEX_CONTENT_ID);
            CheckBox checkBoxMemberState = (CheckBox) holder.getBinding().getRoot().findViewById(R.id.checkbox_member_state);
            // The tag carries the row's content id, which onCheckedChanged reads back, because the
            // listener is shared by every row.
            checkBoxMemberState.setTag(id);
            // The listener is detached before setChecked, so restoring the state on a recycled
            // view does not toggle the selection again.
            checkBoxMemberState.setOnCheckedChangeListener(null);
            checkBoxMemberState.setChecked(mSelectedMembersIds.contains(id));
            checkBoxMemberState.setOnCheckedChangeListener(this);

            holder.getBinding().executePendingBindings();
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only the member checkbox toggles the selection, and a missing or empty tag is
            // ignored.
            if(buttonView instanceof CheckBox){
                if(buttonView.getId() == R.id.checkbox_member_state){
                    String id = (String) buttonView.getTag();

                    if(TextUtils2.isNotEmpty(id)){
                        GroupCreateFragment.this.onMemberStateChanged(id);
                    }
                }
            }
        }
    }
}
