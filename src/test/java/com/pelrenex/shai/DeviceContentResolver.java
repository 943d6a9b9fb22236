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
 * The device's content service: a change of a URI reaches the observers of that URI and of its
 * ancestors (Robolectric does this much) and, as the platform does, those of its descendants too:
 * a change of content://a/groups reaches an observer of content://a/groups/1/group_posts.
 * Registered in robolectric.properties.
 */
@Implements(ContentResolver.class)
public class DeviceContentResolver extends ShadowContentResolver {

    @Implementation
    @Override
    protected void notifyChange(Uri uri, ContentObserver observer, int flags) {
        super.notifyChange(uri, observer, flags);
        final List<?> entries = ReflectionHelpers.getStaticField(ShadowContentResolver.class, "contentObservers");
        for (Object entry : entries) {
            final Uri observed = ReflectionHelpers.getField(entry, "uri");
            final ContentObserver target = ReflectionHelpers.getField(entry, "observer");
            if (target != observer && String.valueOf(uri.getAuthority()).equals(observed.getAuthority())
                    && String.valueOf(observed.getPath()).startsWith(uri.getPath() + "/")) {
                target.dispatchChange(false, uri);
            }
        }
    }
}
