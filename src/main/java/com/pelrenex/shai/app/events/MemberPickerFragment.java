/*
 * Shows a searchable list of the current user's fellow members and lets the user tick any number
 * of them, then returns the ticked content ids to the calling activity. No members are loaded
 * until a Profile is known, because the query leaves out the current user's own id. Both
 * onActivityCreated and onProfileAvailable therefore start or restart the members loader only when
 * mProfile is set. Each search restarts the loader with the trimmed query. Tapping a row and
 * tapping its checkbox both toggle the same shared id list. That list is kept across recreation
 * and sent back in the result intent by the accept action.
 */
package com.pelrenex.shai.app.events;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.pelrenex.core.os.BundleBuilder;
import com.pelrenex.core.os.Bundles;
import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.core.utils.Uris;
import com.pelrenex.core.view.RecyclerViewCursorAdapter;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ContentFragment;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.databinding.FragmentMemberPickerBinding;
import com.pelrenex.shai.model.Profile;
import com.pelrenex.shai.widget.DividerItemDecoration;
import com.pelrenex.shai.widget.SearchController;

import java.util.ArrayList;

/**
 * Fragment that lets the user pick members and returns the selected member ids
 * to the calling activity.
 */
public class MemberPickerFragment extends ContentFragment
        implements SearchController.SearchQueryListener {
    /**
     * Intent extra key used twice: to read the preselected ids from the launching intent, and to
     * return the final selection in the result intent.
     */
    private static final String EXTRA_SELECTED_MEMBERS_IDS =
            "extra_selected_members_ids";

    /**
     * Saved-state key under which the list of selected member content ids is stored, so the
     * selection survives recreation.
     */
    private static final String INSTANCE_STATE_SELECTED_MEMBERS_POSITION =
            "instance_state_selected_members_position";

    private static final int LOADER_ID_MEMBERS = 1;

    /**
     * Indexes into PROJECTION; they must match the array order, because onBindViewHolder reads
     * cursor columns by these positions.
     */
    private static final int PROJECTION_INDEX_CONTENT_ID = 0;
    private static final int PROJECTION_INDEX_LABEL = 1;
    private static final int PROJECTION_INDEX_IMAGE_URL = 2;
    private static final int PROJECTION_INDEX_COMMUNITY = 3;
    /**
     * Columns are qualified with the users table, while the selection also refers to
     * users_members, so the query relies on the user content uri exposing both.
     */
    private static final String[] PROJECTION = new String[]{
            "users.content_id",
            "users.label",
            "users.image_url",
            "users.community"};

    private FragmentMemberPickerBinding mBinding;

    private RecyclerViewCursorAdapter mCursorAdapter;
    private SearchController mSearchController;
    /**
     * Until this is set no loader is started, because onCreateLoader reads mProfile.id to leave
     * the current user out of the list.
     */
    private Profile mProfile;
    /**
     * Content ids of the ticked members; toggled by onMemberStateChanged and returned as is by
     * send.
     */
    private ArrayList<String> mSelectedMembersIds;
    /**
     * Trimmed search text, handed to the loader as the "query" argument and kept so a later load
     * or a menu rebuild can reuse it.
     */
    private String mQuery;

    private final MemberLoaderCallbacks mMemberLoaderCallbacks =
            new MemberLoaderCallbacks();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed for onCreateOptionsMenu to run, which hosts the search field and the accept
        // action.
        setHasOptionsMenu(true);

        mSearchController = new SearchController(getActivity());
        mSearchController.setSearchQueryListener(this);

        // Starts empty so toggles are safe before onActivityCreated replaces the list with the
        // intent or saved-state value.
        mSelectedMembersIds = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_member_picker,
                container, false);

        mCursorAdapter = new MembersAdapter(getContext());
        // A row click toggles that member and rebinds only its row, so the checkbox shows the new
        // state.
        mCursorAdapter.setOnItemClickedListener(new RecyclerViewCursorAdapter.OnItemClickedListener() {
            @Override
            public void onItemClicked(int position, View v) {
                String contentId = mCursorAdapter.getItemContentId(position);
                // Rows with an empty content id are ignored and nothing is toggled.
                if (TextUtils2.isNotEmpty(contentId)) {
                    onMemberStateChanged(contentId);
                    // Rebinding reruns onBindViewHolder, which sets the checkbox from the list
                    // with its listener detached, so the member is not toggled a second time.
                    mCursorAdapter.notifyItemChanged(position);
                }
            }
        });

        mBinding.listItems.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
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

        // The intent's list is read first; the Bundles helper then takes the saved-state list
        // instead when one was stored. For example, on first launch with ["a","b"] those two are
        // ticked, and after a rotation the user's edited list is used.
        mSelectedMembersIds = getActivity().getIntent()
                .getStringArrayListExtra(EXTRA_SELECTED_MEMBERS_IDS);
        mSelectedMembersIds =
                Bundles.getStringArrayList(savedInstanceState,
                        INSTANCE_STATE_SELECTED_MEMBERS_POSITION, mSelectedMembersIds);

        mQuery = Bundles.getString(savedInstanceState, "query", null);

        // Without a profile nothing loads yet; onProfileAvailable starts the loader once the
        // profile arrives.
        if (mProfile != null) {
            Bundle args = new BundleBuilder()
                    .putString("query", mQuery)
                    .build();

            // An existing loader is restarted so the current query args take effect; initLoader
            // alone would keep the existing loader and ignore the new args.
            if (getLoaderManager().getLoader(LOADER_ID_MEMBERS) != null) {
                getLoaderManager().restartLoader(LOADER_ID_MEMBERS, args,
                        mMemberLoaderCallbacks);
            } else {
                getLoaderManager().initLoader(LOADER_ID_MEMBERS, args,
                        mMemberLoaderCallbacks);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_member_picker, menu);

        // The controller is attached to the freshly inflated menu first, then given the restored
        // query so the search field shows it again.
        mSearchController.start(menu);
        mSearchController.setQuery(mQuery);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home: {
                // Up finishes without setting a result, so the caller gets the default cancelled
                // result and no ids.
                getActivity().finish();

                break;
            }
            case R.id.action_accept: {
                send();

                break;
            }
            default: {
                handled = super.onOptionsItemSelected(item);
                break;
            }
        }

        return handled;
    }

    @Override
    public void onDestroyOptionsMenu() {
        mSearchController.stop();

        super.onDestroyOptionsMenu();
    }

    @Override
    public void searchForQuery(String query) {
        // A null query stays null. Other text is trimmed, so " ann " searches for "ann", and a
        // query of only spaces becomes empty and loads the unfiltered list.
        mQuery = query == null ? null : query.trim();
        // Without a profile the search only updates mQuery, which the first load then uses.
        if (mProfile != null) {
            getLoaderManager().restartLoader(LOADER_ID_MEMBERS,
                    new BundleBuilder()
                            .putString("query", mQuery)
                            .build(),
                    mMemberLoaderCallbacks);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The query is read from the search controller, i.e. the text currently in the search
        // field, rather than from mQuery.
        String query = mSearchController.getQuery();
        outState.putString("query", query);

        outState.putStringArrayList(INSTANCE_STATE_SELECTED_MEMBERS_POSITION,
                mSelectedMembersIds);
    }

    private void send() {
        final Intent intent = new Intent();
        // The whole list goes back under the same key the caller used for preselection.
        intent.putExtra(EXTRA_SELECTED_MEMBERS_IDS, mSelectedMembersIds);
        getActivity().setResult(Activity.RESULT_OK, intent);

        getActivity().finish();
    }

    private void onMemberStateChanged(String contentId) {
        // Toggle: an id is added only when absent, so the list never holds the same id twice.
        if (mSelectedMembersIds.contains(contentId)) {
            mSelectedMembersIds.remove(contentId);
        } else {
            mSelectedMembersIds.add(contentId);
        }
    }

    /**
     * Called with the current user's profile; it repeats the start-or-restart logic of
     * onActivityCreated. A null profile clears mProfile and leaves any existing loader as it is.
     */
    public void onProfileAvailable(Profile profile) {
        mProfile = profile;

        if (mProfile != null) {
            Bundle args = new BundleBuilder()
                    .putString("query", mQuery)
                    .build();

            if (getLoaderManager().getLoader(LOADER_ID_MEMBERS) != null) {
                getLoaderManager().restartLoader(LOADER_ID_MEMBERS, args,
                        mMemberLoaderCallbacks);
            } else {
                getLoaderManager().initLoader(LOADER_ID_MEMBERS, args,
                        mMemberLoaderCallbacks);
            }
        }
    }

    private class MemberLoaderCallbacks
            implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            String selection;
            String query = Bundles.getString(args, "query", null);

            switch (id) {
                case LOADER_ID_MEMBERS: {
                    // The two selection strings differ in placeholder count, and selectionArgs
                    // must match: with a query the args are "%ann%" plus the profile id, without
                    // one just the profile id.
                    if (TextUtils2.isNotEmpty(query)) {
                        selection = "users_members.is_member=1" +
                                " AND users.label LIKE ?" +
                                " AND users.content_id!=?";
                    } else {
                        selection = "users_members.is_member=1" +
                                " AND users.content_id!=?";
                    }

                    String[] selectionArgs;
                    if (TextUtils2.isNotEmpty(query)) {
                        // The query is wrapped in % for a substring match; for example "ann"
                        // becomes "%ann%", which matches the label "Joanna".
                        selectionArgs = new String[]{"%" + query + "%", mProfile.id};
                    } else {
                        selectionArgs = new String[]{mProfile.id};
                    }

                    // Sorted by community, then by label within each community.
                    return new CursorLoader(getContext(),
                            ContentContract.User.CONTENT_URI,
                            PROJECTION, selection, selectionArgs,
                            "community ASC, label ASC");
                }
                default: {
                    throw new UnsupportedOperationException(String.format(
                            "Unsupported loader for id: %d", id
                    ));
                }
            }
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // Results are dropped when the activity is already finishing.
            if (!getActivity().isFinishing()) {
                // An empty result, including a search with no matches, clears the list and shows
                // the error state instead of the content.
                if (data != null && data.getCount() > 0) {
                    mCursorAdapter.swapCursor(data);
                    showContent();
                } else {
                    mCursorAdapter.swapCursor(null);
                    showError();
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    }

    /**
     * Binds member rows and also listens to each row's checkbox, so a direct checkbox tap toggles
     * the selection just as a row click does.
     */
    private class MembersAdapter extends RecyclerViewCursorAdapter<RecyclerViewCursorAdapter.BindingHolder>
            implements CompoundButton.OnCheckedChangeListener {

        public MembersAdapter(Context context) {
            super(context, null, "content_id");
        }

        @Override
        public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewDataBinding binding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.getContext()),
                    R.layout.layout_list_members_picker,
                    parent, false);
            BindingHolder bindingHolder = new BindingHolder(binding.getRoot());
            bindingHolder.setBinding(binding);
            // Row clicks are forwarded to the listener the fragment set in onCreateView.
            bindingHolder.setClickedListener(getOnItemClickedListener());
            return bindingHolder;
        }

        @Override
        public void onBindViewHolder(BindingHolder holder, Cursor cursor, int position) {
            // Members without an image url get the default user image.
            String imageUrl = cursor.getString(PROJECTION_INDEX_IMAGE_URL);
            // Binding variable ids: 39 image url, 57 label, 40 community
            holder.getBinding()
                    .setVariable(39,
                            TextUtils2.isNotEmpty(imageUrl) ? imageUrl : Uris.IMAGE_URI_DEFAULT_USER);

            holder.getBinding().setVariable(57,
                    cursor.getString(PROJECTION_INDEX_LABEL));

            holder.getBinding().setVariable(40,
                    cursor.getString(PROJECTION_INDEX_COMMUNITY));

            String itemId = cursor.getString(PROJECTION_INDEX_CONTENT_ID);

            CheckBox checkBox = (CheckBox) holder.getBinding().getRoot().findViewById(R.id.checkbox_member_state);
            // The tag carries the member id because one listener serves every row's checkbox.
            checkBox.setTag(itemId);
            // The listener is detached before setting the checked state, so binding a recycled row
            // does not toggle the previous member's selection.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(mSelectedMembersIds.contains(itemId));
            checkBox.setOnCheckedChangeListener(this);

            // Applies the bindings immediately so a recycled row shows the new member's values
            // before it is drawn.
            holder.getBinding().executePendingBindings();
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView instanceof CheckBox) {
                // Only the member-state checkbox changes the selection; other ids fall through.
                switch (buttonView.getId()) {
                    case R.id.checkbox_member_state: {
                        String itemId = (String) buttonView.getTag();
                        if (TextUtils2.isNotEmpty(itemId)) {
                            // The member is toggled rather than set from isChecked; this works
                            // because each bind sets the checkbox to match the list.
                            onMemberStateChanged(itemId);
                        }

                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        }
    }
}
