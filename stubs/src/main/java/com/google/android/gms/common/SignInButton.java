// Stand-in for Google Play services' SignInButton: a frame holding one Button whose taps go to the click listener.
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * The Google sign-in button. It wraps one {@link Button}; a tap on it is passed to the listener
 * set with {@link #setOnClickListener(OnClickListener)}.
 */
public final class SignInButton extends FrameLayout implements View.OnClickListener {
    public static final int SIZE_STANDARD = 0;
    public static final int SIZE_WIDE = 1;
    public static final int SIZE_ICON_ONLY = 2;

    private final Button mButton;
    private OnClickListener mListener;

    public SignInButton(Context context) {
        this(context, null);
    }

    public SignInButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignInButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mButton = new Button(context);
        mButton.setOnClickListener(this);
        addView(mButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setSize(SIZE_STANDARD);
    }

    public void setSize(int size) {
        switch (size) {
            case SIZE_ICON_ONLY:
                // A plain letter stands in for the logo that Google's icon-only button draws.
                mButton.setText("G");
                break;
            case SIZE_WIDE:
                mButton.setText("Sign in with Google");
                break;
            default:
                mButton.setText("Sign in");
                break;
        }
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (mListener != null && view == mButton) {
            mListener.onClick(this);
        }
    }
}
