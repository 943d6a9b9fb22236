/*
 * Null-tolerant typed readers for Bundle: each returns the caller's default when the bundle itself
 * is null and otherwise defers to the matching Bundle getter. A debug helper logs every key with
 * its value.
 */
package com.pelrenex.core.os;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public class Bundles {

    /**
     * The two-argument Bundle.getString with a default exists only from API 12, hence the target
     * annotation; it also gives the default when the key maps to null.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public static final String getString(
            final Bundle bundle,
            final String key,
            final String defaultValue) {
        return bundle != null ? bundle.getString(key, defaultValue) : defaultValue;
    }

    /**
     * The primitive getters return the default when the key is absent or holds a value of another
     * type.
     */
    public static final int getInteger(
            final Bundle bundle,
            final String key,
            final int defaultValue) {
        return bundle != null ? bundle.getInt(key, defaultValue) : defaultValue;
    }

    public static final float getFloat(
            final Bundle bundle,
            final String key,
            final float defaultValue) {
        return bundle != null ? bundle.getFloat(key, defaultValue) : defaultValue;
    }


    public static final double getDouble(
            final Bundle bundle,
            final String key,
            final double defaultValue) {
        return bundle != null ? bundle.getDouble(key, defaultValue) : defaultValue;
    }

    public static final boolean getBoolean(
            final Bundle bundle,
            final String key,
            final boolean defaultValue) {
        return bundle != null ? bundle.getBoolean(key, defaultValue) : defaultValue;
    }

    /**
     * Returns a boxed Byte; the primitive result of either branch is autoboxed.
     */
    public static final Byte getByte(
            final Bundle bundle,
            final String key,
            final byte defaultValue) {
        return bundle != null ? bundle.getByte(key, defaultValue) : defaultValue;
    }

    public static final char getChar(
            final Bundle bundle,
            final String key,
            final char defaultValue) {
        return bundle != null ? bundle.getChar(key, defaultValue) : defaultValue;
    }

    public static final short getShort(
            final Bundle bundle,
            final String key,
            final short defaultValue) {
        return bundle != null ? bundle.getShort(key, defaultValue) : defaultValue;
    }

    /**
     * Unlike the primitive getters, a key that is present but mapped to null also yields the
     * default, because the fallback is applied after the lookup.
     */
    public static final <T extends Parcelable> T getParcelable(
            final Bundle bundle,
            final String key,
            final T defaultValue) {
        final T _p = bundle != null ? bundle.<T>getParcelable(key) : null;
        return _p != null ? _p : defaultValue;
    }

    /**
     * Same null fallback as getParcelable: a missing or null list gives defaultValue, which may
     * itself be null.
     */
    public static final ArrayList<String> getStringArrayList(
            final Bundle bundle,
            final String key,
            final ArrayList<String> defaultValue) {
        ArrayList<String> _list = bundle != null ? bundle.getStringArrayList(key) : null;
        if (_list == null) {
            _list = defaultValue;
        }
        return _list;
    }

    public static final CharSequence getCharSequence(
            final Bundle bundle,
            final String key,
            final CharSequence defaultValue) {
        return bundle != null ? bundle.getCharSequence(key, defaultValue) : defaultValue;
    }

    /**
     * Logs every key as [key=value] between two marker lines, with each value printed through its
     * toString; a null bundle logs nothing.
     */
    public static void dumpBundle(final String tag, final Bundle bundle) {
        if (bundle != null) {
            final Set<String> keySet = bundle.keySet();
            final Iterator<String> keyIterator = keySet.iterator();
            Log.d(tag, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
            String _key;
            while (keyIterator.hasNext()) {
                _key = keyIterator.next();
                Log.e(tag, '[' + _key + '=' + bundle.get(_key) + ']');
            }
            Log.e(tag, "<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
        }
    }
}
