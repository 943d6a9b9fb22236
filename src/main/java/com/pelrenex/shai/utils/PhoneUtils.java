/*
 * Normalises phone numbers to a "+" followed by digits only, and then optionally formats them for
 * display by the platform. formatPrettyPhoneNumber builds on formatRawPhoneNumber, then applies
 * PhoneNumberUtils and makes sure the leading "+" is present. isValid is a separate regex check
 * that works on the raw input.
 */
package com.pelrenex.shai.utils;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.PhoneNumberUtils;

import com.pelrenex.core.utils.TextUtils2;

import java.util.Locale;
import java.util.regex.Pattern;

public class PhoneUtils {

    public static final String GLOBAL_NUMBER_PREFIX = "+";
    /**
     * Accepts an optional leading "+" followed by 10 to 25 characters. Allowed characters are
     * digits, dots, spaces, parentheses and hyphens.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^\\+?[0-9. ()-]{10,25}$");

    /**
     * Returns null for a null or empty phone. A phone starting with "+" ignores the country code;
     * otherwise the code is prepended. For example, "44" with "(020) 7946-0000" gives
     * "+4402079460000". "+1 555-123-4567" gives "+15551234567".
     */
    @Nullable
    public static final String formatRawPhoneNumber(String countryCode, final String phone) {
        String formattedPhone = null;

        if (TextUtils2.isNotEmpty(phone)) {
            // A missing country code becomes an empty string, so only the phone's own digits
            // remain.
            countryCode = TextUtils2.isNotEmpty(countryCode) ? countryCode : "";
            if (phone.startsWith(GLOBAL_NUMBER_PREFIX)) {
                formattedPhone =
                        GLOBAL_NUMBER_PREFIX + phone.replaceAll("[^\\d]", "");
            } else {
                formattedPhone = GLOBAL_NUMBER_PREFIX + (countryCode + phone).replaceAll("[^\\d]",
                                                                                         "");
            }
        }

        return formattedPhone;
    }

    @Nullable
    public static final String formatPrettyPhoneNumber(String countryCode, final String phone) {
        String formattedPhone = null;

        if (TextUtils2.isNotEmpty(phone)) {
            formattedPhone = formatRawPhoneNumber(countryCode, phone);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From Lollipop on, formatting uses the default locale's country. Older versions
                // use the deprecated single-argument overload.
                formattedPhone =
                        PhoneNumberUtils.formatNumber(formattedPhone,
                                              Locale.getDefault().getCountry());
            } else {
                //noinspection deprecation
                formattedPhone = PhoneNumberUtils.formatNumber(formattedPhone);
            }

            // The check guards against an empty or null result from formatNumber, and adds the
            // prefix back if formatting dropped it.
            if (TextUtils2.isNotEmpty(formattedPhone) &&
                !formattedPhone.startsWith(GLOBAL_NUMBER_PREFIX)) {
                formattedPhone = GLOBAL_NUMBER_PREFIX + formattedPhone;
            }
        }

        return formattedPhone;
    }

    public static final boolean isValid(@NonNull final String phone) {
        // The whole string must match. For example, "+1 (555) 123-4567" has 16 allowed characters
        // after the "+", so it passes.
        return PHONE_PATTERN.matcher(phone).matches();
    }
}
