/*
 * Lets touches through to a child only when they land inside that child's hit rectangle; touches
 * on empty space are intercepted and consumed by onTouchEvent, so views behind this LinearLayout
 * never get them.
 */
package com.pelrenex.core.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class DispatchingTouchesLinearLayout extends LinearLayout {
	public DispatchingTouchesLinearLayout(Context context) {
		super(context);
	}

	public DispatchingTouchesLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DispatchingTouchesLinearLayout(Context context, AttributeSet attrs,int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public DispatchingTouchesLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result;
		final int SIZE = getChildCount();
		int hitX = (int) ev.getX();
		int hitY = (int) ev.getY();
		View tView;
		Rect tHitRect = new Rect();
		for (int i = 0; i < SIZE; i++) {
			tView = getChildAt(i);
			tView.getHitRect(tHitRect);
			// Point and rectangle share this layout's coordinates, and the right and bottom edges
			// are excluded, so a child at (0,0,100,50) gets x 99.7 (truncated to 99) but not x
			// 100.
			if (tHitRect.contains(hitX, hitY)) {
				return false;
			}
		}
		result=true;
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
