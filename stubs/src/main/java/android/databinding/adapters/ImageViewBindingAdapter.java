/*
 * Stands in for the data-binding adapters of the runtime library
 * (com.android.databinding:adapters, class android.databinding.adapters.ImageViewBindingAdapter),
 * which Maven Central does not serve. Only the members the generated bindings call are here.
 */
package android.databinding.adapters;

import android.databinding.BindingAdapter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageViewBindingAdapter {

    @BindingAdapter("android:src")
    public static void setImageDrawable(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }
}
