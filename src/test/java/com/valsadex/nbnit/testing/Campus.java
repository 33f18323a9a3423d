package com.valsadex.nbnit.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListView;

import campus.CampusServer;

import com.valsadex.nbnit.R;
import com.valsadex.nbnit.service.KeepAliveService;
import com.valsadex.nbnit.ui.LoginActivity;
import com.valsadex.nbnit.ui.MainActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part for tests: the stand-in campus server (started once, with a fixed captcha) that
 * the app reaches through the JVM proxy setting, waiting for the client's answers on the main
 * looper, and logging in through LoginActivity as a user does.
 */
public final class Campus {

    public static final String CAPTCHA = "AB23C";

    private static CampusServer server;

    private Campus() {
    }

    public static synchronized CampusServer server() {
        if (server == null) {
            try {
                server = CampusServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            server.fixCaptcha(CAPTCHA);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        return server;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Opens LoginActivity for a system (0 teaching affairs, 1 library, 2 roll call) and fills it. */
    public static LoginActivity fillLogin(int type, String id, String password) {
        server();
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("main_type", type)).setup();
        LoginActivity a = c.get();
        ((EditText) a.findViewById(R.id.et_name)).setText(id);
        ((EditText) a.findViewById(R.id.et_password)).setText(password);
        if (type != 2) {
            ((EditText) a.findViewById(R.id.et_verification_code)).setText(CAPTCHA);
        }
        return a;
    }

    /** Logs in as a user does and waits until the login screen closes. */
    public static void login(int type, String id, String password) {
        submit(fillLogin(type, id, password));
    }

    /** Taps the login button of a filled form and waits until the login screen closes. */
    public static void submit(LoginActivity a) {
        a.findViewById(R.id.pb_login).performClick();
        waitFor(a::isFinishing);
    }

    /**
     * Opens MainActivity with the drawer on a tab group (0, 1, 2), KeepAliveService bound as the
     * host binds it: its binder delivered to the connection the app bound with.
     */
    public static MainActivity openMain(int group) {
        server();
        Application app = RuntimeEnvironment.getApplication();
        Intent service = new Intent(app, KeepAliveService.class);
        IBinder binder = Robolectric.buildService(KeepAliveService.class, service).create().get().onBind(service);
        for (ServiceConnection c : shadowOf(app).getBoundServiceConnections()) {
            c.onServiceConnected(new ComponentName(app, KeepAliveService.class), binder);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(new int[] {R.id.menu_item_jwgl, R.id.menu_item_library, R.id.menu_item_call}[group]).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Starts the activity the app asked for last, as the system does. */
    public static Activity startNext() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps a menu entry (R.id.elv_all) as a user does and starts the page it opens. */
    public static Activity openMenuEntry(Activity main, int group, int child) {
        ExpandableListView menu = main.findViewById(R.id.elv_all);
        menu.expandGroup(group);
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        return startNext();
    }
}
