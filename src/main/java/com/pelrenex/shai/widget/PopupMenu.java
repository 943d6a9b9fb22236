/*
 * Only passes its constructor arguments to the support library's PopupMenu and adds no behaviour
 * of its own.
 */
package com.pelrenex.shai.widget;

import android.content.Context;
import android.view.View;

/**
 * Popup menu anchored to a view, with the look of the application's AppCompat theme on every
 * platform version.
 */
public class PopupMenu extends android.support.v7.widget.PopupMenu {

    public PopupMenu(Context context, View anchor) {
        super(context, anchor);
    }
}
