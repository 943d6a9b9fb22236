package com.pelrenex.shai.operation;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.content.MapStorage;
import com.pelrenex.shai.network.endpoint.ContentEndpoint;
import com.pelrenex.shai.network.service.ContentService;
import com.pelrenex.shai.operation.exceptions.OperationException;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

/**
 * Registers the Firebase push token with the server only when it differs from the token last
 * registered, and stores it once the server takes it. Every exception is logged and swallowed, so
 * callers never see a failure, and the result is always null.
 */
public class PushRegisterOperation extends ContentOperation<Void, Void> {

  private static final String TAG = PushRegisterOperation.class.getSimpleName();
  private static final String FCM_TOKEN = "fcm_token";
  private final MapStorage mMapStorage;

  public PushRegisterOperation(Context context) {
    super(context);

    mMapStorage = MapStorage.getInstance(context);
  }

  @Override
  public Void execute(Void params) throws OperationException {
    Logger.i(TAG, "Registering push token...");

    try {
      String token = FirebaseInstanceId.getInstance().getToken();
      if (refreshToken(token)) {
        ContentService contentService = ContentEndpoint.getInstance(getContext()).getService();
        Response<Void> result = contentService.registerPush(createParams(token)).execute();

        if (result.isSuccessful()) {
          mMapStorage.put(FCM_TOKEN, token);
          Logger.i(TAG, "Registering push token... SUCCEED");
        }
      }
    } catch (Exception e) {
      Logger.w(TAG, "Failed to complete token refresh", e);
      Logger.i(TAG, "Registering push token... FAILED");
      return null;
    }

    Logger.i(TAG, "Registering push token... DONE");

    return null;
  }

  /**
   * Returns true when no token is stored yet or the stored one differs. An identical token returns
   * false and skips the request: stored "a" with current "a" gives false.
   */
  private boolean refreshToken(String token) {
    String oldToken = (String) mMapStorage.get(FCM_TOKEN);
    boolean changed;

    if (TextUtils.isEmpty(oldToken) || !oldToken.equals(token)) {
      changed = true;
    } else {
      changed = false;
    }
    return changed;
  }

  private Map<String, Object> createParams(String token) {
    Map<String, Object> map = new HashMap<>();
    map.put("token", token);
    map.put("deviceType", "ANDROID");
    return map;
  }
}
