/*
 * Stands in for the data-binding adapters of the runtime library
 * (com.android.databinding:adapters, class android.databinding.adapters.Converters), which Maven
 * Central does not serve. Only the member the app calls is here.
 */
package android.databinding.adapters;

import android.databinding.BindingConversion;
import android.graphics.drawable.ColorDrawable;

public class Converters {

    /**
     * A drawable that fills its bounds with the ARGB color.
     */
    @BindingConversion
    public static ColorDrawable convertColorToDrawable(int color) {
        return new ColorDrawable(color);
    }
}
