/*
 * Stands in for the data-binding adapters of the runtime library
 * (com.android.databinding:adapters, class android.databinding.adapters.TextViewBindingAdapter),
 * which Maven Central does not serve. Only the members the generated bindings call are here.
 */
package android.databinding.adapters;

import android.databinding.BindingAdapter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {

    /**
     * Sets the text unless the view already shows the same characters, so a rebind doesn't reset
     * an unchanged text (and its cursor or selection). Null counts as empty.
     */
    @BindingAdapter("android:text")
    public static void setText(TextView view, CharSequence text) {
        final CharSequence oldText = view.getText();
        if (text == oldText || (TextUtils.isEmpty(text) && TextUtils.isEmpty(oldText))) {
            return;
        }
        // Compares characters only, so a Spanned text with the same letters but new spans is
        // skipped; the library compares Spanned text with equals.
        if (text != null && oldText != null && TextUtils.equals(text.toString(), oldText.toString())) {
            return;
        }
        view.setText(text);
    }

    /**
     * Replaces the drawable at the left of the text at its own size, keeping the other three.
     */
    @BindingAdapter("android:drawableLeft")
    public static void setDrawableLeft(TextView view, Drawable left) {
        if (left != null) {
            left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
        }
        Drawable[] drawables = view.getCompoundDrawables();
        view.setCompoundDrawables(left, drawables[1], drawables[2], drawables[3]);
    }
}
