/*
 * Backs a RecyclerView list of an item's stored attachments with a cursor whose columns follow
 * PROJECTION. Rows are bound by fixed column index, and a tap is turned into a content URI plus
 * MIME type for the outer listener. The constructor installs the internal item-click handler
 * before any holder exists, because each holder copies that handler when it is created. The cursor
 * arrives later through the base adapter, so nothing is shown or clickable until one is present.
 */
package com.pelrenex.shai.app.attachment;

import android.content.Context;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrenex.core.content.ContentUrisHelper;
import com.pelrenex.core.view.RecyclerViewCursorAdapter;
import com.pelrenex.shai.R;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.databinding.LayoutListAttachmentBinding;

/**
 * Lists the stored attachments of one item, read only. A tap on a row hands the attachment's
 * content URI (attachments/&lt;content_id&gt;) and its MIME type to the
 * {@link OnAttachmentClickedListener}, which opens it.
 */
public class AttachmentsAdapter extends RecyclerViewCursorAdapter<RecyclerViewCursorAdapter.BindingHolder> {

    /**
     * These indices must match each column's position in PROJECTION. Callers read the path and
     * the MIME type by index too.
     */
    private static final int PROJECTION_INDEX_ID = 0;
    private static final int PROJECTION_INDEX_NAME = 1;
    private static final int PROJECTION_INDEX_PATH = 2;
    private static final int PROJECTION_INDEX_MIME_TYPE = 3;

    /**
     * The column order here is the contract behind the index constants above. For example,
     * MIME_TYPE sits fourth, so it is read at index 3.
     */
    private static final String[] PROJECTION = new String[]{
            ContentContract.Attachment.CONTENT_ID,
            ContentContract.Attachment.NAME,
            ContentContract.Attachment.PATH,
            ContentContract.Attachment.MIME_TYPE
    };

    /**
     * Receives the attachment URI built from the row's CONTENT_ID and the row's MIME type. The
     * MIME type is null when that column is NULL in the row.
     */
    public interface OnAttachmentClickedListener {
        void onAttachmentClicked(Uri attachmentUri, String mimeType);
    }

    /**
     * Clicks are dropped while this is null.
     */
    private OnAttachmentClickedListener mOnAttachmentClickedListener;

    public AttachmentsAdapter(Context context) {
        // Starts with no cursor, which is why the click handler checks getCursor() for null.
        super(context, null, ContentContract.Attachment.CONTENT_ID);
        // Set before any holder exists, since holders read the listener when they are created.
        setOnItemClickedListener(new OnItemClickedListener() {
            @Override
            public void onItemClicked(int position, View view) {
                Cursor cursor = getCursor();
                // A click while an update is pending may carry NO_POSITION, which matches no row.
                if (mOnAttachmentClickedListener != null && cursor != null && cursor.moveToPosition(position)) {
                    // The ID is read as a string and joined to getContentUri(), so a subclass that
                    // overrides getContentUri also changes the URI the listener receives.
                    Uri attachmentUri = ContentUrisHelper.withAppendedId(getContentUri(),
                            cursor.getString(PROJECTION_INDEX_ID));
                    mOnAttachmentClickedListener.onAttachmentClicked(attachmentUri,
                            cursor.getString(PROJECTION_INDEX_MIME_TYPE));
                }
            }
        });
    }

    public void setOnAttachmentClickedListener(OnAttachmentClickedListener onAttachmentClickedListener) {
        mOnAttachmentClickedListener = onAttachmentClickedListener;
    }

    public Uri getContentUri() {
        return ContentContract.Attachment.CONTENT_URI;
    }

    /**
     * Returns the shared array itself rather than a copy, so callers must not change it or the
     * column indices stop matching.
     */
    public String[] getProjection() {
        return PROJECTION;
    }

    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        LayoutListAttachmentBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.layout_list_attachment, parent, false);
        BindingHolder holder = new BindingHolder(binding.getRoot());
        holder.setBinding(binding);
        // The holder keeps the listener present at this moment, so a listener set later reaches
        // only holders created after it.
        holder.setClickedListener(getOnItemClickedListener());
        return holder;
    }

    @Override
    public void onBindViewHolder(BindingHolder holder, Cursor cursor, int position) {
        // The cast holds because onCreateViewHolder gives every holder a
        // LayoutListAttachmentBinding.
        LayoutListAttachmentBinding binding = (LayoutListAttachmentBinding) holder.getBinding();
        // Stored attachments cannot be removed from here.
        binding.setRemovable(false);
        binding.setName(cursor.getString(PROJECTION_INDEX_NAME));
        // An image shows its own path as thumbnail, any other type the icon of its type.
        binding.setAttachmentUri(cursor.getString(PROJECTION_INDEX_PATH));
        binding.setAttachmentMimeType(cursor.getString(PROJECTION_INDEX_MIME_TYPE));
        // Applies the new values at once, so a recycled row never shows the previous attachment's
        // name for a frame.
        binding.executePendingBindings();
    }
}
