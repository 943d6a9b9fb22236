/*
 * Binding adapter for a typeface attribute that keeps the TextView's current font and applies the
 * given style flags.
 */
package com.pelrenex.shai.widget.adapters;

import android.databinding.BindingAdapter;
import android.widget.TextView;

public class TextViewBindingAdapter {
    @BindingAdapter("typeface")
    public static void setTypeface(TextView v, int typeface) {
        v.setTypeface(v.getTypeface(), typeface);
    }
}
