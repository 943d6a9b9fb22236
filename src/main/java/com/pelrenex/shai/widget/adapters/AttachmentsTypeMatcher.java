package com.pelrenex.shai.widget.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.pelrenex.core.utils.Drawables;
import com.pelrenex.shai.R;

/**
 * Matcher that returns images/icon/description based on the given MimeType
 */
public class AttachmentsTypeMatcher {

    /**
     * Checks to see if an attachment of the give MimeType should
     * contain a thumbnail
     *
     * @param mimeType a valid MimeType
     * @return True if it has thumbnail, False otherwise
     */
    public static boolean hasThumbnail (@Nullable String mimeType) {
        // This is a prefix match after lowercasing, so "IMAGE/PNG" counts. A null type has no
        // thumbnail.
        return mimeType != null ? mimeType.toLowerCase().startsWith("image") : false;
    }

    /**
     * Returns the description for the given MimeType
     *
     * @param mimeType a valid MimeType
     * @return a valid StringRes id
     */
    @StringRes
    public static int getText (@Nullable String mimeType) {
        // The checks are ordered prefix matches and the first match wins. getText, getSmallIcon
        // and getIcon use the same order, so the label and icons for a type agree. Anything
        // unmatched, including null, falls back to the unknown entry.
        if (mimeType != null) {
            mimeType = mimeType.toLowerCase();
            if (mimeType.startsWith("image")) {
                return R.string.attachment_type_image;
            }
            if (mimeType.startsWith("video")) {
                return R.string.attachment_type_video;
            }
            if (mimeType.startsWith("audio")) {
                return R.string.attachment_type_audio;
            }
            if (mimeType.startsWith("application/pdf")) {
                return R.string.attachment_type_pdf;
            }
            // The prefixes cover both the older Word type and the OOXML family. For example,
            // "application/vnd.openxmlformats-officedocument.wordprocessingml.document" maps to
            // Word.
            if (mimeType.startsWith("application/msword") ||
                    mimeType.startsWith("application/vnd.openxmlformats-officedocument.wordprocessingml")) {
                return R.string.attachment_type_word;
            }
            // Same idea for spreadsheets: "application/vnd.ms-excel" and the OOXML spreadsheetml
            // family map to Excel.
            if (mimeType.startsWith("application/vnd.ms-excel") ||
                    mimeType.startsWith("application/vnd.openxmlformats-officedocument.spreadsheetml")) {
                return R.string.attachment_type_excel;
            }
        }
        return R.string.attachment_type_unknown;
    }

    /**
     * Returns the small icon for the given MimeType
     *
     * @param mimeType a valid MimeType
     * @return a valid DrawableRes id
     */
    @DrawableRes
    public static int getSmallIcon (@Nullable String mimeType) {
        if (mimeType != null) {
            mimeType = mimeType.toLowerCase();
            if (mimeType.startsWith("image")) {
                return R.drawable.ic_message_image_16dp;
            }
            if (mimeType.startsWith("video")) {
                return R.drawable.ic_message_video_16dp;
            }
            if (mimeType.startsWith("audio")) {
                return R.drawable.ic_message_audio_16dp;
            }
            if (mimeType.startsWith("application/pdf")) {
                return R.drawable.ic_message_pdf_16dp;
            }
            if (mimeType.startsWith("application/msword") ||
                    mimeType.startsWith("application/vnd.openxmlformats-officedocument.wordprocessingml")) {
                return R.drawable.ic_message_word_16dp;
            }
            if (mimeType.startsWith("application/vnd.ms-excel") ||
                    mimeType.startsWith("application/vnd.openxmlformats-officedocument.spreadsheetml")) {
                return R.drawable.ic_message_excel_16dp;
            }
        }
        return R.drawable.ic_message_unknown_16dp;
    }

    /**
     * Returns the icon for the given MimeType
     *
     * @param mimeType a valid MimeType
     * @return a valid DrawableRes id
     */
    @DrawableRes
    public static int getIcon (@Nullable String mimeType) {
        if (mimeType != null) {
            mimeType = mimeType.toLowerCase();
            if (mimeType.startsWith("image")) {
                return R.drawable.ic_attachment_image_36dp;
            }
            if (mimeType.startsWith("video")) {
                return R.drawable.ic_attachment_video_36dp;
            }
            if (mimeType.startsWith("audio")) {
                return R.drawable.ic_attachment_sound_36dp;
            }
            if (mimeType.startsWith("application/pdf")) {
                return R.drawable.ic_attachment_pdf_36dp;
            }
            if (mimeType.startsWith("application/msword") ||
                    mimeType.startsWith("application/vnd.openxmlformats-officedocument.wordprocessingml")) {
                return R.drawable.ic_attachment_word_36dp;
            }
            if (mimeType.startsWith("application/vnd.ms-excel") ||
                    mimeType.startsWith("application/vnd.openxmlformats-officedocument.spreadsheetml")) {
                return R.drawable.ic_attachment_excel_36dp;
            }
        }
        return R.drawable.ic_attachment_unknown_36dp;
    }

    /**
     * Returns the drawable icon to be used.
     * @param context to retrieve the drawable with.
     * @param mimeType to determine which icon to return.
     * @return the drawable icon
     */
    public static Drawable getDrawableIcon (Context context, @Nullable String mimeType) {
        // This uses the large 36dp icon set, not the 16dp one.
        return Drawables.getDrawable(context, getIcon(mimeType));
    }
}
