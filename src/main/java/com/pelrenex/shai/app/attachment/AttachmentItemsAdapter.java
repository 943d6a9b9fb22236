/*
 * Binds in-memory attachments to data-bound rows and turns taps into intent-style events for an
 * OnEventListener, so the listener handles stored and unsent attachments alike. Click listeners
 * are attached once per holder and read the holder's adapter position at tap time. A null list
 * shows no rows, and taps on stale positions are dropped.
 */
package com.pelrenex.shai.app.attachment;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrenex.core.os.BundleBuilder;
import com.pelrenex.core.view.RecyclerViewCursorAdapter;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.OnEventListener;
import com.pelrenex.shai.databinding.LayoutListAttachmentBinding;
import com.pelrenex.shai.model.Attachment;

import java.util.List;

/**
 * Lists attachments held in memory, such as those picked for an item not yet sent. The list is
 * shared with the caller, who notifies this adapter after changing it. A tap on a row sends
 * {@link Intent#ACTION_VIEW} for the attachment, its remove button {@link Intent#ACTION_DELETE};
 * the listener does the work.
 */
public class AttachmentItemsAdapter extends RecyclerView.Adapter<RecyclerViewCursorAdapter.BindingHolder> {

    /**
     * Fixed for the adapter's life and passed to every row's binding.
     */
    private final boolean mRemovable;
    /**
     * Null until setAttachments is called. getItemCount treats null as empty.
     */
    private List<Attachment> mAttachments;
    private OnEventListener mOnEventListener;

    public AttachmentItemsAdapter(boolean removable) {
        mRemovable = removable;
    }

    /**
     * Keeps the given list instance, not a copy.
     */
    public void setAttachments(List<Attachment> attachments) {
        mAttachments = attachments;
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        mOnEventListener = onEventListener;
    }

    @Override
    public int getItemCount() {
        return mAttachments != null ? mAttachments.size() : 0;
    }

    @Override
    public RecyclerViewCursorAdapter.BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutListAttachmentBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.layout_list_attachment, parent, false);
        final RecyclerViewCursorAdapter.BindingHolder holder = new RecyclerViewCursorAdapter.BindingHolder(binding.getRoot());
        holder.setBinding(binding);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not bind time, so a row reused for another
                // attachment sends that attachment's event.
                sendEvent(holder.getAdapterPosition(), Intent.ACTION_VIEW);
            }
        });
        binding.listItemButtonRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEvent(holder.getAdapterPosition(), Intent.ACTION_DELETE);
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewCursorAdapter.BindingHolder holder, int position) {
        Attachment attachment = mAttachments.get(position);
        LayoutListAttachmentBinding binding = (LayoutListAttachmentBinding) holder.getBinding();
        // Every field is set on each bind, nulls included, so a recycled row keeps nothing from
        // the attachment it showed before.
        binding.setRemovable(mRemovable);
        binding.setName(attachment.name);
        binding.setAttachmentUri(attachment.path != null ? attachment.path.toString() : null);
        binding.setAttachmentMimeType(attachment.mimeType);
        // Applies the bound values now rather than on the next frame, so the row is measured with
        // its final content.
        binding.executePendingBindings();
    }

    /**
     * A view event carries the attachment's own path as extra "attachment_extra_path", since an
     * attachment not yet sent has no stored row to read it from.
     */
    private void sendEvent(int position, String action) {
        // NO_POSITION while an update is pending matches no attachment.
        if (mOnEventListener == null || position < 0 || position >= getItemCount()) {
            return;
        }
        Attachment attachment = mAttachments.get(position);
        Bundle extras = null;
        // Only a view event with a path gets extras. Delete events, and attachments without a
        // path, pass null extras.
        if (Intent.ACTION_VIEW.equals(action) && attachment.path != null) {
            extras = new BundleBuilder().putString("attachment_extra_path", attachment.path.toString()).build();
        }
        mOnEventListener.onEvent(attachment.getUri(), action, attachment.mimeType, extras);
    }
}
