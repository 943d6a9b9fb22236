/*
 * Stands in for the data-binding adapters of the runtime library
 * (com.android.databinding:adapters, class android.databinding.adapters.ViewBindingAdapter),
 * which Maven Central does not serve. Only the members the generated bindings call are here.
 */
package android.databinding.adapters;

import android.databinding.BindingAdapter;
import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewBindingAdapter {

    @BindingAdapter("android:background")
    public static void setBackground(View view, Drawable drawable) {
        // No setBackgroundDrawable fallback below API 16, unlike the library.
        view.setBackground(drawable);
    }
}
