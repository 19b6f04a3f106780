package com.veldania.souyue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Plays the device's part where Robolectric only records: this machine's network counts as Wi-Fi,
 * binding a service hands out the declared service's own binder, and started services are run.
 */
public class AppHost {

    /** The services bound in the last test: ended before the next, as a device ends an app's. */
    private static final List<ServiceController<? extends Service>> bound = new ArrayList<>();

    /** Wi-Fi as the active network, and each declared service bindable. */
    public static void prepare(Application app) throws Exception {
        // bound is static and outlives a test, so the previous test's services are destroyed
        // before new ones are made.
        for (ServiceController<? extends Service> service : bound) {
            service.destroy();
        }
        bound.clear();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connected Wi-Fi is the active network for everything the app checks afterwards.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Every service declared in the manifest is created and its binder registered for an
        // intent naming it, so binding by component gets that binder.
        for (ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_SERVICES).services) {
            ComponentName name = new ComponentName(app, info.name);
            Intent intent = new Intent().setComponent(name);
            ServiceController<? extends Service> service = Robolectric.buildService(serviceClass(info.name), intent).create();
            bound.add(service);
            // onBind runs once here; every later bind for this intent gets this same binder.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, name, service.get().onBind(intent));
        }
    }

    /**
     * Lets the app work for up to millis: the main looper runs what background work posts, and
     * the services started meanwhile run.
     */
    public static void settle(Application app, long millis) {
        // Wall-clock time, because the background threads run in real time, not on the looper's
        // clock.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Intent started;
            // Each started service is built fresh, created and given one start command with flags
            // 0 and startId 1; the queue is drained each round.
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                Robolectric.buildService(serviceClass(started.getComponent().getClassName()), started)
                        .create().startCommand(0, 1);
            }
            // Advances the main looper by 100 ms, running posts due in that time; the 20 ms sleep
            // gives background threads real time to post more.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static Class<? extends Service> serviceClass(String name) {
        try {
            return Class.forName(name).asSubclass(Service.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
