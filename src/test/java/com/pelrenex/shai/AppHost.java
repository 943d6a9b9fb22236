package com.pelrenex.shai;

import android.app.Activity;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.jsoup.Jsoup;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the device's part for the app under Robolectric: starts the launcher activity, follows
 * the activities and services the app starts (resolving implicit intents through the manifest),
 * hands activity results back, finishes web page loads, and runs the main looper while background
 * work completes. User actions (taps, typing, Back) are made by the caller. Each screen reached is
 * shown by {@link #describe()}.
 */
public class AppHost {

    /** One activity of the task, with the request that started it. */
    private static class Record {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final Record caller;
        final int requestCode;

        Record(ActivityController<? extends Activity> controller, Intent intent, Record caller, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.caller = caller;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private final List<Record> mTask = new ArrayList<>();
    private final List<Future<?>> mRunningServices = new ArrayList<>();
    private final ExecutorService mServiceThread = Executors.newSingleThreadExecutor();
    private final Set<WebView> mLoadedPages = new HashSet<>();
    private final List<String> mScreens = new ArrayList<>();
    private int mToastsShown;

    /** Starts the manifest's launcher activity and runs until the app waits for the user. */
    public Activity launch() {
        final Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        startActivity(main, null, -1);
        settle();
        return current();
    }

    /** The activity on top of the task, or null when the task is empty. */
    public Activity current() {
        return mTask.isEmpty() ? null : mTask.get(mTask.size() - 1).activity();
    }

    /** The screens reached so far, one description each. */
    public List<String> screens() {
        return mScreens;
    }

    /** Taps the shown view with this id name or this text (in a shown dialog first). */
    public void tap(String idOrText) {
        find(idOrText).performClick();
        settle();
    }

    /** Types the text into the shown view with this id name. */
    public void type(String idName, String text) {
        ((TextView) find(idName)).setText(text);
        settle();
    }

    /** Chooses an item of the top activity's options menu, by id name. */
    public void menu(String idName) {
        shadowOf(current()).clickMenuItem(id(idName));
        settle();
    }

    /** Swipes the navigation drawer open. */
    public void openDrawer() {
        views(current().getWindow().getDecorView(), DrawerLayout.class).get(0).openDrawer(GravityCompat.START, false);
        settle();
    }

    /** Presses Back. */
    public void back() {
        final Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        } else {
            current().onBackPressed();
        }
        settle();
    }

    /**
     * Runs the main looper, the started activities and services and the background work until
     * nothing has happened for a while.
     */
    public void settle() {
        final long deadline = System.currentTimeMillis() + 30000;
        int quietRounds = 0;
        while (quietRounds < 15 && System.currentTimeMillis() < deadline) {
            quietRounds = step() ? 0 : quietRounds + 1;
            if (quietRounds > 0) {
                sleep(20);
            }
        }
        String screen = describe();
        if (ShadowToast.shownToastCount() > mToastsShown) {
            mToastsShown = ShadowToast.shownToastCount();
            screen += "\n  toast: " + ShadowToast.getTextOfLatestToast();
        }
        if (mScreens.isEmpty() || !mScreens.get(mScreens.size() - 1).equals(screen)) {
            mScreens.add(screen);
        }
    }

    /** The top activity and the texts it shows, with those of a shown dialog. */
    public String describe() {
        final Activity activity = current();
        if (activity == null) {
            return "(the app has ended)";
        }
        final StringBuilder description = new StringBuilder("[" + activity.getClass().getName() + "]");
        if (activity.getTitle() != null) {
            description.append(" title: ").append(activity.getTitle());
        }
        texts(activity.getWindow().getDecorView(), description);
        final Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            description.append("\n  dialog:");
            texts(dialog.getWindow().getDecorView(), description);
        }
        return description.toString();
    }

    private boolean step() {
        boolean changed = false;
        // Time passes on the main thread as it does for the background work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));

        if (!mTask.isEmpty()) {
            // The platform's record of started activities is shared: the top activity started them.
            ShadowActivity.IntentForResult started;
            while ((started = shadowOf(current()).getNextStartedActivityForResult()) != null) {
                if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.intent.getAction())) {
                    allowPermissions(started.intent, started.requestCode);
                } else {
                    startActivity(started.intent, mTask.get(mTask.size() - 1), started.requestCode);
                }
                changed = true;
            }
        }
        for (Record record : new ArrayList<>(mTask)) {
            if (record.activity().isFinishing()) {
                finish(record);
                changed = true;
            }
        }

        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            startService(service);
            changed = true;
        }
        for (Future<?> running : new ArrayList<>(mRunningServices)) {
            if (running.isDone()) {
                mRunningServices.remove(running);
                try {
                    running.get();
                } catch (Exception e) {
                    throw new IllegalStateException("A service failed", e);
                }
            }
            changed = true;
        }

        changed |= finishPageLoads();
        return changed || !shadowOf(Looper.getMainLooper()).isIdle() || loading();
    }

    /** Whether a screen of the task still waits for a loader's result. */
    private boolean loading() {
        for (Record record : mTask) {
            if (record.activity() instanceof FragmentActivity) {
                final FragmentActivity activity = (FragmentActivity) record.activity();
                if (activity.getSupportLoaderManager().hasRunningLoaders()
                        || loading(activity.getSupportFragmentManager().getFragments())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean loading(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            if (fragment.isAdded() && (fragment.getLoaderManager().hasRunningLoaders()
                    || loading(fragment.getChildFragmentManager().getFragments()))) {
                return true;
            }
        }
        return false;
    }

    private void startActivity(Intent intent, Record caller, int requestCode) {
        final ComponentName component = resolve(intent);
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (Record record : new ArrayList<>(mTask)) {
                record.activity().finish();
                finish(record);
            }
        } else if (!mTask.isEmpty()) {
            mTask.get(mTask.size() - 1).controller.pause().stop();
        }
        final Class<? extends Activity> activityClass = loadClass(component.getClassName());
        final Intent explicit = new Intent(intent).setComponent(component);
        final ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, explicit);
        mTask.add(new Record(controller, explicit, caller, requestCode));
        controller.setup();
    }

    /** The system's permission dialog: the user allows what the app asks for. */
    private void allowPermissions(Intent request, int requestCode) {
        final String[] permissions = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        final int[] results = new int[permissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        current().onRequestPermissionsResult(requestCode, permissions, results);
    }

    private void finish(Record record) {
        final boolean wasTop = record == mTask.get(mTask.size() - 1);
        mTask.remove(record);
        final Activity finished = record.activity();
        record.controller.pause().stop().destroy();
        if (wasTop && !mTask.isEmpty()) {
            final Record top = mTask.get(mTask.size() - 1);
            top.controller.restart();
            if (record.caller == top && record.requestCode >= 0) {
                shadowOf(top.activity()).receiveResult(record.intent, shadowOf(finished).getResultCode(),
                                                       shadowOf(finished).getResultIntent());
            }
            top.controller.resume();
        }
    }

    private void startService(final Intent intent) {
        final Class<? extends Service> serviceClass = loadClass(resolveService(intent).getClassName());
        if (IntentService.class.isAssignableFrom(serviceClass)) {
            final ServiceController<? extends Service> controller = Robolectric.buildService(serviceClass, intent).create();
            mRunningServices.add(mServiceThread.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        java.lang.reflect.Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                        handle.setAccessible(true);
                        handle.invoke(controller.get(), intent);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }));
        } else {
            Robolectric.buildService(serviceClass, intent).create().startCommand(0, 1);
        }
    }

    private boolean finishPageLoads() {
        boolean changed = false;
        for (Record record : mTask) {
            for (WebView webView : views(record.activity().getWindow().getDecorView(), WebView.class)) {
                final String url = shadowOf(webView).getLastLoadedUrl();
                if (url != null && mLoadedPages.add(webView) && shadowOf(webView).getWebViewClient() != null) {
                    shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
                    shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
                    changed = true;
                }
            }
        }
        return changed;
    }

    private static ComponentName resolve(Intent intent) {
        if (intent.getComponent() != null) {
            return intent.getComponent();
        }
        final Intent typed = new Intent(intent);
        if (typed.getType() == null && typed.getData() != null) {
            // As the platform does: the provider names the type of a content URI.
            typed.setDataAndType(typed.getData(), typed.resolveType(RuntimeEnvironment.getApplication()));
        }
        final ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(typed, 0);
        if (info == null) {
            throw new IllegalStateException("No activity handles " + typed);
        }
        return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
    }

    private static ComponentName resolveService(Intent intent) {
        if (intent.getComponent() != null) {
            return intent.getComponent();
        }
        final ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
        return new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
    }

    private View find(String idOrText) {
        final Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            final View found = find(dialog.getWindow().getDecorView(), idOrText);
            if (found != null) {
                return found;
            }
        }
        View found = find(current().getWindow().getDecorView(), idOrText);
        // The user scrolls the lists to find what is not on the screen.
        for (RecyclerView list : views(current().getWindow().getDecorView(), RecyclerView.class)) {
            for (int position = 0; found == null && list.isShown() && position < list.getAdapter().getItemCount(); position++) {
                list.scrollToPosition(position);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                found = find(list, idOrText);
            }
        }
        if (found == null) {
            throw new IllegalStateException("Nothing shown as '" + idOrText + "' on " + describe());
        }
        return found;
    }

    private static View find(View root, String idOrText) {
        final int id = id(idOrText);
        if (id != 0) {
            final View byId = root.findViewById(id);
            if (byId != null && byId.isShown()) {
                return byId;
            }
        }
        for (TextView view : views(root, TextView.class)) {
            if (view.isShown() && idOrText.contentEquals(view.getText())) {
                // The clickable view may be a parent of the text.
                View clickable = view;
                while (!clickable.isClickable() && clickable.getParent() instanceof View) {
                    clickable = (View) clickable.getParent();
                }
                return clickable.isClickable() ? clickable : view;
            }
        }
        return null;
    }

    private static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    private static void texts(View root, StringBuilder description) {
        for (View view : views(root, View.class)) {
            if (!view.isShown()) {
                continue;
            }
            if (view instanceof TextView) {
                final TextView textView = (TextView) view;
                CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
                if (textView.getText().length() > 0 && textView.getTransformationMethod() instanceof PasswordTransformationMethod) {
                    text = "********";
                }
                if (text != null && text.length() > 0) {
                    description.append("\n  ").append(text.toString().replace('\n', ' '));
                }
            } else if (view instanceof WebView && shadowOf((WebView) view).getLastLoadedUrl() != null) {
                description.append("\n  ").append(page(shadowOf((WebView) view).getLastLoadedUrl()));
            }
        }
    }

    /** The text of a page the app shows from its assets. */
    private static String page(String url) {
        final String assets = "file:///android_asset/";
        if (!url.startsWith(assets)) {
            return url;
        }
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(url.substring(assets.length()))) {
            return Jsoup.parse(in, "UTF-8", url).text();
        } catch (java.io.IOException e) {
            return url;
        }
    }

    private static <T extends View> List<T> views(View root, Class<T> type) {
        final List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(views(group.getChildAt(i), type));
            }
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<T> loadClass(String name) {
        try {
            return (Class<T>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
