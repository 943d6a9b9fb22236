/*
 * Base cursor adapter for user lists: it inflates the shared user row layout and connects each
 * holder's clicks to the adapter's item listener, leaving binding to subclasses.
 */
package com.pelrenex.shai.app.members;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pelrenex.core.view.RecyclerViewCursorAdapter;
import com.pelrenex.shai.R;

public abstract class UsersAdapter
    extends RecyclerViewCursorAdapter<RecyclerViewCursorAdapter.BindingHolder> {

    protected UsersAdapter(final Context context) {
        // Starts with no cursor, so the list stays empty until a loader swaps one in.
        super(context, null, "content_id");
    }

    @Override
    public BindingHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final ViewDataBinding binding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.getContext()), R.layout.layout_list_user, parent, false);
        final BindingHolder bindingHolder = new BindingHolder(binding.getRoot());
        bindingHolder.setBinding(binding);
        // The listener is read when a holder is created, so it must be set before any holders
        // exist, as MembersFragment does right after building its adapter.
        bindingHolder.setClickedListener(getOnItemClickedListener());
        return bindingHolder;
    }
}
