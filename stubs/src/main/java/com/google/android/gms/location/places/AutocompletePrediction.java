// Stand-in for Google Play services' AutocompletePrediction: one suggested place, made from an android.location.Address.
package com.google.android.gms.location.places;

import android.location.Address;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A suggestion for a query: its full text is the address lines of a geocoded {@link Address}.
 */
public final class AutocompletePrediction {
    private final String mQuery;
    private final String mFullText;

    AutocompletePrediction(String query, Address address) {
        mQuery = query;
        mFullText = describe(address);
    }

    private static String describe(Address address) {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            lines.add(address.getAddressLine(i));
        }
        if (lines.isEmpty()) {
            for (String part : new String[] {address.getFeatureName(), address.getThoroughfare(),
                    address.getLocality(), address.getCountryName()}) {
                if (!TextUtils.isEmpty(part) && !lines.contains(part)) {
                    lines.add(part);
                }
            }
        }
        return TextUtils.join(", ", lines);
    }

    /**
     * The full text, with {@code matchStyle} on the part that matches the query.
     */
    public CharSequence getFullText(CharacterStyle matchStyle) {
        SpannableString text = new SpannableString(mFullText);
        if (matchStyle != null && !TextUtils.isEmpty(mQuery)) {
            // Only the first case-insensitive occurrence of the whole query gets the style, so a
            // query whose words lie apart in the text gets none; the library styles each range the
            // service matched.
            int start = mFullText.toLowerCase(Locale.getDefault())
                    .indexOf(mQuery.toLowerCase(Locale.getDefault()));
            if (start >= 0) {
                text.setSpan(CharacterStyle.wrap(matchStyle), start, start + mQuery.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }
}
