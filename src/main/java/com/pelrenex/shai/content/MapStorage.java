/*
 * A process-wide key-value store backed by Hawk, which keeps encrypted values in shared
 * preferences. getInstance creates the single instance on the first call and sets up Hawk; each
 * other method forwards to Hawk's static API.
 */
package com.pelrenex.shai.content;

import android.content.Context;
import android.support.annotation.WorkerThread;

import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.HawkBuilder;
import com.orhanobut.hawk.LogLevel;

public class MapStorage {

  private static final String TAG = MapStorage.class.getSimpleName();
  private static volatile MapStorage sINSTANCE = null;

  private Context mContext;

  //~--- Constructors ----------------------------------------------------------------------------

  private MapStorage(Context context) {
    mContext = context;
    init();
  }


  //~--- Methods ---------------------------------------------------------------------------------

  @WorkerThread
  public static MapStorage getInstance(Context context) {
    // Uses double-checked locking on a volatile field. Only the first caller builds the instance,
    // and the Context from that call is kept for later init() runs; contexts passed afterwards are
    // ignored.
    if (sINSTANCE == null) {
      synchronized(MapStorage.class) {
        if (sINSTANCE == null) {
          sINSTANCE = new MapStorage(context);
        }
      }
    }
    return sINSTANCE;
  }

  @WorkerThread
  public <T> void put(String key, T value) {
    Hawk.put(key, value);
  }

  @WorkerThread
  public <T> T get(String key) {
    return Hawk.get(key);
  }

  @WorkerThread
  public <T> T get(String key, T defaultValue) {
    T result = Hawk.get(key);

    // A stored null and a missing key both return defaultValue.
    return result == null ? defaultValue : result;
  }

  @WorkerThread
  public boolean remove(String key) {
    return Hawk.remove(key);
  }

  @WorkerThread
  public boolean removeAll(String... keys) {
    return Hawk.remove(keys);
  }

  @WorkerThread
  public boolean clear() {
    boolean result = Hawk.clear();

    // Hawk must be initialised again after clearing
    init();

    return result;
  }

  private void init() {
    // Sets medium encryption, shared-preference storage and no logging; clear() repeats this same
    // setup.
    Hawk.init(mContext)
        .setEncryptionMethod(HawkBuilder.EncryptionMethod.MEDIUM)
        .setStorage(HawkBuilder.newSharedPrefStorage(mContext))
        .setLogLevel(LogLevel.NONE)
        .build();
  }
}
