package com.valsadex.nbnit.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import campus.CampusServer;

import com.valsadex.nbnit.R;
import com.valsadex.nbnit.ui.LoginActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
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
}
