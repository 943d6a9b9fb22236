// Stand-in for Hawk 1.x (com.orhanobut:hawk): the served 2.x has another API and needs native
// crypto. This stand-in keeps the values in SharedPreferences as JSON (Gson).
package com.orhanobut.hawk;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Key-value store. Each value is kept as "&lt;type&gt;@&lt;json&gt;", where the type names the
 * value's class and, for maps and collections, the classes found inside them (e.g.
 * "java.util.HashMap&lt;java.lang.String,java.util.HashSet&lt;java.lang.String&gt;&gt;"), so
 * {@link #get(String)} gives back a value of the type that was put.
 */
public final class Hawk {

    static volatile Storage sStorage;

    private static final Gson GSON = new Gson();

    private Hawk() {
    }

    public static HawkBuilder init(Context context) {
        return new HawkBuilder(context);
    }

    /**
     * Putting null removes the key.
     */
    public static <T> boolean put(String key, T value) {
        if (value == null) {
            return remove(key);
        }
        return storage().put(key, typeName(value) + "@" + GSON.toJson(value));
    }

    /**
     * Null when the key is absent.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key) {
        String stored = storage().get(key);
        if (stored == null) {
            return null;
        }
        int separator = stored.indexOf('@');
        try {
            Type type = parseType(stored.substring(0, separator), new int[]{0});
            return (T) GSON.fromJson(stored.substring(separator + 1), type);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Unknown stored type: " + stored.substring(0, separator), e);
        }
    }

    public static boolean remove(String key) {
        return storage().remove(key);
    }

    public static boolean remove(String... keys) {
        return storage().remove(keys);
    }

    public static boolean clear() {
        return storage().clear();
    }

    private static Storage storage() {
        Storage storage = sStorage;
        if (storage == null) {
            throw new IllegalStateException("Hawk is not initialised: call Hawk.init(context)...build()");
        }
        return storage;
    }

    /**
     * The class of the value, with the types of the first entry of a map or the first element of
     * a collection as its arguments (Object when empty or null).
     */
    private static String typeName(Object value) {
        if (value == null) {
            return Object.class.getName();
        }
        String name = value.getClass().getName();
        if (value instanceof Map) {
            Iterator<? extends Map.Entry<?, ?>> entries = ((Map<?, ?>) value).entrySet().iterator();
            Map.Entry<?, ?> entry = entries.hasNext() ? entries.next() : null;
            return name + "<" + typeName(entry != null ? entry.getKey() : null) + ","
                    + typeName(entry != null ? entry.getValue() : null) + ">";
        }
        if (value instanceof Collection) {
            Iterator<?> elements = ((Collection<?>) value).iterator();
            return name + "<" + typeName(elements.hasNext() ? elements.next() : null) + ">";
        }
        return name;
    }

    /**
     * Reads one type name starting at position[0], leaving position[0] after it.
     */
    private static Type parseType(String text, int[] position) throws ClassNotFoundException {
        int start = position[0];
        while (position[0] < text.length() && "<,>".indexOf(text.charAt(position[0])) < 0) {
            position[0]++;
        }
        Class<?> rawType = Class.forName(text.substring(start, position[0]));
        if (position[0] < text.length() && text.charAt(position[0]) == '<') {
            List<Type> arguments = new ArrayList<>();
            do {
                position[0]++;
                arguments.add(parseType(text, position));
            } while (text.charAt(position[0]) == ',');
            position[0]++;
            return TypeToken.getParameterized(rawType, arguments.toArray(new Type[arguments.size()])).getType();
        }
        return rawType;
    }
}
