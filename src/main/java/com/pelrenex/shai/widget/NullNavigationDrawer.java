package com.pelrenex.shai.widget;

import android.support.annotation.IdRes;

import com.pelrenex.shai.model.Profile;

/**
 * Implementación para vistas sin ninguna opción de navegación o menú disponible
 */
public class NullNavigationDrawer extends NavigationDrawer {

    /**
     * Used for layouts without a drawer, so every call here is a no-op.
     */
    @Override
    public void openDrawer() {
        // ignore
    }

    @Override
    public void closeDrawer() {
        // ignore
    }

    @Override
    public boolean isDrawerOpened() {
        // Always reports closed, so callers never try to close a drawer that does not exist.
        return false;
    }

    @Override
    public void setCurrent(@IdRes int navigationId, boolean invokeNavigation) {
        // ignore
    }

    @Override
    public void setProfile(Profile profile) {
        // ignore
    }

    @Override
    public void setNotificationsNumber(@IdRes int navigationId, int notificationsNum) {
        // ignore
    }
}
