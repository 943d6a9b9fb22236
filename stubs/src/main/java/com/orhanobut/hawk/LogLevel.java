// Stand-in for Hawk 1.x (com.orhanobut:hawk): the served 2.x has another API and needs native
// crypto. This stand-in keeps the values in SharedPreferences as JSON (Gson).
package com.orhanobut.hawk;

/**
 * How much Hawk logs. The stand-in logs nothing at any level.
 */
public enum LogLevel {
    FULL, NONE
}
