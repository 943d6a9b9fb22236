package com.pelrenex.shai.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Permite medir el contenido del {@link RecyclerView.Adapter} para poder realizar cálculos sobre
 * él
 */
public class MeasureContentLayoutManager extends LinearLayoutManager {

    private int mContentWidth = 0;
    private int mContentHeight = 0;

    public MeasureContentLayoutManager(Context context) {
        super(context);
    }

    public MeasureContentLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler,
                                 RecyclerView.State state) {
        // Every item is bound and measured, not only the visible ones, so the cost grows with the
        // item count.
        int count = getItemCount();
        if (count > 0) {
            int width = 0, height = 0;
            // Recorro los items para obtener las medidas de todo el contenido
            for (int i = 0; i < count; i++) {
                View view = recycler.getViewForPosition(i);
                measureChildWithMargins(view, 0, 0);
                int widthTmp = getDecoratedMeasuredWidth(view),
                        heightTmp = getDecoratedMeasuredHeight(view);
                // The size along the scroll axis is summed over all items and the size across it is
                // the largest item. For example, three rows 48 px high give a height of 144.
                if (getOrientation() == VERTICAL) {
                    width = Math.max(width, widthTmp);
                    height  += heightTmp;
                } else {
                    width += widthTmp;
                    height = Math.max(height, heightTmp);
                }
                // Returns the view to the pool so the layout below can reuse it.
                recycler.recycleView(view);
            }
            mContentWidth = width;
            mContentHeight = height;
        } else {
            mContentWidth = 0;
            mContentHeight = 0;
        }
        // Totals are stored before the normal layout runs, so they are current once layout
        // finishes.
        super.onLayoutChildren(recycler, state);
    }

    /**
     * Permite obtener el ancho del contenido
     * @return El ancho
     */
    public int getContentWidth() {
        return mContentWidth;
    }

    /**
     * Permite obtener el alto del contenido
     * @return El alto
     */
    public int getContentHeight() {
        return mContentHeight;
    }
}
