/*
 * Base for RecyclerView adapters over a content cursor. Each row is inflated from layout_list_item
 * through data binding and wrapped in a BindingHolder that carries the adapter's click and
 * long-click listeners. Subclasses supply the content URI and projection; getContentUri(int) adds
 * a row limit to that URI, and getDefaultSortOrder returns null unless overridden.
 */
package com.pelrenex.shai.widget.adapters;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pelrenex.core.view.RecyclerViewCursorAdapter;
import com.pelrenex.shai.R;
import com.pelrenex.shai.content.ContentContract;

public abstract class ItemsCursorAdapter extends RecyclerViewCursorAdapter<RecyclerViewCursorAdapter.BindingHolder> {

    /**
     * Uses "content_id" as the id column name.
     */
    public ItemsCursorAdapter(Context context) {
        super(context, null, "content_id");
    }

    public ItemsCursorAdapter(Context context, String idColumnName) {
        super(context, null, idColumnName);
    }

    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.layout_list_item,
                parent, false);

        BindingHolder holder = new BindingHolder(binding.getRoot());
        holder.setBinding(binding);

        // The listeners are read as each holder is created, so set them on the adapter before the
        // first rows are created.
        holder.setClickedListener(getOnItemClickedListener());
        holder.setLongClickedListener(getOnItemLongClickedListener());

        return holder;
    }

    public abstract String[] getProjection();

    public final Uri getContentUri(int limit) {
        return ContentContract.setLimit(getContentUri(), limit);
    }

    public abstract Uri getContentUri();

    public String getDefaultSortOrder() {
        return null;
    }
}
