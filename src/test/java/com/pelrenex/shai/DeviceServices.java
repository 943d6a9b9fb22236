/*
 * Keeps one process-wide model of the app's services in two static maps, guarded by the class
 * lock: created services by component, and bound connections by ServiceConnection. The nested
 * shadows route bindService, unbindService, stopService and stopSelf into bind, unbind and stop,
 * while start is called directly. Connecting and destroying are posted to the main looper and
 * re-check the maps when they run, so any change made in between wins. onServiceConnected,
 * onServiceDisconnected and destroy are called outside the lock.
 */
package com.pelrenex.shai;

import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * The device's part in the app's services, as the system plays it: a service is created once
 * (onCreate) when it is first started or bound with BIND_AUTO_CREATE, and shared by its starts
 * and bindings; each bound intent gets the service's onBind binder, handed to its connections on
 * the main thread; a connection bound without BIND_AUTO_CREATE waits until the service runs. The
 * service is destroyed once it is stopped (stopService, stopSelf with its last start id) and no
 * connection binds it with BIND_AUTO_CREATE; connections still bound then are told it is gone.
 * The shadows below route the framework's calls here (robolectric.properties).
 */
public final class DeviceServices {

    /** A created service. */
    private static final class Running {
        /**
         * Drives the service's lifecycle; get() returns the service instance the app sees.
         */
        final ServiceController<? extends Service> controller;
        /**
         * onBind results are cached per intent under filter equality, so intents that differ only
         * in extras share one binder.
         */
        final Map<Intent.FilterComparison, IBinder> binders = new HashMap<>();
        boolean started;
        /**
         * Counts starts from 1; only a stop carrying the latest id, or -1, ends the started state.
         */
        int lastStartId;

        Running(ServiceController<? extends Service> controller) {
            this.controller = controller;
        }
    }

    /** A connection the app has bound. */
    private static final class Binding {
        final ComponentName component;
        final Intent intent;
        final boolean autoCreate;
        /**
         * Set once the connection has been handled, even when onBind returned null, so it is never
         * connected twice. It is cleared when the service is destroyed, so a later start
         * reconnects it.
         */
        boolean connected;

        Binding(ComponentName component, Intent intent, boolean autoCreate) {
            this.component = component;
            this.intent = intent;
            this.autoCreate = autoCreate;
        }
    }

    /**
     * Insertion-ordered, so a lookup by class finds the first created service and disconnects go
     * out in bind order.
     */
    private static final Map<ComponentName, Running> sRunning = new LinkedHashMap<>();
    private static final Map<ServiceConnection, Binding> sBindings = new LinkedHashMap<>();

    private DeviceServices() {
    }

    /** A new process: no service runs, no connection is bound. */
    static synchronized void reset() {
        // Drops both maps without destroying any service or telling any connection.
        sRunning.clear();
        sBindings.clear();
    }

    /** The running instance of this service class, or null. */
    public static synchronized <T extends Service> T running(Class<T> serviceClass) {
        // Matches by isInstance, so asking with a superclass finds the first created subclass
        // instance.
        for (Running running : sRunning.values()) {
            if (serviceClass.isInstance(running.controller.get())) {
                return serviceClass.cast(running.controller.get());
            }
        }
        return null;
    }

    /** Whether a started service of one of these classes has not yet stopped. */
    static synchronized boolean startedAndRunning(Class<?> serviceClass) {
        for (Running running : sRunning.values()) {
            if (running.started && serviceClass.isInstance(running.controller.get())) {
                return true;
            }
        }
        return false;
    }

    /** startService, as the system delivers it: on the main thread. */
    static synchronized void start(Intent intent) {
        final ComponentName component = resolve(intent);
        final Running running = create(component, intent);
        running.started = true;
        // The id is incremented first, so the first start gets 1; flags are always 0.
        running.controller.get().onStartCommand(intent, 0, ++running.lastStartId);
        // A start can satisfy connections that were bound without BIND_AUTO_CREATE and are still
        // waiting.
        connectWaiting(component);
    }

