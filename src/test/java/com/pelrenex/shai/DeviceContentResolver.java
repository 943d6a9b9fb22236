/*
 * Extends the content resolver shadow. A notifyChange first runs the framework shadow's own
 * delivery, then walks that shadow's observer registry and sends the same URI to every observer
 * registered under a deeper path of the same authority.
 */
package com.pelrenex.shai;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The device's part in content change notifications, as the system plays it: a change notified
 * for a URI also reaches the observers of the URIs below it (the framework's shadow reaches only
 * those of the URI and, when they ask for it, of the URIs above). The chat notifies its whole
 * tree (content://com.chabad.pas/chat) and a conversation's messages are observed below it.
 */
@Implements(ContentResolver.class)
public class DeviceContentResolver extends ShadowContentResolver {

    @Override
    @Implementation
    protected void notifyChange(Uri uri, ContentObserver observer, int flags) {
        super.notifyChange(uri, observer, flags);
        // Trailing slashes become a single one, so /chat and /chat// both give /chat/. Then
        // /chat/5 matches, while /chat itself (already served by super) and a sibling such as
        // /chats do not.
        final String below = uri.getPath() == null ? "/" : uri.getPath().replaceAll("/*$", "/");
        // Reads the shadow's private static registry by field name; each entry holds the observed
        // uri and its observer.
        final List<Object> entries = ReflectionHelpers.getStaticField(ShadowContentResolver.class, "contentObservers");
        for (Object entry : entries) {
            final Uri observed = ReflectionHelpers.getField(entry, "uri");
            final ContentObserver to = ReflectionHelpers.getField(entry, "observer");
            // The observer that sent the change is skipped, and a URI without an authority reaches
            // nobody here.
            if (to != observer && uri.getAuthority() != null && uri.getAuthority().equals(observed.getAuthority())
                    && observed.getPath() != null && observed.getPath().startsWith(below)) {
                to.dispatchChange(false, uri);
            }
        }
    }
}
