/*
 * Turns navigation requests from one activity into started activities. Content events and the
 * content sections of the menu become implicit intents limited to this application's package, so
 * the manifest's filters choose the screen by action and MIME type. The other menu items, and the
 * two task starters, name an activity class directly. Every start goes through the activity given
 * to the constructor, so calls need that activity to still be able to start others.
 */
package com.pelrenex.shai.navigation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.OnEventListener;
import com.pelrenex.shai.app.about.AboutActivity;
import com.pelrenex.shai.app.dashboard.DashboardActivity;
import com.pelrenex.shai.app.map.MapActivity;
import com.pelrenex.shai.app.panic.PanicActivity;
import com.pelrenex.shai.app.setup.SplashScreenActivity;
import com.pelrenex.shai.app.walkWithMe.WalkWithMeActivity;
import com.pelrenex.shai.content.ChatContract;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.content.EmailContract;

/**
 * Moves between the screens of the application on behalf of one activity.
 * <p>
 * Content events are sent as implicit intents inside this package: the intent carries the action,
 * the content URI and its MIME type (given, or else resolved by the provider), and the manifest's
 * intent filters pick the screen for that action and type. Menu items open the section they name.
 */
public class NavigationManager implements OnEventListener {

    private static final String TAG = NavigationManager.class.getSimpleName();

    /**
     * The activity that starts every intent and whose package name bounds content intents; it is
     * held for as long as the manager lives.
     */
    private final Activity mActivity;

    public NavigationManager(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onEvent(@NonNull Uri event, @NonNull String action, @Nullable String mimeType,
                        @Nullable Bundle eventData) {
        // The action goes through unchanged; for example, viewContent passes Intent.ACTION_VIEW
        // with a table's content URI and no type.
        final Intent intent = new Intent(action);
        // A given MIME type wins over the provider's, as attachment rows have no type of their
        // own.
        if (mimeType != null) {
            // setDataAndType is used rather than setData followed by setType, because each of
            // those two clears the value the other sets.
            intent.setDataAndType(event, mimeType);
        } else {
            intent.setData(event);
        }
        // The package limit keeps other applications' intent filters out of the match. If no
        // screen here matches, startActivity throws ActivityNotFoundException.
        intent.setPackage(mActivity.getPackageName());
        // Extras are copied only when a bundle is given; a null bundle leaves the intent without
        // extras.
        if (eventData != null) {
            intent.putExtras(eventData);
        }

        Logger.d(TAG, "Navigating to %s %s", action, event);

        mActivity.startActivity(intent);
    }

    /**
     * Ids naming a screen class start it on the current task. Content sections go through onEvent
     * as a view of the table's URI with no type, so the provider supplies the type.
     */
    public void onMenuItemSelected(@IdRes int navigationId) {
        switch (navigationId) {
            case R.id.navigation_dashboard:
                startActivity(DashboardActivity.class);
                break;
            case R.id.navigation_map:
                startActivity(MapActivity.class);
                break;
            case R.id.navigation_alerts:
                viewContent(ContentContract.Alert.CONTENT_URI);
                break;
            case R.id.navigation_reports:
                viewContent(ContentContract.Report.CONTENT_URI);
                break;
            case R.id.navigation_news:
                viewContent(ContentContract.NewsItem.CONTENT_URI);
                break;
            case R.id.navigation_events:
                viewContent(ContentContract.Event.CONTENT_URI);
                break;
            case R.id.navigation_members:
                viewContent(ContentContract.User.CONTENT_URI);
                break;
            case R.id.navigation_groups:
                viewContent(ContentContract.Group.CONTENT_URI);
                break;
            case R.id.navigation_chat:
                viewContent(ChatContract.Conversation.CONTENT_URI);
                break;
            case R.id.navigation_email:
                viewContent(EmailContract.Mail.CONTENT_URI);
                break;
            case R.id.navigation_panic:
                startActivity(PanicActivity.class);
                break;
            case R.id.navigation_walk_with_me:
                startActivity(WalkWithMeActivity.class);
                break;
            case R.id.navigation_about:
                startActivity(AboutActivity.class);
                break;
            default:
                // An id with no case here only logs a warning, so a menu item missing from this
                // switch does nothing when tapped.
                Logger.w(TAG, "No navigation for menu item %d", navigationId);
                break;
        }
    }

    /**
     * Opens the main content in a new task, so Back from it leaves the application.
     */
    public void startMainContentActivity() {
        startTask(DashboardActivity.class);
    }

    /**
     * Starts the application over from its first screen, as after logging out.
     */
    public void startMainActivity() {
        startTask(SplashScreenActivity.class);
    }

    /**
     * Views a whole table: ACTION_VIEW with no MIME type and no extras, along the same path as
     * content events.
     */
    private void viewContent(Uri contentUri) {
        onEvent(contentUri, Intent.ACTION_VIEW, null, null);
    }

    /**
     * An explicit start on the current task with no flags, so Back returns to the calling screen.
     */
    private void startActivity(Class<? extends Activity> activityClass) {
        mActivity.startActivity(new Intent(mActivity, activityClass));
    }

    private void startTask(Class<? extends Activity> activityClass) {
        final Intent intent = new Intent(mActivity, activityClass);
        // CLEAR_TASK takes effect only together with NEW_TASK. Together they finish every activity
        // of the task, so the started one becomes its only screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mActivity.startActivity(intent);
    }
}
