package com.pelrenex.shai.content;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.WorkerThread;

import java.net.HttpCookie;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Provides a simple interface that maps authorities (hosts) to Cookies {@link Set} and store them in
 * storage
 */
public class CookieManager {

    protected static final String COOKIES = "cookies";
    private static volatile CookieManager sINSTANCE = null;
    private final MapStorage mMapStorage;

    /**
     * Constructor that accepts a {@link Context}
     *
     * @param context The {@link Context} to use
     */
    private CookieManager(Context context) {
        mMapStorage = MapStorage.getInstance(context);
    }

    /**
     * Gets the singleton instance
     *
     * @param context The {@link Context} to use
     * @return The singleton instance
     */
    @WorkerThread
    public static CookieManager getInstance(Context context) {
        // Double-checked locking relies on sINSTANCE being volatile; the context given on later
        // calls is ignored.
        if (sINSTANCE == null)
            synchronized (CookieManager.class) {
                if (sINSTANCE == null) {
                    sINSTANCE = new CookieManager(context);
                }
            }
        return sINSTANCE;
    }

    /**
     * Puts (and merge old {@link HttpCookie}) the key, where value is authority from {@link Uri},
     * and value is the actual cookies {@link Set}
     * <p>
     * Note that this method is {@code synchronized} in order to ensure atomic operations
     *
     * @param endpoint The Uri that has the authority
     * @param cookies  Set of cookies in string
     */
    public synchronized void put(Uri endpoint, Set<String> cookies) {
        // The authority includes any port and user info, so each combination gets its own entry.
        final String endpointKey = endpoint.getAuthority();

        //Get the key and its cookies and put
        Map<String, Set<String>> cookiesMap = (Map<String, Set<String>>) mMapStorage.get(COOKIES);
        if (cookiesMap == null) {
            cookiesMap = new HashMap<>();
        }

        //Check if contains and if so plus the new ones merging
        Set<String> existingCookies = cookiesMap.get(endpointKey);
        if (existingCookies == null) {
            existingCookies = new HashSet<>();
        }
        cookiesMap.put(endpointKey, mergeCookies(cookies, existingCookies));


        //Update
        mMapStorage.put(COOKIES, cookiesMap);

    }

    /**
     * Gets the authority key value of Cookies set
     * <p>
     * Note that this method is {@code synchronized} in order to ensure atomic operations
     *
     * @param endpoint The uri endpoint
     * @return The cookies
     */
    public synchronized Set<String> get(Uri endpoint) {
        final String endpointKey = endpoint.getAuthority();
        Map<String, Set<String>> cookiesMap = (Map<String, Set<String>>) mMapStorage.get(COOKIES);
        // Null means nothing has been stored for any host, or for this one.
        return cookiesMap == null ? null : cookiesMap.get(endpointKey);
    }

    /**
     * Merges old and new set of cookies
     *
     * @param newCookies      Latest cookies
     * @param existingCookies Previously stored cookies
     * @return Merged set
     */
    private Set<String> mergeCookies(Set<String> newCookies, Set<String> existingCookies) {

        //Add them to a map of cookies where key is CookieName (so they are replaced)
        Map<String, HttpCookie> existingCookiesMap = new HashMap<>();
        for (String cookieHeader : existingCookies) {
            // HttpCookie.parse throws IllegalArgumentException on a malformed header, so one bad
            // stored or new string aborts the whole put and nothing is written.
            List<HttpCookie> curCookies = HttpCookie.parse(cookieHeader);
            for (HttpCookie curCookie : curCookies) {
                // Cookie names are the keys; if two headers in one set share a name, which one
                // wins depends on HashSet order.
                existingCookiesMap.put(curCookie.getName(), curCookie);
            }
        }

        //Do the same for new ones
        Map<String, HttpCookie> newCookiesMap = new HashMap<>();
        for (String cookieHeader : newCookies) {
            List<HttpCookie> receivedCookies = HttpCookie.parse(cookieHeader);
            for (HttpCookie receivedCookie : receivedCookies) {
                newCookiesMap.put(receivedCookie.getName(), receivedCookie);
            }
        }

        // merge them, new cookies replace existing ones with the same name
        existingCookiesMap.putAll(newCookiesMap);

        // Transform them back to a set of cookie strings
        Set<String> mergedCookieHeaderSet = new HashSet<>();
        Collection<HttpCookie> cookieCollection = existingCookiesMap.values();
        for (HttpCookie cookie : cookieCollection) {
            // Cookies that have expired, or that the server removed with a zero max-age, are dropped
            if (cookie.hasExpired()) {
                continue;
            }
            // Entries are stored in the form toString gives, and that is what HttpCookie.parse
            // reads back on the next merge.
            mergedCookieHeaderSet.add(cookie.toString());
        }

        return mergedCookieHeaderSet;
    }

}