    private static synchronized boolean bind(final Intent intent, final ServiceConnection connection, int flags) {
        final ComponentName component = resolve(intent);
        if (component == null) {
            return false;
        }
        // Binding the same connection again replaces its record. The intent is copied, so later
        // edits by the caller do not change the binder key.
        sBindings.put(connection, new Binding(component, new Intent(intent), (flags & Context.BIND_AUTO_CREATE) != 0));
        // Posted, so onServiceConnected never runs inside bindService itself.
        post(new Runnable() {
            @Override
            public void run() {
                connect(connection);
            }
        });
        return true;
    }

    private static void connect(ServiceConnection connection) {
        final Binding binding;
        final IBinder binder;
        synchronized (DeviceServices.class) {
            binding = sBindings.get(connection);
            Running running = binding != null ? sRunning.get(binding.component) : null;
            // By the time this runs, the connection may have been unbound, already served, or
            // still waiting for a start because it lacks BIND_AUTO_CREATE; each case returns
            // quietly.
            if (binding == null || binding.connected || (running == null && !binding.autoCreate)) {
                return;
            }
            if (running == null) {
                running = create(binding.component, binding.intent);
                // Creating the service here also lets the other waiting connections of this
                // component connect.
                connectWaiting(binding.component);
            }
            final Intent.FilterComparison key = new Intent.FilterComparison(binding.intent);
            // onBind runs once per distinct intent; a null result is cached too, so it is not
            // asked again.
            if (!running.binders.containsKey(key)) {
                running.binders.put(key, running.controller.get().onBind(binding.intent));
            }
            binder = running.binders.get(key);
            binding.connected = true;
        }
        // A null binder is never delivered, and the app's callback runs outside the lock.
        if (binder != null) {
            connection.onServiceConnected(binding.component, binder);
        }
    }

    private static synchronized void unbind(ServiceConnection connection) {
        final Binding binding = sBindings.remove(connection);
        if (binding == null) {
            // An unknown or already unbound connection throws, as the framework does.
            throw new IllegalArgumentException("Service not registered: " + connection);
        }
        final Running running = sRunning.get(binding.component);
        // Once no connection of any kind binds the service, each cached intent gets onUnbind and
        // the cache empties, so a later bind calls onBind again.
        if (running != null && !bound(binding.component, false)) {
            for (Intent.FilterComparison bound : running.binders.keySet()) {
                running.controller.get().onUnbind(bound.getIntent());
            }
            running.binders.clear();
        }
        // Destruction is only considered later on the main looper; a started service or a
        // remaining auto-create binding survives it.
        post(new Runnable() {
            @Override
            public void run() {
                destroyIfUnused(binding.component);
            }
        });
    }

    private static synchronized boolean stop(ComponentName component, int startId) {
        final Running running = sRunning.get(component);
        // A startId of -1 ignores the id. Example: two starts give ids 1 and 2; stopSelf(1)
        // returns false and leaves the service started, while stopSelf(2) stops it.
        if (running == null || !running.started || (startId >= 0 && startId != running.lastStartId)) {
            return false;
        }
        // Cleared at once, so startedAndRunning turns false before the posted destroy runs.
        running.started = false;
        post(new Runnable() {
            @Override
            public void run() {
                destroyIfUnused(component);
            }
        });
        return true;
    }

    private static void destroyIfUnused(ComponentName component) {
        final Running running;
        final List<ServiceConnection> told = new ArrayList<>();
        synchronized (DeviceServices.class) {
            running = sRunning.get(component);
            // Checked again when the post runs: a start or an auto-create binding made since then
            // keeps the service alive, but bindings without BIND_AUTO_CREATE do not.
            if (running == null || running.started || bound(component, true)) {
                return;
            }
            // Removed before destroy, so running() no longer finds the service during its
            // onDestroy.
            sRunning.remove(component);
            for (Map.Entry<ServiceConnection, Binding> entry : sBindings.entrySet()) {
                // Connected bindings are marked as waiting but stay registered, so a later start
                // reconnects them through connectWaiting.
                if (entry.getValue().component.equals(component) && entry.getValue().connected) {
                    entry.getValue().connected = false;
                    told.add(entry.getKey());
                }
            }
        }
        destroy(running.controller);
        for (ServiceConnection connection : told) {
            connection.onServiceDisconnected(component);
        }
    }

