/*
 * Feeds a RecyclerView from a Cursor: count, ids and binding read the attached cursor, and binding
 * first moves it to the requested row before calling the subclass's cursor-taking
 * onBindViewHolder. mCursor, mDataValid and mRowIdColumn change together in the constructor and
 * swapCursor, and changeCursor swaps and then closes the old cursor. BindingHolder holds a
 * data-binding object and forwards item clicks with its adapter position.
 */
package com.pelrenex.core.view;

import android.content.Context;
import android.database.Cursor;
import android.databinding.ViewDataBinding;
import android.provider.BaseColumns;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

public abstract class RecyclerViewCursorAdapter<VH extends RecyclerViewCursorAdapter.BindingHolder> extends RecyclerView.Adapter<VH> {

    private final Context mContext;
    private OnItemClickedListener mOnItemClickedListener;
    private OnItemLongClickedListener mOnItemLongClickedListener;
    private Cursor mCursor;
    private boolean mDataValid;
    /**
     * Index of the id column in mCursor, or -1 when there is no cursor, the id column name is
     * empty, or getColumnIndex finds no such column.
     */
    private int mRowIdColumn;
    private final String mIdColumn;

    protected RecyclerViewCursorAdapter(Context ctx, Cursor c) {
        this(ctx, c, BaseColumns._ID);
    }

    protected RecyclerViewCursorAdapter(Context ctx, Cursor c, String idColumn) {
        super();
        mContext = ctx;
        mIdColumn = idColumn;
        mCursor = c;
        mDataValid = (c != null);
        if (mDataValid) {
            if (BaseColumns._ID.equalsIgnoreCase(mIdColumn)) {
                mRowIdColumn = mCursor.getColumnIndex(BaseColumns._ID);
            } else if (!TextUtils.isEmpty(mIdColumn)) {
                mRowIdColumn = mCursor.getColumnIndex(mIdColumn);
            } else {
                mRowIdColumn = -1;
            }
        } else {
            mRowIdColumn = -1;
        }
    }

    @Override
    public int getItemCount() {
        return (mDataValid && mCursor != null) ? mCursor.getCount() : 0;
    }

    @Override
    public long getItemId(int position) {
        // A position the cursor cannot move to, such as one past the last row, yields id 0 instead
        // of throwing.
        return (mDataValid && mCursor != null && mCursor.moveToPosition(position)) ? mCursor.getLong(mRowIdColumn) : 0;
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        // The argument is ignored: stable ids are on only when the id column is _id, compared
        // case-insensitively, whatever the caller passes.
        super.setHasStableIds(BaseColumns._ID.equalsIgnoreCase(mIdColumn));
    }

    public abstract void onBindViewHolder(VH holder, Cursor cursor, int position);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (!mDataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        // The single cursor is repositioned on each bind, so the subclass must read its row during
        // this call and not keep the cursor for later use.
        if (!mCursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
        onBindViewHolder(holder, mCursor, position);
    }

    public Context getContext() {
        return mContext;
    }

    public String getItemContentId(int pos) {
        return (mDataValid && mCursor != null && !mCursor.isClosed() && mCursor.moveToPosition(pos)) ? mCursor.getString(mRowIdColumn) : null;
    }

    /**
     * Closing happens only when swapCursor returns a cursor, so passing the already-attached
     * cursor keeps it open.
     */
    public void changeCursor(Cursor cursor) {
        Cursor old = swapCursor(cursor);
        if (old != null) {
            old.close();
        }
    }

    public Cursor getCursor() {
        return mCursor;
    }

    public Cursor swapCursor(Cursor newCursor) {
        // Returns the previous cursor unclosed, so the caller owns it; passing the attached cursor
        // returns null and notifies nothing.
        if (newCursor == mCursor) {
            return null;
        }
        Cursor oldCursor = mCursor;
        mCursor = newCursor;
        if (mCursor != null) {
            // If the column is missing, getColumnIndexOrThrow throws IllegalArgumentException
            // after mCursor has already been replaced, leaving mRowIdColumn and mDataValid at
            // their old values.
            mRowIdColumn = newCursor.getColumnIndexOrThrow(mIdColumn);
            mDataValid = true;
            notifyDataSetChanged();
        } else {
            mRowIdColumn = -1;
            mDataValid = false;
            notifyDataSetChanged();
            // There is no notifyDataSetInvalidated() method in RecyclerView.Adapter
        }
        return oldCursor;
    }

    public OnItemClickedListener getOnItemClickedListener() {
        return mOnItemClickedListener;
    }

    public OnItemLongClickedListener getOnItemLongClickedListener() {
        return mOnItemLongClickedListener;
    }

    public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
        mOnItemClickedListener = onItemClickedListener;
    }

    public void setOnItemLongClickedListener(OnItemLongClickedListener onItemLongClickedListener) {
        mOnItemLongClickedListener = onItemLongClickedListener;
    }

    public interface OnItemClickedListener {
        void onItemClicked(int position, View view);
    }

    public interface OnItemLongClickedListener {
        boolean onLongItemClicked(int position, View view);
    }

    public static class BindingHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private OnItemClickedListener clickedListener;
        private OnItemLongClickedListener longClickedListener;
        private ViewDataBinding binding;

        public BindingHolder(View itemView) {
            super(itemView);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }

        public void setBinding(ViewDataBinding binding) {
            this.binding = binding;
        }

        public void setClickedListener(OnItemClickedListener clickedListener) {
            this.clickedListener = clickedListener;
            // Registering this holder only for a non-null listener means passing null also removes
            // the view's click handler.
            itemView.setOnClickListener(this.clickedListener == null ? null : this);
        }

        public void setLongClickedListener(OnItemLongClickedListener longClickedListener) {
            this.longClickedListener = longClickedListener;
            itemView.setOnLongClickListener(this.longClickedListener == null ? null : this);
        }

        @Override
        public void onClick(View view) {
            if (clickedListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) when the item was
                // removed before the next layout, so listeners should check it.
                clickedListener.onItemClicked(getAdapterPosition(), itemView);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (longClickedListener != null) {
                longClickedListener.onLongItemClicked(getAdapterPosition(), itemView);
            }
            // The listener's return value is discarded, so the view always reports the long click
            // as unhandled.
            return false;
        }
    }
}
