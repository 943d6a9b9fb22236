/*
 * Plays device and user for an Android app under Robolectric, so a test can walk through the app's
 * screens and read what each shows. Every action ends in settle(), which calls step() over and
 * over. Each step pumps the main looper, turns the activities the app started into Record entries
 * of mTask, runs started services (intent services on one background thread, the rest through
 * DeviceServices), completes web page loads and advances drawer slides. It stops after fifteen
 * quiet rounds or thirty seconds. Then settle() appends describe()'s text, plus new toasts and the
 * queued mEvents, to mScreens unless it equals the last entry. Views are found by id name or shown
 * text across windows(), topmost first, scrolling lists when needed.
 */
package com.pelrenex.shai;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tokenautocomplete.ViewSpan;

import org.jsoup.Jsoup;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.Map;
import java.util.concurrent.Future;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the device's part for the app under Robolectric: starts the launcher activity, follows
 * the activities and services the app starts (resolving implicit intents through the manifest),
 * binds services as the system does ({@link DeviceServices}), hands activity results back, answers
 * pickers and cameras as the device's apps would, finishes web page loads, delivers pushes, keeps
 * the device's location, and runs the main looper while background work completes. User actions
 * (taps, typing, Back, rotation, a notification opened) are made by the caller. Each screen
 * reached is shown by {@link #describe()}.
 */
public class AppHost {

    /** The package of the device's own gallery, file manager and camera. */
    private static final String DEVICE_APPS = "com.android.device";

    /** One activity of the task, with the request that started it. */
    private static class Record {
        /**
         * Drives this activity's lifecycle; every other method reaches the activity itself through
         * it.
         */
        final ActivityController<? extends Activity> controller;
        /**
         * The intent with its component filled in by startActivity; finish() hands it back as the
         * request when it delivers this activity's result.
         */
        final Intent intent;
        /**
         * The record that was on top when this one was started for a result, or null for launches,
         * start() and notification stacks; finish() only returns a result when this caller is the
         * new top.
         */
        final Record caller;
        /**
         * -1 when no result is expected; finish() only delivers a result for values of 0 or more.
         */
        final int requestCode;
        /** False for a parent of a task stack until Back reaches it. */
        boolean created = true;

        Record(ActivityController<? extends Activity> controller, Intent intent, Record caller, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.caller = caller;
            this.requestCode = requestCode;
        }

        /**
         * Always asks the controller, so callers see the instance it holds now rather than one
         * captured when the record was made.
         */
        Activity activity() {
            return controller.get();
        }
    }

    /**
     * The back stack, bottom first: the last element is the top activity that current() returns,
     * and entries whose created is false are parents from a notification's stack that have not
     * been built yet.
     */
    private final List<Record> mTask = new ArrayList<>();
    /**
     * Intent services handed to the background thread, keyed by their future, so step() can
     * destroy each controller once its work is done; insertion order is kept.
     */
    private final Map<Future<?>, ServiceController<? extends Service>> mRunningServices = new java.util.LinkedHashMap<>();
    /**
     * A single thread, so the work of every intent service runs one job at a time, off the thread
     * that pumps the main looper.
     */
    private final ExecutorService mServiceThread = Executors.newSingleThreadExecutor();
    /**
     * Web views whose load was already completed; Set.add returning false keeps finishPageLoads
     * from firing the client callbacks twice for the same view.
     */
    private final Set<WebView> mLoadedPages = new HashSet<>();
    /**
     * One text per distinct screen state, appended by settle().
     */
    private final List<String> mScreens = new ArrayList<>();
    /**
     * Things that happen off screen between two settle() calls, such as leaving the app or a
     * device app answering; settle() appends them to the next screen text and clears the list.
     */
    private final List<String> mEvents = new ArrayList<>();
    /**
     * Toasts already reported, compared with ShadowToast's running count so each new batch of
     * toasts is reported once.
     */
    private int mToastsShown;

    /**
     * Sets up the shared Robolectric environment; it must run before launch(), because resolve()
     * can only route requests to the device apps once the package manager knows them.
     */
    public AppHost() {
        // A new process: no service runs yet.
        DeviceServices.reset();
        // The device's gallery, file manager and camera, its camera, microphone and storage.
        final IntentFilter pick = new IntentFilter(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_DEFAULT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            // The picker filter matches GET_CONTENT with any MIME type, so resolve() sends every
            // content request to the Files component; the exception can only come from a malformed
            // type.
            pick.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        // Both capture actions go to the Camera component; answer() tells image and video apart by
        // the action.
        final IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addAction(MediaStore.ACTION_VIDEO_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        // Both components live in DEVICE_APPS, which is how startActivity recognises them and
        // calls answer() instead of building an activity.
        final ComponentName files = new ComponentName(DEVICE_APPS, DEVICE_APPS + ".Files");
        final ComponentName camera = new ComponentName(DEVICE_APPS, DEVICE_APPS + ".Camera");
        final PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(packageManager).addActivityIfNotPresent(files);
        shadowOf(packageManager).addIntentFilterForActivity(files, pick);
        shadowOf(packageManager).addActivityIfNotPresent(camera);
        shadowOf(packageManager).addIntentFilterForActivity(camera, capture);
        // The reported features let the app's hardware checks pass.
        shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        // Mounted external storage lets sampleFile write into the public directories.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers DeviceMediaStore under the media authority, so ContentResolver calls to that
        // authority reach the provider below.
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        // Its media player plays whatever it is given, for five seconds.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    /**
     * The device's media store, as far as a camera's output needs it: the platform has an app's
     * file URI for the camera scanned, and the file keeps being named by its path.
     */
    public static class DeviceMediaStore extends android.content.ContentProvider {
        @Override
        public android.os.Bundle call(String method, String path, android.os.Bundle extras) {
            final android.os.Bundle out = new android.os.Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        @Override
        public boolean onCreate() {
            // True tells the platform that the provider has loaded.
            return true;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Nothing is stored, so queries find nothing and the writes below change nothing.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Starts the manifest's launcher activity and runs until the app waits for the user. */
    public Activity launch() {
        // An implicit launcher intent limited to the app's own package; resolve() finds the
        // manifest's launcher activity through the package manager.
        final Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // No caller and a request code of -1: the launcher expects no result.
        startActivity(main, null, -1);
        settle();
        return current();
    }

    /** Starts an activity of the app as a link or another app would. */
    public Activity start(Intent intent) {
        // The flag goes on a copy, so the caller's intent stays unchanged; without CLEAR_TASK the
        // new activity is stacked on top of whatever the task already holds.
        startActivity(new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), null, -1);
        settle();
        return current();
    }

    /** The activity on top of the task, or null when the task is empty. */
    public Activity current() {
        return mTask.isEmpty() ? null : mTask.get(mTask.size() - 1).activity();
    }

    /** The screens reached so far, one description each. */
    public List<String> screens() {
        // Returns the live list, so later settle() calls keep adding to what the caller holds.
        return mScreens;
    }

    /**
     * Taps the shown view with this id name or this text (in the topmost window first); a row of
     * a list is clicked as a list item.
     */
    public void tap(String idOrText) {
        // find() throws when nothing matches, so view is never null below.
        View view = find(idOrText);
        // An id of 0 means the name is not a resource id of the app; a found view with a different
        // id was matched by its text instead.
        if (id(idOrText) == 0 || view.getId() != id(idOrText)) {
            // A text: the finger lands on the clickable view around it, or on the list's row.
            while (!view.isClickable() && !(view.getParent() instanceof AdapterView) && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
        }
        // A clickable row handles its own click; only a row that is not clickable goes through the
        // list, so the list's item-click listener gets the row's position and id.
        if (view.getParent() instanceof AdapterView && !view.isClickable()) {
            final AdapterView<?> list = (AdapterView<?>) view.getParent();
            final int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else if (view.isEnabled()) {
            // A disabled control takes the finger without a click.
            view.performClick();
        }
        settle();
    }

    /** Presses and holds the shown view with this id name or this text, or the view around it that takes it. */
    public void longTap(String idOrText) {
        View view = find(idOrText);
        // Unlike tap, the climb does not stop at list rows; if no view takes a long press,
        // performLongClick runs on the root.
        while (!view.isLongClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performLongClick();
        settle();
    }

    /** Puts a finger on the shown view with this id name or text and keeps it there. */
    public void press(String idOrText) {
        // Only ACTION_DOWN is sent, so the view sees a finger that stays down until release()
        // sends ACTION_UP.
        touch(find(idOrText), android.view.MotionEvent.ACTION_DOWN);
    }

    /** Lifts the finger from the shown view with this id name or text. */
    public void release(String idOrText) {
        touch(find(idOrText), android.view.MotionEvent.ACTION_UP);
    }

    private void touch(View view, int action) {
        // Down time and event time are both the current uptime, and the point is the view's centre
        // in its own coordinates: a 100 by 40 view is touched at 50, 20.
        final long now = SystemClock.uptimeMillis();
        final android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now, action,
                view.getWidth() / 2f, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        // obtain takes the event from a pool; recycle returns it once dispatch is done.
        event.recycle();
        settle();
    }

    /**
     * Types the text into the shown view with this id name; into an autocomplete field it goes
     * through the field's input connection, as a keyboard sends it.
     */
    public void type(String idName, String text) {
        // Only a TextView can take typed text; any other view fails this cast.
        final TextView field = (TextView) find(idName);
        if (field instanceof AutoCompleteTextView) {
            // Focus comes first, so the field receives the text while focused, the state in which
            // it shows suggestions; the 1 puts the cursor after the committed text.
            field.requestFocus();
            field.onCreateInputConnection(new EditorInfo()).commitText(text, 1);
        } else {
            // setText replaces the whole content rather than appending to it.
            field.setText(text);
        }
        settle();
    }

    /** Chooses an item of the top activity's options menu, by id name. */
    public void menu(String idName) {
        // The id name is resolved against the app's resources; a name that is no id resolves to 0.
        shadowOf(current()).clickMenuItem(id(idName));
        settle();
    }

    /** Swipes the navigation drawer open. */
    public void openDrawer() {
        // Opens the first DrawerLayout in the top activity's window at once, without the slide.
        views(current().getWindow().getDecorView(), DrawerLayout.class).get(0).openDrawer(GravityCompat.START, false);
        settle();
    }

    /** Presses Back: the key goes down and up through the topmost window. */
    public void back() {
        // windows() lists the topmost window first, so a shown dialog receives Back before the
        // activity does.
        final View window = windows().get(0);
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** Turns the device: the current screen goes through the configuration change. */
    public void rotate() {
        // Picks the opposite of the current orientation: landscape goes to portrait, and anything
        // else goes to landscape.
        final boolean landscape = current().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        // The leading plus adds the qualifier to those already set instead of replacing them.
        RuntimeEnvironment.setQualifiers(landscape ? "+port" : "+land");
        // recreate takes the top activity through the configuration change; show then marks its
        // window visible again.
        show(mTask.get(mTask.size() - 1).controller.recreate(), true);
        settle();
    }

    /** The device's location fix, from each of its providers. */
    public void location(double latitude, double longitude) {
        final LocationManager locationManager =
                (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Both providers get the same fix, so the app sees it whichever provider it listens to.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            final Location fix = new Location(provider);
            fix.setLatitude(latitude);
            fix.setLongitude(longitude);
            fix.setAccuracy(10f);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(locationManager).simulateLocation(fix);
        }
        // The device keeps the fix a second: long enough for what the app passes on twice a second.
        final long until = System.currentTimeMillis() + 1000;
        // Each settle() waits for at least fifteen quiet rounds of about 20 ms, so one second of
        // wall time is roughly three or four calls; do-while makes sure there is at least one.
        do {
            settle();
        } while (System.currentTimeMillis() < until);
    }

    /** Time moves on to the app's next alarm, which the device fires. */
    public void nextAlarm() {
        final ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE));
        // Fires the earliest alarm the shadow has scheduled, then lets the app react.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        settle();
    }

    /** A push message with this data (a JSON object), as the device's push service delivers it. */
    public void push(String data) {
        // startService only records the intent; step() later takes it from the application's
        // shadow and passes it to DeviceServices.
        final Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        final JsonObject json = new JsonParser().parse(data).getAsJsonObject();
        // Each top-level member becomes a string extra: primitives by their plain value, nested
        // objects and arrays as JSON text. For {"a":1,"b":{"c":2}} the extras are a = "1" and b =
        // {"c":2}.
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            message.putExtra(entry.getKey(), entry.getValue().isJsonPrimitive()
                    ? entry.getValue().getAsString() : entry.getValue().toString());
        }
        RuntimeEnvironment.getApplication().startService(message);
        settle();
    }

    /** The device's push service renews the install's push token and tells the app. */
    public void newPushToken() {
        try {
            // Drops the current instance id and its tokens before the app is told, so the token it
            // asks for next is a new one.
            com.google.firebase.iid.FirebaseInstanceId.getInstance().deleteInstanceId();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        RuntimeEnvironment.getApplication().startService(new Intent("com.google.firebase.INSTANCE_ID_EVENT")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        settle();
    }

    /** Opens the n-th posted notification (from 1): its content intent, with its task stack. */
    public void openNotification(int number) {
        // Numbering starts at 1 and follows the shadow's order of active notifications, the same
        // numbering that describe() prints.
        final StatusBarNotification posted = notifications().get(number - 1);
        final PendingIntent content = posted.getNotification().contentIntent;
        // Auto-cancel notifications are removed before their intent runs, as the status bar
        // removes them on a tap.
        if ((posted.getNotification().flags & android.app.Notification.FLAG_AUTO_CANCEL) != 0) {
            notificationManager().cancel(posted.getTag(), posted.getId());
        }
        final ShadowPendingIntent pending = shadowOf(content);
        if (pending.isActivity()) {
            // The saved intents form the whole stack, bottom first; a plain activity intent gives
            // a stack of one.
            final Intent[] stack = pending.getSavedIntents();
            for (int i = 0; i < stack.length; i++) {
                // Only the top of the stack is created now.
                startActivity(stack[i], null, -1, i == stack.length - 1);
            }
        } else if (pending.isService()) {
            RuntimeEnvironment.getApplication().startService(pending.getSavedIntent());
        } else {
            // Anything that is neither an activity nor a service is sent as a broadcast.
            RuntimeEnvironment.getApplication().sendBroadcast(pending.getSavedIntent());
        }
        settle();
    }

    /** The user waits: time passes for the app's timers and its background work alike. */
    public void waitFor(int seconds) {
        // Measured in the looper's uptime, which step() advances by 20 ms per call: three seconds
        // is about 150 steps.
        final long end = SystemClock.uptimeMillis() + seconds * 1000L;
        while (SystemClock.uptimeMillis() < end) {
            // Sleeps in real time only when nothing happened and nothing is due on the main
            // thread, giving the background thread time without slowing busy steps.
            if (!step() && !mainThreadBusy()) {
                sleep(20);
            }
        }
        settle();
    }

    /**
     * Runs the main looper, the started activities and services and the background work until
     * nothing has happened for a while.
     */
    public void settle() {
        // Thirty seconds of wall time bound the loop even when the app never goes quiet.
        final long deadline = System.currentTimeMillis() + 30000;
        int quietRounds = 0;
        while (quietRounds < 15 && System.currentTimeMillis() < deadline) {
            // Any change resets the count, so fifteen quiet steps in a row are needed, at least
            // 300 ms of looper time.
            quietRounds = step() ? 0 : quietRounds + 1;
            // While the main thread waits for background work, time passes for both alike.
            if (!mainThreadBusy()) {
                sleep(20);
            }
        }
        String screen = describe();
        // Only the latest toast's text is reported, even if several appeared since the last
        // settle.
        if (ShadowToast.shownToastCount() > mToastsShown) {
            mToastsShown = ShadowToast.shownToastCount();
            screen += "\n  toast: " + ShadowToast.getTextOfLatestToast();
        }
        for (String event : mEvents) {
            screen += "\n  " + event;
        }
        mEvents.clear();
        // A screen equal to the previous entry is not added again, so repeated settles with no
        // change leave mScreens as it was.
        if (mScreens.isEmpty() || !mScreens.get(mScreens.size() - 1).equals(screen)) {
            mScreens.add(screen);
        }
    }

    /**
     * The top activity and the texts it shows (the map's markers by title), those of the windows
     * shown over it, and the posted notifications.
     */
    public String describe() {
        final Activity activity = current();
        if (activity == null) {
            return "(the app has ended)";
        }
        // Starts with the class name in brackets, as in "[a.b.MainActivity] title: Home", followed
        // by one indented line per shown text.
        final StringBuilder description = new StringBuilder("[" + activity.getClass().getName() + "]");
        if (activity.getTitle() != null) {
            description.append(" title: ").append(activity.getTitle());
        }
        texts(activity.getWindow().getDecorView(), description);
        // windows() ends with the activity's own decor view, which is skipped here because it was
        // described above.
        for (View window : windows()) {
            if (window != activity.getWindow().getDecorView()) {
                description.append("\n  dialog:");
                texts(window, description);
            }
        }
        final List<StatusBarNotification> notifications = notifications();
        // Numbered from 1, matching the argument of openNotification.
        for (int i = 0; i < notifications.size(); i++) {
            final android.os.Bundle extras = notifications.get(i).getNotification().extras;
            description.append("\n  notification ").append(i + 1).append(": ")
                    .append(extras.getCharSequence(android.app.Notification.EXTRA_TITLE)).append(" - ")
                    .append(extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
        }
        return description.toString();
    }

    /**
     * One round of the device; returning true means something moved, and settle() then does not
     * count the round as quiet.
     */
    private boolean step() {
        boolean changed = false;
        // Time passes on the main thread as it does for the background work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));

        if (!mTask.isEmpty()) {
            // The platform's record of started activities is shared: the top activity started them.
            ShadowActivity.IntentForResult started;
            // current() is read again for every poll, so after a start the poll goes through the
            // new top, whose shadow reads the same record; each polled start is removed, so it is
            // handled only once.
            while ((started = shadowOf(current()).getNextStartedActivityForResult()) != null) {
                // A permission request never becomes an activity; the system dialog is answered on
                // the spot.
                if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.intent.getAction())) {
                    allowPermissions(started.intent, started.requestCode);
                } else {
                    startActivity(started.intent, mTask.get(mTask.size() - 1), started.requestCode);
                }
                changed = true;
            }
        }
        // Iterates over a copy, because finish() removes records from mTask; parents that were
        // never created are skipped since their lifecycle never ran.
        for (Record record : new ArrayList<>(mTask)) {
            if (record.created && record.activity().isFinishing()) {
                finish(record);
                changed = true;
            }
        }

        Intent service;
        // Services started anywhere in the app land in the application shadow's queue, which is
        // polled until empty.
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            startService(service);
            changed = true;
        }
        // Iterates over a copy of the keys, because finished services are removed inside the loop.
        for (Future<?> running : new ArrayList<>(mRunningServices.keySet())) {
            if (running.isDone()) {
                // The intent handled, the service stops.
                DeviceServices.destroy(mRunningServices.remove(running));
                try {
                    // get() rethrows what the service's work threw, wrapped, which fails the test.
                    running.get();
                } catch (Exception e) {
                    throw new IllegalStateException("A service failed", e);
                }
            }
            // Counts as a change even while the service is still running, so settle() does not
            // count quiet rounds while any intent service is pending.
            changed = true;
        }
        // The device draws a frame: animations driven from drawing (the drawer's slide) advance.
        for (View window : windows()) {
            for (DrawerLayout drawerLayout : views(window, DrawerLayout.class)) {
                // computeScroll moves the drawer's drag helper one step, as a drawn frame would.
                drawerLayout.computeScroll();
            }
        }
        // The push service waits until the app has handled its messages.
        changed |= DeviceServices.startedAndRunning(FirebaseMessagingService.class);

        changed |= finishPageLoads();
        // A step also counts as busy when the main thread has due messages or a loader is still
        // running, even if nothing new was started.
        return changed || mainThreadBusy() || loading();
    }

    /** Whether the main thread has work due, other than drawing the next frame of an animation. */
    private static boolean mainThreadBusy() {
        // Walks the queue's private message list while holding the queue's lock, as MessageQueue
        // itself does, so the list cannot change during the walk.
        final MessageQueue queue = Looper.getMainLooper().getQueue();
        synchronized (queue) {
            for (Message message = ReflectionHelpers.getField(queue, "mMessages"); message != null;
                 message = ReflectionHelpers.getField(message, "next")) {
                // Posted runnables are judged by their class, plain messages by their handler.
                final Object handler = message.getCallback() != null ? message.getCallback() : message.getTarget();
                // Only messages due now count; delayed messages and Choreographer frame callbacks
                // do not, so an endless animation cannot keep settle() busy forever.
                if (message.getWhen() <= SystemClock.uptimeMillis() && handler != null
                        && !handler.getClass().getName().startsWith("android.view.Choreographer")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether a screen of the task still waits for a loader's result. */
    private boolean loading() {
        for (Record record : mTask) {
            // Parents that were never created are skipped, since their lifecycle never ran.
            if (record.created && record.activity() instanceof FragmentActivity) {
                final FragmentActivity activity = (FragmentActivity) record.activity();
                if (activity.getSupportLoaderManager().hasRunningLoaders()
                        || loading(activity.getSupportFragmentManager().getFragments())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Recurses into child fragment managers, so a loader of a nested fragment counts too;
     * fragments that are not added are ignored.
     */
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
        // The usual start: the activity is created at once.
        startActivity(intent, caller, requestCode, true);
    }

    /**
     * create is false only for the lower entries of a notification's stack, which stay mere
     * records until finish() reaches them.
     */
    private void startActivity(Intent intent, Record caller, int requestCode, boolean create) {
        final ComponentName component = resolve(intent);
        // With no handler the start is only recorded as an event: the task is unchanged and the
        // caller gets no result.
        if (component == null) {
            // The intent prints a phone number masked, so its data follows in full.
            mEvents.add("leaves the app: " + intent + (intent.getData() == null ? "" : " " + intent.getData()));
            return;
        }
        // Device apps never join the task; answer() hands their result back at once.
        if (component.getPackageName().equals(DEVICE_APPS)) {
            answer(intent, caller, requestCode);
            return;
        }
        // CLEAR_TASK finishes every created activity and drops parents that were never created,
        // leaving the new activity alone in the task.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (Record record : new ArrayList<>(mTask)) {
                if (record.created) {
                    record.activity().finish();
                    finish(record);
                } else {
                    mTask.remove(record);
                }
            }
        } else if (!mTask.isEmpty() && mTask.get(mTask.size() - 1).created) {
            // Otherwise the old top loses focus, is hidden, paused and stopped, but stays in the
            // task for Back.
            show(mTask.get(mTask.size() - 1).controller.windowFocusChanged(false), false).pause().stop();
        }
        final Class<? extends Activity> activityClass = loadClass(component.getClassName());
        // The stored intent names its component, so both the new activity's intent and the request
        // returned with its result carry it.
        final Intent explicit = new Intent(intent).setComponent(component);
        final ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, explicit);
        final Record record = new Record(controller, explicit, caller, requestCode);
        mTask.add(record);
        // Overrides the constructor's default of true.
        record.created = create;
        if (create) {
            // setup runs create, start, post-create, resume and visible; focus is then granted and
            // the window marked visible.
            show(controller.setup().windowFocusChanged(true), true);
        }
    }

    /**
     * The device's gallery, file manager or camera: picks or records a small file of the asked
     * type, which it makes, and hands it back to the caller.
     */
    private void answer(Intent request, Record caller, int requestCode) {
        // Anything but GET_CONTENT is a capture request, for an image or a video.
        final boolean capture = !Intent.ACTION_GET_CONTENT.equals(request.getAction());
        // Capture types are fixed; a picker uses the intent's type, and a missing type becomes the
        // string "null", which fails the check below.
        final String type = MediaStore.ACTION_VIDEO_CAPTURE.equals(request.getAction()) ? "video/mp4"
                : capture ? "image/jpeg" : String.valueOf(request.getType());
        if (!type.matches("(\\*|application|audio|font|image|message|model|multipart|text|video)/.+")) {
            // No file on the device is of a type that is no MIME type: the user backs out.
            mEvents.add("device has no file of type " + type);
            // The cancelled result goes to the top activity, which sent the request.
            shadowOf(current()).receiveResult(request, Activity.RESULT_CANCELED, null);
            return;
        }
        final Intent result = new Intent();
        try {
            if (capture) {
                // The camera writes where the app asked, through a plain file stream for file URIs
                // and through the content resolver otherwise; EXTRA_OUTPUT must be set.
                final Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                try (OutputStream out = "file".equals(output.getScheme()) ? new FileOutputStream(output.getPath())
                        : RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
                    writeSample(type, out);
                }
                // The result's data is the same output URI.
                result.setData(output);
            } else {
                // A picked file is written into the public directory for its type and returned as
                // a file URI.
                final File file = sampleFile(type);
                try (OutputStream out = new FileOutputStream(file)) {
                    writeSample(type, out);
                }
                result.setData(Uri.fromFile(file));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        mEvents.add("device answered " + request.getAction() + " with " + result.getData());
        final Activity top = current();
        // Delivered through the top activity's shadow as the result for the original request.
        shadowOf(top).receiveResult(request, Activity.RESULT_OK, result);
    }

    private static File sampleFile(String type) {
        final String folder;
        final String name;
        if (type.startsWith("image/")) {
            folder = Environment.DIRECTORY_PICTURES;
            name = "photo.png";
        } else if (type.startsWith("video/")) {
            folder = Environment.DIRECTORY_MOVIES;
            name = "clip.mp4";
        } else if (type.startsWith("audio/")) {
            folder = Environment.DIRECTORY_MUSIC;
            name = "sound.m4a";
        } else {
            folder = Environment.DIRECTORY_DOWNLOADS;
            name = "document.pdf";
        }
        final File directory = Environment.getExternalStoragePublicDirectory(folder);
        // mkdirs makes sure the folder exists before the stream creates the file; the folder may
        // already be there.
        directory.mkdirs();
        return new File(directory, name);
    }

    /** A small file of the type: an image, an MP4 or M4A header, or a one-page PDF. */
    private static void writeSample(String type, OutputStream out) throws IOException {
        if (type.startsWith("image/")) {
            // 16 by 16 pixels of one colour; JPEG types are encoded as JPEG and every other image
            // type as PNG.
            final BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 16; x++) {
                for (int y = 0; y < 16; y++) {
                    image.setRGB(x, y, 0x3366cc);
                }
            }
            ImageIO.write(image, type.endsWith("jpeg") ? "jpg" : "png", out);
        } else if (type.startsWith("video/") || type.startsWith("audio/")) {
            // Video and audio share one header layout and differ only in the brand text.
            final String brand = type.startsWith("video/") ? "mp42" : "M4A ";
            out.write(new byte[]{0, 0, 0, 0x18});
            out.write(("ftyp" + brand + "\0\0\0\0" + brand + "isom").getBytes(StandardCharsets.US_ASCII));
        } else {
            out.write(("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
                    + "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                    + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>endobj\n"
                    + "trailer<</Root 1 0 R>>\n%%EOF\n").getBytes(StandardCharsets.US_ASCII));
        }
    }

    /**
     * The window manager shows the activity's window, or hides it once another covers it, as the
     * views read it (View.getWindowVisibility, which an autocomplete field checks before it shows
     * its suggestions). Robolectric leaves every window GONE; drawing stays as Robolectric has it.
     */
    private static ActivityController<? extends Activity> show(ActivityController<? extends Activity> controller,
                                                               boolean visible) {
        // mAttachInfo is null until the decor view is attached to a window, and then there is
        // nothing to set.
        final Object attachInfo = ReflectionHelpers.getField(controller.get().getWindow().getDecorView(), "mAttachInfo");
        if (attachInfo != null) {
            ReflectionHelpers.setField(attachInfo, "mWindowVisibility", visible ? View.VISIBLE : View.GONE);
        }
        // Returns the controller so the lifecycle calls can chain through it.
        return controller;
    }

    /** The system's permission dialog: the user allows what the app asks for. */
    private void allowPermissions(Intent request, int requestCode) {
        // Every permission asked for is granted in the shadow first, so later checks pass, and
        // then reported to the top activity with PERMISSION_GRANTED for each.
        final String[] permissions = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        final int[] results = new int[permissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        current().onRequestPermissionsResult(requestCode, permissions, results);
    }

    private void finish(Record record) {
        // Decided before removal: only finishing the top changes which activity is shown.
        final boolean wasTop = record == mTask.get(mTask.size() - 1);
        mTask.remove(record);
        final Activity finished = record.activity();
        // The finished activity is run down whatever its place in the task.
        record.controller.pause().stop().destroy();
        if (wasTop && !mTask.isEmpty()) {
            final Record top = mTask.get(mTask.size() - 1);
            if (!top.created) {
                // A parent of the task stack is created when Back reaches it.
                top.created = true;
                show(top.controller.setup().windowFocusChanged(true), true);
                return;
            }
            // The stopped activity comes back; its result is delivered after the restart and
            // before the resume.
            top.controller.restart();
            // Only for a start for result (code 0 or more) whose caller is the activity now on
            // top; a launcher start has code -1 and gets nothing back.
            if (record.caller == top && record.requestCode >= 0) {
                // Result code and data are what the finished activity set with setResult.
                shadowOf(top.activity()).receiveResult(record.intent, shadowOf(finished).getResultCode(),
                                                       shadowOf(finished).getResultIntent());
            }
            show(top.controller.resume().windowFocusChanged(true), true);
        }
    }

    private void startService(final Intent intent) {
        // DeviceServices.resolve picks the class; intent services are built and created here,
        // while other services are left to DeviceServices.start.
        final Class<? extends Service> serviceClass = loadClass(DeviceServices.resolve(intent).getClassName());
        if (IntentService.class.isAssignableFrom(serviceClass)) {
            // Only create() runs: onStartCommand and the service's own worker are skipped, and
            // onHandleIntent is called by reflection on the single service thread.
            final ServiceController<? extends Service> controller = Robolectric.buildService(serviceClass, intent).create();
            mRunningServices.put(mServiceThread.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Looked up on IntentService, where it is declared protected and abstract;
                        // invoke dispatches to the subclass's override.
                        java.lang.reflect.Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                        handle.setAccessible(true);
                        handle.invoke(controller.get(), intent);
                    } catch (Exception e) {
                        // Wrapped so the future completes with the failure; step() rethrows it
                        // when it sees the future done.
                        throw new RuntimeException(e);
                    }
                }
            }), controller);
        } else {
            DeviceServices.start(intent);
        }
    }

    private boolean finishPageLoads() {
        boolean changed = false;
        for (Record record : mTask) {
            // Parents that were never created contribute no web views.
            for (WebView webView : !record.created ? new ArrayList<WebView>() : views(record.activity().getWindow().getDecorView(), WebView.class)) {
                final String url = shadowOf(webView).getLastLoadedUrl();
                // Order matters here: a view is entered in mLoadedPages on its first loaded URL
                // before its client is checked.
                if (url != null && mLoadedPages.add(webView) && shadowOf(webView).getWebViewClient() != null) {
                    // Start and then finish, with no favicon, as a completed load reports itself.
                    shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
                    shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
                    changed = true;
                }
            }
        }
        return changed;
    }

    /** The activity that handles the intent, or null when no app on the device does. */
    private static ComponentName resolve(Intent intent) {
        // An explicit intent is taken as it is, even for a component the package manager does not
        // know.
        if (intent.getComponent() != null) {
            return intent.getComponent();
        }
        final Intent typed = new Intent(intent);
        if (typed.getType() == null && typed.getData() != null) {
            // As the platform does: the provider names the type of a content URI.
            typed.setDataAndType(typed.getData(), typed.resolveType(RuntimeEnvironment.getApplication()));
        }
        // With flags 0 the package manager gives its best match, or null when nothing matches.
        final ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(typed, 0);
        return info == null ? null : new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
    }

    /** The windows shown, topmost first: dialogs and popups of the top activity, then its own. */
    private List<View> windows() {
        final WindowManager windowManager =
                (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // Every window the window manager holds, in the order they were added.
        final List<View> added = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
        final List<View> windows = new ArrayList<>();
        final Activity top = current();
        // Walks newest first and keeps only shown windows whose context leads back to the top
        // activity, so dialogs of covered activities are left out.
        for (int i = added.size() - 1; top != null && i >= 0; i--) {
            final View window = added.get(i);
            if (window != top.getWindow().getDecorView() && window.isShown() && owner(window.getContext()) == top) {
                windows.add(window);
            }
        }
        if (top != null) {
            // The activity's own window always comes last, even when a dialog covers it.
            windows.add(top.getWindow().getDecorView());
        }
        return windows;
    }

    private static Activity owner(Context context) {
        // Unwraps context wrappers until it reaches an Activity or a context that wraps nothing;
        // the application context therefore gives null.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private List<StatusBarNotification> notifications() {
        // Active notifications in the shadow's order; the index into this list is what
        // openNotification uses.
        return java.util.Arrays.asList(shadowOf(notificationManager()).getActiveNotifications());
    }

    private static NotificationManager notificationManager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private View find(String idOrText) {
        // Topmost first, so a text on a dialog wins over the same text on the screen below.
        for (View window : windows()) {
            final View found = findInWindow(window, idOrText);
            if (found != null) {
                return found;
            }
        }
        // The error carries the current screen description, showing what was there instead.
        throw new IllegalStateException("Nothing shown as '" + idOrText + "' on " + describe());
    }

    /** In an open drawer first, as it covers the screen; the user scrolls lists to find a row. */
    private static View findInWindow(View window, String idOrText) {
        for (DrawerLayout drawerLayout : views(window, DrawerLayout.class)) {
            for (int i = 0; i < drawerLayout.getChildCount(); i++) {
                final View child = drawerLayout.getChildAt(i);
                // Drawer panes have a gravity in their layout params and the content view has
                // none; only an open pane is searched.
                if (((DrawerLayout.LayoutParams) child.getLayoutParams()).gravity != Gravity.NO_GRAVITY
                        && drawerLayout.isDrawerOpen(child)) {
                    // While a pane is open, only the pane is searched and nothing behind it.
                    return findScrolling(child, idOrText);
                }
            }
        }
        return findScrolling(window, idOrText);
    }

    private static View findScrolling(View root, String idOrText) {
        // A plain search comes first; lists are scrolled only when it finds nothing.
        View found = find(root, idOrText);
        for (RecyclerView list : views(root, RecyclerView.class)) {
            // Each position is brought into view and the looper idled 20 ms, so the list lays out
            // the new rows before the next search; a list that is not shown is not scrolled.
            for (int position = 0; found == null && list.isShown() && position < list.getAdapter().getItemCount(); position++) {
                list.scrollToPosition(position);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                found = find(list, idOrText);
            }
        }
        // The same for classic list and grid views, through setSelection; lists stay where the
        // search left them.
        for (AbsListView list : views(root, AbsListView.class)) {
            for (int position = 0; found == null && list.isShown() && position < list.getCount(); position++) {
                list.setSelection(position);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                found = find(list, idOrText);
            }
        }
        return found;
    }

    /** The shown view with this id, or else the shown text (or marker title). */
    private static View find(View root, String idOrText) {
        // Two passes: a shown view with the id wins over any text match anywhere in the tree.
        final int id = id(idOrText);
        for (View view : views(root, View.class)) {
            if (id != 0 && view.getId() == id && view.isShown()) {
                return view;
            }
        }
        for (View view : views(root, View.class)) {
            // Views that are not TextViews match by content description, which is how markers
            // carry their titles.
            final CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
            // contentEquals compares characters exactly, so case and spaces must match.
            if (view.isShown() && text != null && idOrText.contentEquals(text)) {
                return view;
            }
        }
        return null;
    }

    static int id(String name) {
        // getIdentifier gives 0 for a name that is no id of the app, and callers read 0 as "not an
        // id".
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    private static void texts(View root, StringBuilder description) {
        for (View view : views(root, View.class)) {
            // Views that are hidden, or inside a hidden parent, add nothing.
            if (!view.isShown()) {
                continue;
            }
            if (view instanceof TextView) {
                final TextView textView = (TextView) view;
                // An empty field shows its hint instead.
                CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
                // A password field with text is shown as a fixed mask, whatever the text's length.
                if (textView.getText().length() > 0 && textView.getTransformationMethod() instanceof PasswordTransformationMethod) {
                    text = "********";
                } else if (text instanceof Spanned) {
                    text = drawn((Spanned) text);
                }
                if (text != null && text.length() > 0) {
                    // One line per view; line breaks inside the text become spaces so each entry
                    // stays on one line.
                    description.append("\n  ").append(text.toString().replace('\n', ' '));
                }
            } else if (view instanceof ImageView && view.getParent() instanceof MapView) {
                description.append("\n  marker: ").append(view.getContentDescription() != null
                        ? view.getContentDescription() : "(untitled)");
            } else if (view instanceof WebView && shadowOf((WebView) view).getLastLoadedUrl() != null) {
                // A web view contributes its last loaded URL, or the text of an asset page.
                description.append("\n  ").append(page(shadowOf((WebView) view).getLastLoadedUrl()));
            }
        }
    }

    /** The text as drawn: a token field draws each token's chip in place of its characters. */
    private static CharSequence drawn(Spanned text) {
        final StringBuilder drawn = new StringBuilder(text);
        final ViewSpan[] chips = text.getSpans(0, text.length(), ViewSpan.class);
        // Replaces chips in reverse of the order getSpans returns, so a longer or shorter chip
        // text does not move the start and end of chips handled later.
        for (int i = chips.length - 1; i >= 0; i--) {
            final StringBuilder chip = new StringBuilder();
            // A chip's text is the texts of the TextViews inside its view, joined by single
            // spaces.
            for (TextView label : views(ReflectionHelpers.<View>getField(chips[i], "view"), TextView.class)) {
                chip.append(chip.length() > 0 ? " " : "").append(label.getText());
            }
            drawn.replace(text.getSpanStart(chips[i]), text.getSpanEnd(chips[i]), chip.toString());
        }
        return drawn;
    }

    /** The text of a page the app shows from its assets. */
    private static String page(String url) {
        final String assets = "file:///android_asset/";
        // Only pages from the app's assets are read; any other URL is shown as it is.
        if (!url.startsWith(assets)) {
            return url;
        }
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(url.substring(assets.length()))) {
            // text() gives the document's visible text with the markup dropped.
            return Jsoup.parse(in, "UTF-8", url).text();
        } catch (java.io.IOException e) {
            // An asset that cannot be read falls back to its URL.
            return url;
        }
    }

    /**
     * Depth-first, each parent before its children and children in order; the root itself counts
     * if it has the type, and hidden views are included, so callers check isShown.
     */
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
    static <T> Class<T> loadClass(String name) {
        try {
            // Unchecked cast to the caller's type; a class name that cannot be found becomes an
            // IllegalStateException.
            return (Class<T>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of throwing, so the calling loop goes on and
            // later code can still see the interrupt.
            Thread.currentThread().interrupt();
        }
    }
}
