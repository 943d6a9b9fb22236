package com.pelrenex.shai.app;

import android.support.v7.app.AppCompatActivity;

import com.pelrenex.shai.navigation.NavigationManager;

/**
 * Base of every screen of the application. It hands out the {@link NavigationManager} that moves
 * between screens, and lets a screen say whether the panic shortcut belongs on it.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private NavigationManager mNavigationManager;

    /**
     * Created on first use, so it is available from any callback after onCreate.
     */
    public NavigationManager getNavigationManager() {
        // The first call creates the manager for this activity, and every later call returns that
        // same instance. Nothing synchronizes this, so calls belong on the main thread.
        if (mNavigationManager == null) {
            mNavigationManager = new NavigationManager(this);
        }
        return mNavigationManager;
    }

    /**
     * Screens offer the panic shortcut unless they say otherwise, as the setup screens and the
     * screens with their own panic entry do.
     */
    protected boolean shouldShowPanic() {
        return true;
    }
}
