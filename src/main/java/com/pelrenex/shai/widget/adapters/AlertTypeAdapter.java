/*
 * Lists every AlertType value in a spinner, using the same custom row with an icon and a name for
 * both the closed view and the dropdown. Rows are reused through a holder stored in the view's
 * tag, so each recycled row skips the findViewById lookups.
 */
package com.pelrenex.shai.widget.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrenex.shai.R;
import com.pelrenex.shai.model.AlertType;

/**
 * AlertTypeAdapter represents each alert type a user can select.
 */
public class AlertTypeAdapter extends ArrayAdapter<AlertType> {

    /**
     * Holds the enum values in declaration order; adapter positions index this array directly.
     */
    public static final AlertType[] ALERT_TYPES = AlertType.values();

    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private final Resources mResources;

    public AlertTypeAdapter (Context context, @LayoutRes int resource, @IdRes int textViewResourceId) {
        // Passing the same array to the superclass makes its count match ALERT_TYPES.
        super(context, resource, textViewResourceId, ALERT_TYPES);
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mResources = mContext.getResources();
    }

    @Override
    public View getDropDownView (int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * Inflates an View from an {@link android.widget.AdapterView}.
     * @param position position of the view.
     * @param convertView the view to use if possible.
     * @param parent its parent.
     * @return the inflated view.
     */
    private View getCustomView (int position, View convertView, ViewGroup parent) {
        AlertTypeHolder holder;
        // New rows are inflated and get a holder in their tag. Recycled rows reuse the holder from
        // the tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.layout_spinner_alert_type, parent, false);
            holder = new AlertTypeHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.image_icon);
            holder.typeName = (TextView) convertView.findViewById(R.id.text_type);

            convertView.setTag(holder);
        } else {
            holder = (AlertTypeHolder) convertView.getTag();
        }

        AlertType alertType = ALERT_TYPES[position];
        holder.typeName.setText(alertType.name);
        // The icon is set as the image's background, not as its source drawable.
        holder.icon.setBackground(mResources.getDrawable(alertType.icon));

        return convertView;
    }

    public static class AlertTypeHolder {
        ImageView icon;
        TextView typeName;
    }

}
