/*
 * Shows the chat conversations stored under ChatContract.Conversation.CONTENT_URI as a list, most
 * recently updated first. onCreateView builds the data binding, the cursor adapter and the
 * RecyclerView before onActivityCreated starts the single cursor loader, so the adapter already
 * exists when onLoadFinished swaps a cursor into it. The ContentFragment base switches the managed
 * view between states: loading when the loader is created, then content or error when it delivers.
 * Tapping a row hands that conversation's URI to the navigation manager, and the create menu
 * action opens ChatMembersActivity.
 */
package com.pelrenex.shai.app.chat;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.pelrenex.core.content.ContentUrisHelper;
import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.core.utils.Uris;
import com.pelrenex.core.view.RecyclerViewCursorAdapter;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ContentFragment;
import com.pelrenex.shai.content.ChatContract;
import com.pelrenex.shai.databinding.FragmentItemsBinding;
import com.pelrenex.shai.utils.DatesUtils;
import com.pelrenex.shai.widget.DividerItemDecoration;
import com.pelrenex.shai.widget.adapters.AttachmentsTypeMatcher;

import java.util.Date;

public class ConversationsFragment extends ContentFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG = ConversationsFragment.class.getSimpleName();

    /**
     * Columns queried for each conversation row. The adapter reads them by position, so reordering
     * this array means renumbering the PROJECTION_INDEX_ constants below.
     */
    private static final String[] PROJECTION = {
            "content_id",
            "updated",
            "name",
            "message_content",
            "message_attachment_type",
            "image_url",
            "presence",
            "unread_messages"
    };

    /**
     * Positions into PROJECTION. Index 0 is content_id, which is also the column name given to the
     * adapter in its constructor.
     */
    private static final int PROJECTION_INDEX_CONTENT_ID = 0;
    private static final int PROJECTION_INDEX_UPDATED = 1;
    private static final int PROJECTION_INDEX_NAME = 2;
    private static final int PROJECTION_INDEX_MESSAGE_CONTENT = 3;
    private static final int PROJECTION_INDEX_MESSAGE_ATTACHMENT_TYPE = 4;
    private static final int PROJECTION_INDEX_IMAGE_URL = 5;
    private static final int PROJECTION_INDEX_PRESENCE = 6;
    private static final int PROJECTION_INDEX_UNREAD_MESSAGES = 7;

    /**
     * Created in onCreateView and kept for the loader callbacks, which swap cursors into it.
     */
    private RecyclerViewCursorAdapter mCursorAdapter;

    private FragmentItemsBinding mBinding;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // We want to add options to this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public
    @Nullable
    View onCreateView(final LayoutInflater inflater,
        @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        mBinding = DataBindingUtil
                .inflate(inflater,
                        R.layout.fragment_items, container, false);
        // The empty-chat image and message are bound here, before any data loads, for the case
        // where the query finds no conversations.
        mBinding.setErrorImage(getResources().getDrawable(R.drawable.ic_empty_chat));
        mBinding.setErrorMessage(getResources().getString(
                R.string.empty_content_chat_conversations));
        // Init the cursor adapter
        mCursorAdapter = new ConversationsAdapter(getContext());
        // The listener is set before the adapter reaches the RecyclerView, because
        // onCreateViewHolder copies it into each holder as that holder is created.
        mCursorAdapter.setOnItemClickedListener(new RecyclerViewCursorAdapter.OnItemClickedListener() {

            @Override
            public void onItemClicked(final int position, final View view) {
                // Get the content contentId of clicked item
                final String contentId = mCursorAdapter.getItemContentId(position);
                // A null or empty id makes the click do nothing. Otherwise the id is appended as
                // the last path segment of the conversation content URI.
                if (TextUtils2.isNotEmpty(contentId)) {
                    final Uri contentUri = ContentUrisHelper
                            .withAppendedId(ChatContract.Conversation.CONTENT_URI, contentId);
                    // Opening the conversation is delegated to the navigation manager with
                    // ACTION_VIEW, and the two remaining arguments are passed as null.
                    getNavigationManager().onEvent(contentUri, Intent.ACTION_VIEW, null, null);
                }
            }

        });
        // Init the recyclerView that will have all items
        mBinding.listItems.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        mBinding.listItems.addItemDecoration(new DividerItemDecoration(getActivity(),
                LinearLayoutManager.VERTICAL));
        mBinding.listItems.setAdapter(mCursorAdapter);
        final View rootView = mBinding.getRoot();
        // Notify the content fragment what is the view we want to manage
        setManageContentView(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loader id 0 is the fragment's only loader. On recreation, initLoader reuses an existing
        // loader with that id and redelivers its last cursor instead of querying again.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result;
        final int id = item.getItemId();
        switch (id) {
            // Returning true consumes the create action, and any other item falls through to the
            // base class.
            case R.id.action_create: {
                // Show creation screen
                getContext().startActivity(new Intent(getContext(), ChatMembersActivity.class));
                result = true;
                break;
            }
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        // The loading state is shown whenever a new loader is created. onLoadFinished later
        // replaces it with either showContent or showError.
        showLoadingIndicator();
        // No selection is given, so every conversation row is loaded, ordered by the updated
        // column with the newest first.
        return new CursorLoader(getContext(), ChatContract.Conversation.CONTENT_URI,
                PROJECTION, null, null,
                "updated DESC");
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
        // Results that arrive while the activity is finishing are ignored, which leaves both the
        // adapter and the shown state untouched.
        if (!getActivity().isFinishing()) {
            // A null or zero-row cursor counts as empty: the adapter drops any previous cursor,
            // and the error state with the empty-chat image is shown.
            if (data != null && data.getCount() > 0) {
                // Set the result data to the adapter
                mCursorAdapter.swapCursor(data);
                // There are items, show that content
                showContent();
            } else {
                // Clear the items from the adapter
                mCursorAdapter.swapCursor(null);
                // Show the error state
                showError();
            }
        }
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {

    }

    /**
     * Static nested class, so it holds no reference to the fragment. It keeps only the Resources
     * it needs to look up attachment labels and icons.
     */
    private static class ConversationsAdapter
            extends RecyclerViewCursorAdapter<RecyclerViewCursorAdapter.BindingHolder> {

        private final Resources mResources;

        public ConversationsAdapter(final Context context) {
            // Starts with no cursor. content_id is the column name handed to the base adapter,
            // matching the first entry of PROJECTION.
            super(context, null, "content_id");
            mResources = context.getResources();
        }

        @Override
        public BindingHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            final ViewDataBinding binding = DataBindingUtil
                    .inflate(LayoutInflater.from(parent.getContext()),
                            R.layout.layout_list_chat_conversation, parent, false);
            final BindingHolder holder = new BindingHolder(binding.getRoot());
            holder.setBinding(binding);
            // Each holder is given the adapter's listener when it is created, so row clicks report
            // back through the fragment's onItemClicked.
            holder.setClickedListener(getOnItemClickedListener());
            return holder;
        }

        @Override
        public void onBindViewHolder(final BindingHolder holder, final Cursor cursor,
                final int position) {
            // Bind specific data (binding variable ids as generated for the item layout)
            final String avatarUrl = cursor
                    .getString(PROJECTION_INDEX_IMAGE_URL);
            // A null or empty avatar URL falls back to the default user image URI.
            holder.getBinding().setVariable(39, TextUtils2.isNotEmpty(avatarUrl) ?
                    avatarUrl : Uris.IMAGE_URI_DEFAULT_USER);
            holder.getBinding()
                    .setVariable(57, cursor.getString(PROJECTION_INDEX_NAME));
            final String messageAttachmentType = cursor
                    .getString(PROJECTION_INDEX_MESSAGE_ATTACHMENT_TYPE);
            // When there is an attachment, the preview text and small icon come from
            // AttachmentsTypeMatcher for that type instead of the message body. Without one, the
            // body is shown and the icon variable is set to null, so a recycled row never keeps
            // the previous row's icon.
            if (TextUtils2.isNotEmpty(messageAttachmentType)) {
                holder.getBinding().setVariable(11,
                        mResources.getString(AttachmentsTypeMatcher.getText(messageAttachmentType)));
                holder.getBinding().setVariable(75,
                        mResources.getDrawable(AttachmentsTypeMatcher.getSmallIcon(messageAttachmentType)));
            } else {
                holder.getBinding().setVariable(11,
                        cursor.getString(PROJECTION_INDEX_MESSAGE_CONTENT));
                holder.getBinding().setVariable(75, null);
            }
            // An updated value of 0 or less yields null date text. Otherwise the millisecond
            // timestamp is formatted with FORMAT_DAY_MONTH.
            final long ts = cursor.getLong(PROJECTION_INDEX_UPDATED);
            final Date date = ts > 0 ? new Date(ts) : null;
            holder.getBinding().setVariable(73,
                    date != null ? DatesUtils.FORMAT_DAY_MONTH.format(date) : null);
            // Any presence value above 0 binds as true.
            holder.getBinding().setVariable(50,
                    cursor.getInt(PROJECTION_INDEX_PRESENCE) > 0);
            holder.getBinding().setVariable(77,
                    cursor.getInt(PROJECTION_INDEX_UNREAD_MESSAGES));
            // Applies the variables immediately rather than on the next frame, so the row shows
            // this cursor position's data before RecyclerView lays it out.
            holder.getBinding().executePendingBindings();
        }

    }

}
