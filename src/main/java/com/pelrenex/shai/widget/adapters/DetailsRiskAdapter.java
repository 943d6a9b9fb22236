/*
 * Maps a numeric risk level to one of four bands, low, medium, high or severe, and resolves the
 * band's color, display name and color drawable once, in the constructor. The getters return these
 * fixed values, and getRiskLevelText joins the raw level with the band name.
 */
package com.pelrenex.shai.widget.adapters;

import android.content.Context;
import android.databinding.adapters.Converters;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.pelrenex.shai.R;

/**
 * DetailsRiskAdapter contains and provides risk level values found on email Details
 */
public class DetailsRiskAdapter {

    /**
     * Lower bounds of each band. Below 2.51 is low, below 5.01 is medium, below 7.51 is high, and
     * anything else is severe. Example: 5.0 is medium and 5.01 is high. NaN fails every comparison
     * and so lands in severe.
     */
    private static final float MEDIUM_MIN_LEVEL = 2.51f;
    private static final float HIGH_MIN_LEVEL = 5.01f;
    private static final float SEVERE_MIN_LEVEL = 7.51f;

    private final float mLevel;
    private final Context mContext;
    private final String mRiskTypeName;
    private final int mColor;
    private final Drawable mDrawable;

    public DetailsRiskAdapter (float level, Context context) {
        mContext = context;
        mLevel = level;

        if (mLevel < MEDIUM_MIN_LEVEL) {
            mColor = ContextCompat.getColor(mContext, R.color.risk_level_low);
            mRiskTypeName = mContext.getString(R.string.risk_type_low);
        } else if (mLevel < HIGH_MIN_LEVEL) {
            mColor = ContextCompat.getColor(mContext, R.color.risk_level_medium);
            mRiskTypeName = mContext.getString(R.string.risk_type_medium);
        } else if (mLevel < SEVERE_MIN_LEVEL) {
            mColor = ContextCompat.getColor(mContext, R.color.risk_level_high);
            mRiskTypeName = mContext.getString(R.string.risk_type_high);
        } else {
            mColor = ContextCompat.getColor(mContext, R.color.risk_level_severe);
            mRiskTypeName = mContext.getString(R.string.risk_type_severe);
        }
        // Built from the same color, so the drawable always matches getColor.
        mDrawable = Converters.convertColorToDrawable(mColor);
    }

    public int getColor () {
        return mColor;
    }

    public Drawable getDrawable () {
        return mDrawable;
    }

    /**
     * Creates the risk level text: the level followed by the risk type name.
     */
    public String getRiskLevelText () {
        // Example: a level of 3.5 gives "3.5" followed by a space and the medium name.
        return String.valueOf(mLevel) + " " + mRiskTypeName;
    }

}
