/*
 * Extends the support library's divider decoration. The three-argument constructor replaces its
 * drawable with the theme's listDivider wrapped in an inset; the two-argument one keeps the
 * default.
 */
package com.pelrenex.shai.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

/**
 * Divider between the items of a list, the theme's list divider, optionally inset at both ends.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }

    /**
     * @param inset Pixels left free at both ends of each divider
     */
    public DividerItemDecoration(Context context, int orientation, int inset) {
        // The two-argument constructor first sets the orientation and default divider; the inset
        // drawable then replaces that divider.
        this(context, orientation);

        final TypedArray attributes = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        final Drawable divider = attributes.getDrawable(0);
        // The drawable is read before recycle, because the TypedArray must not be used afterwards.
        attributes.recycle();

        // When the theme has no listDivider, no inset is applied and the default divider stays.
        if (divider != null) {
            // In a vertical list dividers run across, so left and right are inset; an inset of 16
            // leaves 16 px free at each end. A horizontal list insets top and bottom instead.
            setDrawable(orientation == VERTICAL
                                ? new InsetDrawable(divider, inset, 0, inset, 0)
                                : new InsetDrawable(divider, 0, inset, 0, inset));
        }
    }
}
