/*
 * Extends the cursor adapter with five per-row accessors that each map subclass implements to
 * describe one item: remote icon URL, fallback drawable, circle flag, title and date.
 */
package com.pelrenex.shai.app.map.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.Nullable;

import com.pelrenex.shai.widget.adapters.MapItemsCursorAdapter;

@SuppressWarnings({"WeakerAccess"})
public abstract class MapItemDetailsAdapter extends MapItemsCursorAdapter {

    protected MapItemDetailsAdapter(Context context) {
        super(context);
    }

    // Returns a remote image URL, or null when the row has none; getDefaultIcon supplies a
    // drawable resource id either way.
    @Nullable
    public abstract String getIcon(Cursor data);

    public abstract int getDefaultIcon(Cursor data);

    public abstract boolean getDrawImageAsCircle(Cursor data);

    @Nullable
    public abstract String getTitle(Cursor data);

    @Nullable
    public abstract String getDate(Cursor data);
}