    /** Destroys the service; its foreground notification goes with it. */
    static void destroy(ServiceController<? extends Service> controller) {
        // The shadow is read before destroy; a notification still attached as foreground is then
        // cancelled by its id.
        final ShadowService service = Shadow.extract(controller.get());
        controller.destroy();
        if (service.isLastForegroundNotificationAttached()) {
            ((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
                    .cancel(service.getLastForegroundNotificationId());
        }
    }

    /** Whether a connection binds the service (only those with BIND_AUTO_CREATE, if asked). */
    private static boolean bound(ComponentName component, boolean autoCreateOnly) {
        for (Binding binding : sBindings.values()) {
            if (binding.component.equals(component) && (binding.autoCreate || !autoCreateOnly)) {
                return true;
            }
        }
        return false;
    }

    private static Running create(ComponentName component, Intent intent) {
        Running running = sRunning.get(component);
        if (running == null) {
            final Class<? extends Service> serviceClass = AppHost.loadClass(component.getClassName());
            // The controller's intent carries the resolved component. The entry is stored before
            // onCreate, so a start from within onCreate reuses it instead of building a second
            // service.
            running = new Running(Robolectric.buildService(serviceClass, new Intent(intent).setComponent(component)));
            sRunning.put(component, running);
            running.controller.create();
        }
        return running;
    }

    /** Connections that wait for the service to run get it, after what its start has posted. */
    private static void connectWaiting(ComponentName component) {
        // One post per waiting connection, queued behind whatever onCreate or onStartCommand
        // already posted, since the main looper runs posts in order.
        for (final Map.Entry<ServiceConnection, Binding> entry : sBindings.entrySet()) {
            if (entry.getValue().component.equals(component) && !entry.getValue().connected) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        connect(entry.getKey());
                    }
                });
            }
        }
    }

    private static ComponentName componentOf(Service service) {
        for (Map.Entry<ComponentName, Running> entry : sRunning.entrySet()) {
            // Compared by identity, so only the instance built here is found.
            if (entry.getValue().controller.get() == service) {
                return entry.getKey();
            }
        }
        return null;
    }

    static ComponentName resolve(Intent intent) {
        if (intent.getComponent() != null) {
            return intent.getComponent();
        }
        // Without an explicit component, the package manager resolves the intent. The result is
        // null when nothing matches, which makes bindService and stopService return false.
        final ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
        return info == null ? null : new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
    }

    private static void post(Runnable runnable) {
        // Posted runnables run only when the main looper works through its queue.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Binding and stopping through the app's contexts. */
    @Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
    public static class DeviceContextImpl extends ShadowContextImpl {

        @Implementation
        @Override
        protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
            return bind(intent, connection, flags);
        }

        @Implementation
        @Override
        protected boolean bindService(Intent intent, int flags, Executor executor, ServiceConnection connection) {
            // The executor is not used; callbacks still arrive on the main thread.
            return bind(intent, connection, flags);
        }

        @Implementation
        @Override
        protected void unbindService(ServiceConnection connection) {
            unbind(connection);
        }

        @Implementation
        @Override
        protected boolean stopService(Intent intent) {
            final ComponentName component = resolve(intent);
            // -1 stops the service whatever its last start id.
            return component != null && stop(component, -1);
        }
    }

    /** A service's stopSelf. */
    @Implements(Service.class)
    public static class DeviceService extends ShadowService {
        @RealObject
        private Service mService;

        @Implementation
        @Override
        protected void stopSelf() {
            // super keeps the framework shadow's own record of the stop before the lifecycle here
            // runs.
            super.stopSelf();
            stopSelfResult(-1);
        }

        @Implementation
        @Override
        protected void stopSelf(int startId) {
            super.stopSelf(startId);
            stopSelfResult(startId);
        }

        @Implementation
        @Override
        protected boolean stopSelfResult(int startId) {
            // The lock is taken so that finding the component and stopping it see one consistent
            // state.
            synchronized (DeviceServices.class) {
                final ComponentName component = componentOf(mService);
                return component != null && stop(component, startId);
            }
        }
    }
}
