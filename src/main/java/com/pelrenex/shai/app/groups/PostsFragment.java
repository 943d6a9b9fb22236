/*
 * Lists the posts of one group, newest first, and sets the activity title to the group's name. The
 * group comes from the hosting activity's intent data URI. One LoaderCallbacks implementation
 * serves two loaders, told apart by id. The posts loader feeds the cursor adapter and switches
 * between the list and the empty state, while the group loader only reads the name. Tapping a row
 * builds the post URI from its content id and hands it to the navigation manager.
 */
package com.pelrenex.shai.app.groups;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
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
import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.core.utils.Uris;
import com.pelrenex.core.view.RecyclerViewCursorAdapter;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ContentFragment;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.databinding.FragmentItemsBinding;
import com.pelrenex.shai.utils.DatesUtils;
import com.pelrenex.shai.widget.DividerItemDecoration;

import java.util.Date;

public class PostsFragment
        extends ContentFragment
        implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final int LOADER_ID_POSTS = 1;
    private static final int LOADER_ID_THEME = 2;

    /**
     * The PROJECTION_INDEX_POSTS_* constants below follow this column order, so reordering one
     * without the other binds the wrong columns.
     */
    private static final String[] PROJECTION_POSTS = new String[]{
            "group_posts.content_id",
            "label",
            "image_url",
            "text",
            "created_at"
    };
    /**
     * The column name is qualified with its table, and its single column is read at
     * PROJECTION_INDEX_GROUP_NAME.
     */
    private static final String[] PROJECTION_GROUP_NAME = new String[]{
            "groups.name"
    };

    private static final int PROJECTION_INDEX_POSTS_CONTENT_ID = 0;
    private static final int PROJECTION_INDEX_POSTS_LABEL = 1;
    private static final int PROJECTION_INDEX_POSTS_IMAGE_URL = 2;
    private static final int PROJECTION_INDEX_POSTS_TEXT = 3;
    private static final int PROJECTION_INDEX_POSTS_DATE = 4;
    private static final int PROJECTION_INDEX_GROUP_NAME = 0;

    private FragmentItemsBinding mBinding;

    private Uri mGroupUri;

    private RecyclerViewCursorAdapter mCursorAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The group URI is taken from the activity's intent, not from fragment arguments; its last
        // path segment is the group id used by the posts query.
        mGroupUri = getActivity().getIntent().getData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_items, container, false);
        // This image and message form the empty state shown when the posts query returns no rows.
        mBinding.setErrorImage(getResources().getDrawable(R.drawable.ic_empty_group_posts));
        mBinding.setErrorMessage(getResources().getString(R.string.empty_content_groups_posts));

        mCursorAdapter = new PostsAdapter(getContext());
        mCursorAdapter.setOnItemClickedListener(new RecyclerViewCursorAdapter.OnItemClickedListener() {
            @Override
            public void onItemClicked(int position, View view) {
                // Rows with an empty content id are ignored; otherwise the id is appended to the
                // post content URI and sent as a VIEW event.
                String contentId = mCursorAdapter.getItemContentId(position);
                if (TextUtils2.isNotEmpty(contentId)) {
                    Uri postUri = ContentUrisHelper.withAppendedId(ContentContract.Post.CONTENT_URI, contentId);
                    getNavigationManager().onEvent(postUri, Intent.ACTION_VIEW, null, null);
                }
            }
        });

        mBinding.listItems.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mBinding.listItems.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        mBinding.listItems.setAdapter(mCursorAdapter);

        View rootView = mBinding.getRoot();

        setManageContentView(rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both loaders report back to this fragment, so onCreateLoader and onLoadFinished branch
        // on the loader id.
        getLoaderManager().initLoader(LOADER_ID_POSTS, null, this);
        getLoaderManager().initLoader(LOADER_ID_THEME, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader;
        // Runs for either id, so the group-name loader also shows the loading indicator; only the
        // posts result switches to content or error.
        showLoadingIndicator();
        switch (id) {
            case LOADER_ID_POSTS:
                loader = new CursorLoader(getContext(),
                        ContentContract.Post.getFromGroupUri(mGroupUri.getLastPathSegment()),
                        PROJECTION_POSTS,
                        null,
                        null,
                        "created_at DESC");
                break;
            case LOADER_ID_THEME:
                loader = new CursorLoader(getContext(),
                        mGroupUri,
                        PROJECTION_GROUP_NAME,
                        null,
                        null,
                        null);
                break;
            default:
                // Only the two ids started in onActivityCreated are accepted; any other id throws.
                throw new UnsupportedOperationException(String.format("Unsupported loader for id: %d", id));
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // Results that arrive while the activity is finishing are ignored.
        if (!getActivity().isFinishing()) {
            switch (cursorLoader.getId()) {
                case LOADER_ID_POSTS:
                    if (cursor != null && cursor.moveToFirst()) {
                        mCursorAdapter.swapCursor(cursor);
                        showContent();

                    } else {
                        // Swapping in null makes the list drop the old rows before the empty state
                        // is shown.
                        mCursorAdapter.swapCursor(null);
                        showError();
                    }
                    break;
                case LOADER_ID_THEME:
                    // Without a name row, the activity keeps its current title.
                    if (cursor != null && cursor.moveToFirst()) {
                        String name = cursor.getString(PROJECTION_INDEX_GROUP_NAME);
                        getActivity().setTitle(name);
                    }
                    break;
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        // Nothing to do
    }

    private static class PostsAdapter extends RecyclerViewCursorAdapter<RecyclerViewCursorAdapter.BindingHolder> {

        public PostsAdapter(Context context) {
            super(context, null, "content_id");
        }

        @Override
        public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.layout_list_group_post, parent, false);
            BindingHolder bindingHolder = new BindingHolder(binding.getRoot());
            bindingHolder.setBinding(binding);
            // Each holder takes the adapter's click listener at the time it is created, so the
            // listener must be set before rows are built, as onCreateView does.
            bindingHolder.setClickedListener(getOnItemClickedListener());
            return bindingHolder;
        }

        @Override
        public void onBindViewHolder(BindingHolder holder, Cursor cursor, int position) {
            // An empty image URL falls back to the default user image URI.
            String imageUrl = cursor.getString(PROJECTION_INDEX_POSTS_IMAGE_URL);

            // Binding variable ids: 39 image url, 57 label, 11 content, 73 date
            holder.getBinding()
                    .setVariable(39, TextUtils2.isNotEmpty(imageUrl) ? imageUrl : Uris.IMAGE_URI_DEFAULT_USER);

            holder.getBinding()
                    .setVariable(57, cursor.getString(PROJECTION_INDEX_POSTS_LABEL));

            holder.getBinding()
                    .setVariable(11, cursor.getString(PROJECTION_INDEX_POSTS_TEXT));

            String date;
            // created_at is read as milliseconds since the epoch and shown in the DatesUtils
            // day-month format.
            long dateMillis = cursor.getLong(PROJECTION_INDEX_POSTS_DATE);
            date = DatesUtils.FORMAT_DAY_MONTH.format(new Date(dateMillis));
            holder.getBinding()
                    .setVariable(73, date);

            // Applies the bindings at once, so a recycled row shows the new values before it is
            // drawn.
            holder.getBinding().executePendingBindings();
        }
    }

}
