package com.zz.microanswer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import com.zz.microanswer.Dy.DyPushService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The host's part that Robolectric leaves out: the services that the app starts run (onCreate,
 * onStartCommand), and a bind gets the running service's own binder, as Android would do.
 */
public final class Host {
    private static final Map<String, ServiceController<? extends Service>> running = new HashMap<>();
    /** The application the running services belong to; a new test's application stops them. */
    private static Application runningFor;

    private Host() {
    }

    /** Binds to the push service (MsgManager binds it) get the service's binder. */
    public static void serveBinds() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, DyPushService.class);
        Service service = controller(intent).get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(app, DyPushService.class), service.onBind(intent));
    }

    /** Runs every service start that the app asked for since the last call. */
    public static void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            controller(intent).withIntent(intent).startCommand(0, 1);
        }
    }

    /** Destroys the running services and forgets them (a test's services must not serve the next test). */
    public static synchronized void reset() {
        List<ServiceController<? extends Service>> all = new ArrayList<>(running.values());
        running.clear();
        RuntimeException first = null;
        for (ServiceController<? extends Service> c : all) {
            try {
                c.destroy();
            } catch (RuntimeException e) {
                first = first == null ? e : first;
            }
        }
        if (first != null) {
            throw first;
        }
    }

    /** The running service that an intent names, created on first use. */
    public static synchronized ServiceController<? extends Service> controller(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        if (runningFor != app) {
            for (ServiceController<? extends Service> old : running.values()) {
                old.destroy();
            }
            running.clear();
            runningFor = app;
        }
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> c = running.get(name);
        if (c == null) {
            try {
                c = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException(name, e);
            }
            running.put(name, c);
        }
        return c;
    }
}
