/*
 * Holds shared date formatters and helpers that format dates for display, truncate dates to local
 * midnight and produce relative "time ago" text. Every formatter is a static SimpleDateFormat
 * built once when the class loads. Formatters that pass no locale use the default locale in effect
 * at that moment, so later locale changes do not reach them. SimpleDateFormat keeps internal state
 * while formatting, so each shared instance is meant to be used from one thread at a time.
 */
package com.pelrenex.shai.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatesUtils {

    /**
     * The pattern is resolved once from the default locale, using getBestDateTimePattern below. On
     * older API levels the raw skeleton "d MMM" is used instead.
     */
    public final static SimpleDateFormat FORMAT_DAY_MONTH = new SimpleDateFormat(
            getBestDateTimePattern(Locale.getDefault(), "d MMM"));
    public final static SimpleDateFormat FORMAT_DATE_WITHOUT_TIME = new SimpleDateFormat(
            "dd/MM/yy");
    public final static SimpleDateFormat FORMAT_DATE_SIMPLE = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat VIEW_FORMAT_DATE = new SimpleDateFormat("dd/MM/yy HH:mm",
            Locale.getDefault());
    public static final SimpleDateFormat VIEW_FORMAT_DATE_NEWS = new SimpleDateFormat(
            "MMM dd, hh:mm a", Locale.getDefault());
    public static final SimpleDateFormat VIEW_FORMAT_DATE_MAIL = new SimpleDateFormat(
            "MMM dd, yyyy, HH:mm", Locale.getDefault());
    public static final SimpleDateFormat VIEW_FORMAT_DATE_EVENT = new SimpleDateFormat(
            "EEEE, MMMM dd, hh:mm a", Locale.getDefault());
    public static final SimpleDateFormat VIEW_FORMAT_DATE_POST = new SimpleDateFormat(
            "EEEE, MMMM dd, hh:mm a", Locale.getDefault());
    public static final SimpleDateFormat VIEW_FORMAT_DATE_REPORT = new SimpleDateFormat(
            "EEEE, MMMM dd, hh:mm a", Locale.getDefault());
    public static final SimpleDateFormat VIEW_FORMAT_DATE_MONTH_ONLY = new SimpleDateFormat("MMM",
                                                                                            Locale.getDefault());
    public static final SimpleDateFormat VIEW_FORMAT_DATE_DAY_ONLY = new SimpleDateFormat("dd",
                                                                                           Locale.getDefault());
    public static final SimpleDateFormat VIEW_FORMAT_DATE_ONLY = new SimpleDateFormat("dd/MM/yy");
    public static final SimpleDateFormat VIEW_FORMAT_HOUR = new SimpleDateFormat("HH:mm");

    /**
     * Format a date for view display purpose
     *
     * @param date The date to be formatted
     * @return null if the date is null, a formatted string otherwise
     * @see #VIEW_FORMAT_DATE
     */
    @Nullable
    public static String formatDate(@Nullable Date date) {
        // The null check lets callers pass optional dates straight through and get null back.
        return date == null ? null : VIEW_FORMAT_DATE.format(date);
    }

    /**
     * Truncates to midnight in the default time zone. For example, 14:35:10.250 on some day
     * becomes 00:00:00.000 on that same day. Unlike formatDate, there is no null handling here.
     */
    public static Date getDateWithoutTimeStamp(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    @Nullable
    public static String formatDateEventHeader(Date date) {
        // Date only, without time, in the two-digit-year day/month/year form.
        return date == null ? null : FORMAT_DATE_WITHOUT_TIME.format(date);
    }

    @Nullable
    @Deprecated
    public static String formatRelativeTimeAgo(@Nullable Date date) {
        // The result stays null when no date is given.
        String str = null;

        if (date != null) {
            final long dateInMillis = date.getTime();
            final long now = System.currentTimeMillis();
            // A date in the future gives a negative span, which falls into the first branch.
            final long timeSpan = now - dateInMillis;
            final long hour = DateUtils.HOUR_IN_MILLIS;
            final long dayInMillis = hour * 24;

            // Spans up to one hour use minute resolution. Spans up to 24 hours use hour
            // resolution. For example, a date three hours ago gives a span of 10,800,000 ms, which
            // is above 3,600,000 and at most 86,400,000, so hour resolution is used. Anything
            // older shows day and month only.
            if (timeSpan <= hour) {
                str = String.valueOf(
                        DateUtils.getRelativeTimeSpanString(dateInMillis, now, DateUtils.MINUTE_IN_MILLIS));
            } else if (timeSpan <= dayInMillis) {
                str = String.valueOf(DateUtils.getRelativeTimeSpanString(dateInMillis, now, hour));
            } else {
                str = FORMAT_DAY_MONTH.format(date);
            }
        }
        return str;
    }


    /**
     * Returns the best pattern for the skeleton, or the skeleton itself on API levels that lack
     * {@link DateFormat#getBestDateTimePattern(Locale, String)}.
     */
    @SuppressLint("NewApi")
    public static String getBestDateTimePattern(Locale loc, String skeleton) {
        // JELLY_BEAN_MR2 is API 18, the first level that has DateFormat.getBestDateTimePattern.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ?
               DateFormat.getBestDateTimePattern(loc, skeleton) : skeleton;
    }

    /**
     * Same truncation as getDateWithoutTimeStamp, applied to the current time and returned as
     * epoch milliseconds.
     */
    public static long getStartOfDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
