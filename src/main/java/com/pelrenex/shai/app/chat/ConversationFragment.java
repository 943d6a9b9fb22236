/*
 * Shows one chat conversation as a scrolling message list with a text box, send and record
 * buttons, and sends text and attachments through a bound ChatService. The conversation URI comes
 * from the hosting activity's intent. Two loaders read it: one fills in the title from the
 * conversation row, the other feeds the messages, oldest first, into a cursor adapter. The service
 * is bound from onStart to onStop, and an attachment picked before it connects is held and sent on
 * connect. A long press starts an action mode that copies the message text, and the selection is
 * saved and restored when the fragment is recreated.
 */
package com.pelrenex.shai.app.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.pelrenex.core.content.ContentUrisHelper;
import com.pelrenex.core.os.Bundles;
import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.core.view.RecyclerViewCursorAdapter;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ContentFragment;
import com.pelrenex.shai.app.attachment.PickAttachmentsManager;
import com.pelrenex.shai.content.ChatContract;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.databinding.FragmentChatConversationBinding;
import com.pelrenex.shai.model.Attachment;
import com.pelrenex.shai.utils.DatesUtils;

import java.util.Date;

public class ConversationFragment extends ContentFragment implements
        LoaderManager.LoaderCallbacks<Cursor>, ServiceConnection,
        PickAttachmentsManager.OnAttachmentListener {

    private static final String TAG = ConversationFragment.class.getSimpleName();
    /**
     * Keys for the saved instance Bundle; the mere presence of the action-mode key tells
     * onActivityCreated to reopen the copy action mode.
     */
    private static final String INSTANCE_STATE_SCROLL_FIRST_TIME = "scroll_first_time";
    private static final String INSTANCE_STATE_ACTION_MODE = "action_mode";
    private static final String INSTANCE_STATE_ACTION_MODE_POSITION = "action_mode_position";
    private static final String INSTANCE_STATE_ACTION_MODE_MESSAGE = "action_mode_message";

    /**
     * Index into PROJECTION_CONVERSATION, whose only column is "name".
     */
    private static final int PROJECTION_INDEX_CONVERSATION_LABEL = 0;

    /**
     * Ids used by both onCreateLoader and onLoadFinished; any other id makes onCreateLoader throw
     * UnsupportedOperationException.
     */
    private static final int LOADER_ID_MESSAGES = 1;
    private static final int LOADER_ID_CONVERSATION = 2;


    private static final String[] PROJECTION_CONVERSATION = new String[]{
            "name"
    };

    /**
     * Non-null only between onServiceConnected and onServiceDisconnected; every send path checks
     * it before use.
     */
    private ChatService mChatService = null;
    private ConversationAdapter mMessagesAdapter;
    private Uri mConversationUri;
    /**
     * Last path segment of the conversation URI, so a URI ending in "/42" gives "42"; every
     * ChatService call takes this value.
     */
    private String mConversationId;
    private FragmentChatConversationBinding mBinding;
    /**
     * Set by the send button so the next messages load scrolls to the bottom even if the user had
     * scrolled up; cleared after each messages load.
     */
    private boolean mISentMessageFirstTime;
    /**
     * The first scroll to the bottom jumps without animation, and later ones animate.
     */
    private boolean mFirstNoScrollAnimation = true;
    private PickAttachmentsManager mPickAttachmentsManager;
    /**
     * True until the first messages load has finished; it is saved in instance state, so a
     * recreated fragment keeps the value it had.
     */
    private boolean mScrollFirstTime = true;
    private ClipboardManager mClipboardManager;
    private ActionMode mActionMode;
    /**
     * Tracks whether the copy action mode is open, so onSaveInstanceState knows whether to save
     * the selected text and position.
     */
    private boolean mIsActionMode = false;
    private String mSelectedMessageText;
    /**
     * At most one attachment waits here; a second pick before the service binds replaces the
     * first.
     */
    private Attachment mPendingAttachment = null;
    private final MessageTextWatcher mMessageTextWatcher = new MessageTextWatcher();
    private SoundRecordingListener mSoundRecordingListener = new SoundRecordingListener();
    private InnerKeyboardVisibilityListener mKeyboardVisibilityListener = new InnerKeyboardVisibilityListener();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The hosting activity must be started with the conversation URI as its intent data,
        // because getLastPathSegment is called on it directly.
        mConversationUri = getActivity().getIntent().getData();
        mConversationId = mConversationUri.getLastPathSegment();

        mPickAttachmentsManager = new PickAttachmentsManager(getContext(), this);
        // The manager gets back its saved state before its listeners and the recording
        // confirmation option are set.
        mPickAttachmentsManager.handleRestoreInstanceState(savedInstanceState);
        mPickAttachmentsManager.setOnAttachmentListener(this);
        mPickAttachmentsManager.setShowRecordingSoundConfirmationDialog(true);
        mPickAttachmentsManager.setOnSoundRecordingListener(mSoundRecordingListener);

        setHasOptionsMenu(true);
        // Used only by the copy item in the action-mode callback.
        mClipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment framework adds the
        // returned root view itself.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_chat_conversation,
                container, false);

        mBinding.buttonSendMessage.setOnClickListener(new SendButtonListener());
        // The adapter starts with no cursor; the messages loader swaps one in.
        mMessagesAdapter = new ConversationAdapter(getContext());
        mMessagesAdapter.setOnItemClickedListener(new MessageClickListener());
        mMessagesAdapter.setOnItemLongClickedListener(new MessageClickListenerLong());
        mBinding.listMessages.setLayoutManager(
                new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mBinding.listMessages.setAdapter(mMessagesAdapter);

        // The "label" extra gives a title right away, and the conversation loader later replaces
        // it with the stored name.
        String title = Bundles.getString(getActivity().getIntent().getExtras(),
                "label", null);
        if (TextUtils2.isNotEmpty(title)) {
            getActivity().setTitle(title);
        }

        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mPickAttachmentsManager.handleActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            mScrollFirstTime = savedInstanceState.getBoolean(INSTANCE_STATE_SCROLL_FIRST_TIME);

            // Restores the action mode: the text and position come back from the Bundle, and the
            // mode restarts on the hosting activity, which must be an AppCompatActivity.
            if (savedInstanceState.containsKey(INSTANCE_STATE_ACTION_MODE)) {
                mSelectedMessageText = savedInstanceState.getString(INSTANCE_STATE_ACTION_MODE_MESSAGE);
                // If no position was saved, -1 leaves every row unhighlighted.
                int lastSelectedMessagePosition = savedInstanceState.getInt(INSTANCE_STATE_ACTION_MODE_POSITION, -1);
                mMessagesAdapter.setSelectedMessagePosition(lastSelectedMessagePosition);
                mIsActionMode = true;
                mActionMode = ((AppCompatActivity) getContext())
                        .startSupportActionMode(mActionModeCallback);
            }
        }

        // Called here and not in onCreate, because setKeyboardVisibilityListener needs getView(),
        // which is non-null only after onCreateView.
        setKeyboardVisibilityListener(mKeyboardVisibilityListener);

        // initLoader reuses loaders that survive a configuration change, so cached cursors are
        // delivered again instead of starting a new query.
        getLoaderManager().initLoader(LOADER_ID_CONVERSATION, null, this);
        getLoaderManager().initLoader(LOADER_ID_MESSAGES, null, this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        mPickAttachmentsManager.handleCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The attachment manager sees each menu item first, and items it does not handle go to the
        // superclass.
        return mPickAttachmentsManager.handleOptionsItemSelected(item)
                || super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to the attachment manager, and the superclass is not called.
        mPickAttachmentsManager.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The service stays bound while the fragment is started and is unbound in onStop.
        ChatService.bind(getContext(), this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the watcher once by hand, so the send and record buttons match whatever text is
        // already in the field before further edits are watched.
        mMessageTextWatcher.afterTextChanged(mBinding.textMessage.getText());
        // Turns the input back on in case a sound recording had turned it off.
        mBinding.textMessage.setEnabled(true);
        mBinding.textMessage.addTextChangedListener(mMessageTextWatcher);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the watcher here stops onResume from registering it a second time.
        mBinding.textMessage.removeTextChangedListener(mMessageTextWatcher);
    }

    @Override
    public void onStop() {
        ChatService.unbind(getContext(), this);
        mPickAttachmentsManager.stopPendingTasks();
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        mPickAttachmentsManager.handleSaveInstanceState(outState);
        outState.putBoolean(INSTANCE_STATE_SCROLL_FIRST_TIME, mScrollFirstTime);

        // The selection is written only while the action mode is open; otherwise the action-mode
        // keys are left out.
        if (mIsActionMode) {
            outState.putBoolean(INSTANCE_STATE_ACTION_MODE, true);
            outState.putString(INSTANCE_STATE_ACTION_MODE_MESSAGE, mSelectedMessageText);
            outState.putInt(INSTANCE_STATE_ACTION_MODE_POSITION,
                    mMessagesAdapter.getSelectedMessagePosition());
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Drops this fragment as the manager's attachment listener before it is destroyed.
        mPickAttachmentsManager.setOnAttachmentListener(null);
        super.onDestroy();
    }

    /**
     * Guesses keyboard visibility from changes in the root view's height on each global layout. A
     * shrink reports visible, growth reports hidden, and an unchanged height reports nothing. For
     * example, 1800 to 1100 reports true, and 1100 to 1800 reports false. The listener is added
     * each time this is called.
     */
    public void setKeyboardVisibilityListener(KeyboardVisibilityListener keyboardVisibilityListener) {
        final View contentView = getView();

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    private int mPreviousHeight;

                    @Override
                    public void onGlobalLayout() {
                        int newHeight = contentView.getHeight();

                        // Zero means no height has been recorded yet, so the first layout only
                        // stores the height.
                        if (mPreviousHeight != 0) {
                            if (mPreviousHeight > newHeight) {
                                keyboardVisibilityListener.onKeyboardVisibilityChanged(true);
                            } else if (mPreviousHeight < newHeight) {
                                keyboardVisibilityListener.onKeyboardVisibilityChanged(false);
                            }
                        }

                        mPreviousHeight = newHeight;
                    }
                }
        );
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast assumes the service returned its LocalBinder, which is a same-process bind. On
        // connect the fragment records an access time and marks unread messages as read.
        mChatService = ((ChatService.LocalBinder) service).getService();
        mChatService.sendAccessTime(mConversationId);
        mChatService.updateUnreadMessagesAsRead(mConversationId);

        // Sends an attachment picked while the service was unbound, with no text, then clears it
        // so it is sent only once.
        if (mPendingAttachment != null) {
            mChatService.sendMessage(mConversationId, null, mPendingAttachment);
            mPendingAttachment = null;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        mChatService = null;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader;

        switch (id) {
            case LOADER_ID_MESSAGES:
                // This is the same value as mConversationId.
                String conversationId = mConversationUri.getLastPathSegment();
                // Messages come oldest first, so the last adapter position is the newest message,
                // which scrollToBottom targets.
                loader = new CursorLoader(getActivity(),
                        ChatContract.ConversationMessage.getUri(conversationId),
                        ChatContract.ConversationMessage.QueryAll.PROJECTION, null, null,
                        "time ASC");
                break;
            case LOADER_ID_CONVERSATION:
                // Reads only the name column of the conversation row, which is used for the title.
                loader = new CursorLoader(getContext(),
                        mConversationUri,
                        PROJECTION_CONVERSATION,
                        null,
                        null,
                        null
                );
                break;
            default:
                throw new UnsupportedOperationException(String.format("Unsupported loader for id: %d", id));
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Results that arrive while the activity is finishing are ignored.
        if (!getActivity().isFinishing()) {
            int loaderId = loader.getId();

            switch (loaderId) {
                case LOADER_ID_MESSAGES:
                    mMessagesAdapter.swapCursor(data);
                    showContent();

                    // Scrolls on the first load, after the user's own send, or when the user is
                    // within three items of the end. With 20 messages and the last visible
                    // position at 17, it scrolls.
                    if (mScrollFirstTime || scrollPositionAlmostAtBottom() || mISentMessageFirstTime) {
                        scrollToBottom();
                    }

                    mISentMessageFirstTime = false;
                    mScrollFirstTime = false;

                    // Each new load while bound marks the conversation read again, so messages
                    // that arrive while it is open don't stay unread.
                    if (mChatService != null) {
                        mChatService.sendAccessTime(mConversationId);
                        mChatService.updateUnreadMessagesAsRead(mConversationId);
                    }
                    break;
                case LOADER_ID_CONVERSATION:
                    // A null or empty cursor leaves the current title unchanged.
                    if (data != null && data.moveToFirst()) {
                        String name = data.getString(PROJECTION_INDEX_CONVERSATION_LABEL);
                        getActivity().setTitle(name);
                    }
                    break;
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Nothing to do
    }

    @Override
    public void onAttachmentSelected(Attachment attachment) {
        // A null attachment is ignored; otherwise it is sent now, or held until
        // onServiceConnected.
        if (attachment != null) {
            if (mChatService != null) {
                mChatService.sendMessage(mConversationId, null, attachment);
            } else {
                mPendingAttachment = attachment;
            }
        }
    }

    /**
     * Does nothing on an empty list; otherwise it targets the last position, count minus one.
     */
    private void scrollToBottom() {
        int messagesNumber = mMessagesAdapter.getItemCount();
        if (messagesNumber > 0) {
            if (mFirstNoScrollAnimation) {
                mBinding.listMessages.scrollToPosition(messagesNumber - 1);
                mFirstNoScrollAnimation = false;
            } else {
                mBinding.listMessages.smoothScrollToPosition(messagesNumber - 1);
            }
        }
    }

    /**
     * True when at most three items lie past the last visible one. With 20 messages, position 17
     * gives 3 (true) and 16 gives 4 (false). When nothing is laid out, RecyclerView.NO_POSITION
     * (-1) gives 21, which is false.
     */
    private boolean scrollPositionAlmostAtBottom() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mBinding.listMessages.getLayoutManager();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int messagesCount = mBinding.listMessages.getAdapter().getItemCount();
        return messagesCount - lastVisibleItemPosition <= 3;
    }

    /**
     * Cursor adapter that uses one of two row layouts per message and highlights at most one
     * selected row.
     */
    private static class ConversationAdapter extends RecyclerViewCursorAdapter<RecyclerViewCursorAdapter.BindingHolder> {

        private static final int VIEW_TYPE_MESSAGE_ME = 1;
        private static final int VIEW_TYPE_MESSAGE_FROM = 2;

        /**
         * -1 means no row is selected.
         */
        private int mSelectedMessagePosition = -1;

        public ConversationAdapter(Context context) {
            super(context, null, "content_id");
        }

        int getSelectedMessagePosition() {
            return mSelectedMessagePosition;
        }

        /**
         * A new value rebinds every row, so the old highlight clears and the new one shows;
         * setting the same value does nothing.
         */
        void setSelectedMessagePosition(int selectedMessagePosition) {
            if (mSelectedMessagePosition != selectedMessagePosition) {
                mSelectedMessagePosition = selectedMessagePosition;
                notifyDataSetChanged();
            }
        }

        @Override
        public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewDataBinding binding;

            // Any view type other than VIEW_TYPE_MESSAGE_ME uses the "from" layout.
            if (viewType == VIEW_TYPE_MESSAGE_ME) {
                binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.layout_chat_message_me, parent, false);
            } else {
                binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.layout_chat_message_from, parent, false);
            }

            BindingHolder holder = new BindingHolder(binding.getRoot());
            holder.setBinding(binding);

            // Each holder copies the listeners when it is created, so they must be set on the
            // adapter before the first holder exists, as onCreateView does.
            holder.setClickedListener(getOnItemClickedListener());
            holder.setLongClickedListener(getOnItemLongClickedListener());

            return holder;
        }

        @Override
        public void onBindViewHolder(BindingHolder holder, Cursor cursor, int position) {
            // Only the row at mSelectedMessagePosition is marked selected; rebinding a recycled
            // row clears any stale selection.
            holder.getBinding().getRoot().setSelected(position == mSelectedMessagePosition);

            // Numeric binding variable ids and message projection column indices
            long time = cursor.getLong(3);
            // The long time value is used as epoch milliseconds: today's messages show the hour
            // format, and older ones show the date format.
            holder.getBinding().setVariable(73, DateUtils.isToday(time) ?
                    DatesUtils.VIEW_FORMAT_HOUR.format(new Date(time)) :
                    DatesUtils.VIEW_FORMAT_DATE.format(new Date(time)));
            holder.getBinding().setVariable(55,
                    cursor.getString(6));
            holder.getBinding().setVariable(78, cursor.getString(7));

            String attachmentUri = cursor.getString(9);
            String attachmentMimeType = cursor.getString(10);
            holder.getBinding().setVariable(5, attachmentUri);
            holder.getBinding().setVariable(4, attachmentMimeType);
            // A nonzero column 1 counts as uploaded; the flag bound just below is true only for a
            // message with an attachment URI that is not uploaded yet.
            boolean uploaded = cursor.getInt(1) != 0;
            holder.getBinding().setVariable(51, !uploaded && TextUtils2.isNotEmpty(attachmentUri));
            // Applies the bindings at once, so a recycled row doesn't show the previous message's
            // values until the next frame.
            holder.getBinding().executePendingBindings();
        }

        @Override
        public int getItemViewType(int position) {
            // A positive value in column 5 selects the "me" layout, and zero or a negative value
            // selects "from".
            getCursor().moveToPosition(position);
            return getCursor().getInt(5) > 0 ?
                    VIEW_TYPE_MESSAGE_ME : VIEW_TYPE_MESSAGE_FROM;
        }
    }

    private class SendButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Clicks do nothing while the service is unbound, and the text stays in the field.
            if (mChatService != null) {
                String text = mBinding.textMessage.getText() != null ?
                        mBinding.textMessage.getText().toString() : null;

                // Text that is only whitespace is neither sent nor cleared. Clearing the field
                // fires the watcher, which brings back the record button.
                if (TextUtils2.isNotBlank(text)) {
                    mBinding.textMessage.getText().clear();
                    mChatService.sendMessage(mConversationId, text, null);
                    mISentMessageFirstTime = true;
                }
            }
        }
    }

    private class InnerKeyboardVisibilityListener implements KeyboardVisibilityListener {

        @Override
        public void onKeyboardVisibilityChanged(boolean keyboardVisible) {
            // Only the keyboard appearing triggers a jump to the last message, and only when the
            // user is within five items of the end. With 30 messages and position 26 visible, 30 -
            // 26 = 4, so it jumps to 29.
            if (keyboardVisible) {
                LinearLayoutManager layoutManager = (LinearLayoutManager)
                        mBinding.listMessages.getLayoutManager();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int messagesCount = mBinding.listMessages.getAdapter().getItemCount();
                if (messagesCount - lastVisibleItemPosition <= 5) {
                    mBinding.listMessages.scrollToPosition(messagesCount - 1);
                }
            }
        }
    }

    public interface KeyboardVisibilityListener {
        void onKeyboardVisibilityChanged(boolean visible);
    }

    /**
     * Opens an attachment only when its id, URI and MIME type are all non-empty and it is
     * uploaded. The view event uses the attachment content URI with the id appended.
     */
    private class MessageClickListener implements RecyclerViewCursorAdapter.OnItemClickedListener {
        @Override
        public void onItemClicked(int position, View view) {
            Cursor cursor = mMessagesAdapter.getCursor();

            if (cursor != null && cursor.moveToPosition(position)) {
                String attachmentId = cursor.getString(8);
                String attachmentUri = cursor.getString(9);
                String attachmentMimeType = cursor.getString(10);
                boolean uploaded = cursor.getInt(1) != 0;

                if (TextUtils2.areNotEmpty(attachmentId, attachmentUri, attachmentMimeType) && uploaded) {
                    getNavigationManager().onEvent(ContentUrisHelper.withAppendedId(ContentContract.Attachment.CONTENT_URI, attachmentId),
                            Intent.ACTION_VIEW, attachmentMimeType, null);
                }
            }
        }
    }

    private class MessageClickListenerLong implements RecyclerViewCursorAdapter.OnItemLongClickedListener {
        @Override
        public boolean onLongItemClicked(int position, View view) {
            // Only one action mode runs at a time, so a long press while one is open returns
            // false.
            boolean handled = false;
            if (mActionMode == null) {
                TextView textMessage = (TextView) view.findViewById(R.id.text_message);

                // Rows whose text_message view is missing or not visible can't start the copy
                // mode.
                if (textMessage != null && textMessage.getVisibility() == View.VISIBLE) {
                    mIsActionMode = true;
                    mActionMode = ((AppCompatActivity) getContext()).startSupportActionMode(mActionModeCallback);
                    // Null text is stored as an empty string, so the copy never receives null.
                    mSelectedMessageText = textMessage.getText() != null ? textMessage.getText().toString() : "";

                    // Highlights the pressed view right away, and also stores the position in the
                    // adapter so rebinds keep the highlight.
                    view.setSelected(true);
                    mMessagesAdapter.setSelectedMessagePosition(position);
                    handled = true;
                }
            }

            return handled;
        }
    }

    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_context_chat, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // The menu never changes after it is created, so this reports no update.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            boolean handled = false;
            // Cleared on every item click before the switch; onDestroyActionMode clears it again.
            mIsActionMode = false;

            switch (item.getItemId()) {
                case R.id.action_copy:
                    mClipboardManager.setPrimaryClip(ClipData.newPlainText(getString(R.string.action_copy),
                            mSelectedMessageText));
                    // finish() leads to onDestroyActionMode, which clears the highlighted row.
                    mode.finish();
                    handled = true;
                    break;
            }

            return handled;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            mIsActionMode = false;
            mActionMode = null;
            // -1 removes the highlight and rebinds every row.
            mMessagesAdapter.setSelectedMessagePosition(-1);
        }
    };

    private class MessageTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A null Editable counts as empty.
            int charNumber = s != null ? s.length() : 0;
            // Non-empty text shows the send button and hides record; empty text does the reverse.
            View toShow = charNumber != 0 ? mBinding.buttonSendMessage : mBinding.buttonRecordSound;
            AppCompatImageButton toHide = charNumber == 0 ? mBinding.buttonSendMessage : mBinding.buttonRecordSound;

            if (toShow.getVisibility() != View.VISIBLE) {
                showView(toShow);
            }

            // The other button is hidden only after the one being shown reports VISIBLE.
            if (toShow.getVisibility() == View.VISIBLE) {
                hideView(toHide);
            }
        }
    }

    private class SoundRecordingListener implements PickAttachmentsManager.OnSoundRecordingListener {

        @Override
        public void onStarted() {
            // The text input is turned off while a sound recording runs and turned back on when it
            // stops.
            mBinding.textMessage.setEnabled(false);
        }

        @Override
        public void onStopped() {
            mBinding.textMessage.setEnabled(true);
        }
    }
}
