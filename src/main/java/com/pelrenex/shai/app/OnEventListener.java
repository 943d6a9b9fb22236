package com.pelrenex.shai.app;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Interface definition for a callback to be invoked when an action is executed.
 */
public interface OnEventListener {

    /**
     * Called when an action is executed.
     *
     * @param event     The URI associated with the event
     * @param action    The action associated with the event
     * @param mimeType  The MIME type of the URI
     * @param eventData The data associated with the event
     */
    void onEvent(@NonNull Uri event, @NonNull String action, @Nullable String mimeType,
                 @Nullable Bundle eventData);
}
