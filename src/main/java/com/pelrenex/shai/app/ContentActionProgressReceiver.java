package com.pelrenex.shai.app;

import android.content.BroadcastReceiver;

/**
 * Base of the receivers that follow the progress of a content action (posting an item, sending a
 * mail) through the local "com.pelrenex.shai.ACTION_ITEM_POST" broadcasts, whose int extra
 * "progress" is a percentage.
 */
public abstract class ContentActionProgressReceiver extends BroadcastReceiver {
}
