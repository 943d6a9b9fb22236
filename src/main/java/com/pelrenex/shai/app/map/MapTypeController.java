package com.pelrenex.shai.app.map;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;

import com.pelrenex.shai.R;

/**
 * Keeps the normal and satellite buttons acting as a two-way toggle, shown only through their
 * colours. The map itself is changed by the listener.
 */
public class MapTypeController {
    /**
     * MapItemFragment stores these values in preferences, so changing them changes the meaning of
     * values already saved.
     */
    public static final int NORMAL = 1;
    public static final int SATELLITE = 2;

    private final Context mContext;
    private final Button mMapOptionView;
    private final Button mSatelliteOptionView;
    private OnMapTypeChangeListener mListener;

    // callback to customise calls given the map type change by the user
    public interface OnMapTypeChangeListener {

        void onMapTypeChanged(int mapType);

    }

    /**
     * The view must contain both button_map_type_normal and button_map_type_satellite. A missing
     * one leaves a null button, and setting its click listener throws.
     */
    public MapTypeController(View mapTypeToggleView) {
        mContext = mapTypeToggleView.getContext();
        mMapOptionView = (Button) mapTypeToggleView.findViewById(R.id.button_map_type_normal);
        mSatelliteOptionView = (Button) mapTypeToggleView.findViewById(R.id.button_map_type_satellite);

        // The buttons are restyled before the listener is notified. Clicks still restyle when no
        // listener is set.
        mMapOptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // update the view
                setMapType(NORMAL);

                // notify the changes
                if (mListener != null) {
                    mListener.onMapTypeChanged(NORMAL);
                }
            }
        });

        mSatelliteOptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // update the view
                setMapType(SATELLITE);

                // notify the changes
                if (mListener != null) {
                    mListener.onMapTypeChanged(SATELLITE);
                }
            }
        });
    }

    /**
     * Set your callback so that you get notified when the user changes the map type.
     */
    public void setOnMapTypeChangeListener(OnMapTypeChangeListener listener) {
        mListener = listener;
    }

    /**
     * Programmatically change the map type for this controller. To make these changes
     * you must use the constants {@link #NORMAL} and {@link #SATELLITE} as integer consumers.
     */
    public void setMapType(int type) {
        // The listener is never notified from here, so restoring a saved type does not store it
        // again.
        switch (type) {
            case NORMAL:
                mMapOptionView.setBackgroundColor(ContextCompat.getColor(mContext,
                        R.color.map_type_toggle_on_background));
                mMapOptionView.setTextColor(ContextCompat.getColor(mContext,
                        R.color.map_type_toggle_on_text_color));
                mSatelliteOptionView.setBackgroundColor(ContextCompat.getColor(mContext,
                        R.color.map_type_toggle_off_background));
                mSatelliteOptionView.setTextColor(ContextCompat.getColor(mContext,
                        R.color.map_type_toggle_off_text_color));
                break;

            default:
                // any other value is shown as satellite
            case SATELLITE:
                mMapOptionView.setBackgroundColor(ContextCompat.getColor(mContext,
                        R.color.map_type_toggle_off_background));
                mMapOptionView.setTextColor(ContextCompat.getColor(mContext,
                        R.color.map_type_toggle_off_text_color));
                mSatelliteOptionView.setBackgroundColor(ContextCompat.getColor(mContext,
                        R.color.map_type_toggle_on_background));
                mSatelliteOptionView.setTextColor(ContextCompat.getColor(mContext,
                        R.color.map_type_toggle_on_text_color));
                break;

        }
    }

}
