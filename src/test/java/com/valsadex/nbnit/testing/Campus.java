package com.valsadex.nbnit.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.ExpandableListView;

import campus.CampusServer;

import com.valsadex.nbnit.R;
import com.valsadex.nbnit.net.client.HttpClient;
import com.valsadex.nbnit.service.KeepAliveService;
import com.valsadex.nbnit.ui.LoginActivity;
import com.valsadex.nbnit.ui.MainActivity;
import com.valsadex.nbnit.ui.detail.DetailActivity;
import com.valsadex.nbnit.util.Navigator;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The host's part for tests: the stand-in campus server (started once, with a fixed captcha) that
 * the app reaches through the JVM proxy setting, waiting for the client's answers on the main
 * looper, and logging in through LoginActivity as a user does.
 */
public final class Campus {

    /**
     * The captcha the server is fixed to hand out, so fillLogin can type it as a user would read
     * it from the image.
     */
    public static final String CAPTCHA = "AB23C";

    private static CampusServer server;

    private Campus() {
    }

    /**
     * Synchronized so the server is started only once per JVM and every caller shares it; port 0
     * lets the OS pick a free port.
     */
    public static synchronized CampusServer server() {
        if (server == null) {
            try {
                server = CampusServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // Fixed before any client asks, so every captcha session the app opens expects this
            // text.
            server.fixCaptcha(CAPTCHA);
            // The proxy properties are JVM-wide and are set only after start, so they carry the
            // real port; every request that goes through the default proxy selector lands on this
            // server.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        return server;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is taken once. A condition that already holds returns after a single idle,
        // and a failing one throws after about 10 s.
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
                // The pause lets network threads finish work that the next idle then delivers on
                // the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Opens LoginActivity for a system (0 teaching affairs, 1 library, 2 roll call) and fills it. */
    public static LoginActivity fillLogin(int type, String id, String password) {
        // Started first, so the proxy is in place before the activity's first request for a
        // captcha.
        server();
        bindKeepAlive();
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("main_type", type)).setup();
        LoginActivity a = c.get();
        ((EditText) a.findViewById(R.id.et_name)).setText(id);
        ((EditText) a.findViewById(R.id.et_password)).setText(password);
        // Type 2 (roll call) has no captcha, so it neither waits nor types one.
        if (type != 2) {
            // The captcha is typed once it shows; sent earlier, the login could race its session.
            waitFor(() -> a.findViewById(R.id.ll_check_code_loading).getVisibility() == View.GONE);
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
        // Waits only for a closing screen; a refused login times out here, so tests that expect a
        // refusal use their own wait.
        waitFor(a::isFinishing);
    }

    /**
     * The host's part of NitApp's start: Robolectric binds no service of the app by itself, so
     * KeepAliveService's real binder is delivered to the connection the app bound with (after the
     * empty answer Robolectric posts to it).
     */
    public static void bindKeepAlive() {
        // Delivers the empty answer Robolectric posted first, so the real binder sent below is the
        // last thing each connection hears.
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        Intent service = new Intent(app, KeepAliveService.class);
        IBinder binder = Robolectric.buildService(KeepAliveService.class, service).create().get().onBind(service);
        // Every connection bound so far gets the binder, including ones from earlier calls.
        for (ServiceConnection c : shadowOf(app).getBoundServiceConnections()) {
            c.onServiceConnected(new ComponentName(app, KeepAliveService.class), binder);
        }
    }

    /** Opens MainActivity with the drawer on a tab group (0, 1, 2), KeepAliveService bound. */
    public static MainActivity openMain(int group) {
        server();
        bindKeepAlive();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The group picks an index into this array, so anything outside 0 to 2 throws.
        main.findViewById(new int[] {R.id.menu_item_jwgl, R.id.menu_item_library, R.id.menu_item_call}[group]).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Starts the activity the app asked for last, as the system does. */
    public static Activity startNext() {
        // Takes the intent off the queue, so each started activity is opened only once. With none
        // started, this throws.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the activity the app started last, as the system would, checking its class. */
    public static <T extends Activity> T openStarted(Class<T> cls) {
        return cls.cast(startNext());
    }

    /** The texts of a list's rows as its adapter draws them, each row's texts joined by spaces. */
    public static List<String> rows(AbsListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build each row afresh. The trailing space that
            // texts adds is trimmed.
            rows.add(texts(adapter.getView(i, null, list)).trim());
        }
        return rows;
    }

    /** The texts of the shown text views in a view tree, joined by spaces. */
    public static String texts(View v) {
        // A hidden or gone subtree contributes nothing, even if it holds text.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            return ((TextView) v).getText() + " ";
        }
        StringBuilder b = new StringBuilder();
        // A view that is neither a TextView nor a ViewGroup yields an empty string.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /** Turns the wheels of the open picker dialog to the given positions and confirms. */
    public static void pick(int first, int second) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker one = d.findViewById(R.id.np_first), two = d.findViewById(R.id.np_second);
        one.setValue(first);
        // A single-wheel picker hides the second wheel, so the second position is then ignored.
        if (two.getVisibility() == View.VISIBLE) {
            two.setValue(second);
        }
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a button of a dialog and lets the app answer on the main looper. */
    public static void tap(AlertDialog d, int which) {
        d.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of an activity's text view. */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The message of the dialog shown last. */
    public static String dialogMessage() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no dialog has been shown yet.
        return d == null ? null : String.valueOf(shadowOf(d).getMessage());
    }

    /** Lets the teaching-affairs session time out: a one-second idle limit, then a pause. */
    public static void expireSessions() {
        // The server keeps this one-second limit. The 1200 ms pause outlasts it by 200 ms, so the
        // next teaching-affairs request finds its session gone.
        server().setTimeoutSeconds(1);
        try {
            Thread.sleep(1200);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the steps with the campus servers out of reach: the proxy setting at a closed port, once
     * the calls still running have ended and their connections are dropped.
     */
    public static void offline(Runnable steps) {
        OkHttpClient client = HttpClient.getInstance().getClient();
        // A call still in flight would otherwise finish against the reachable server while the
        // steps run.
        waitFor(() -> client.dispatcher().runningCallsCount() == 0);
        // Pooled connections are already open to the old proxy port and would be reused; evicting
        // them makes the next request dial the new port.
        client.connectionPool().evictAll();
        String port = System.getProperty("http.proxyPort");
        // The socket is closed when this block ends, so the port it held refuses connections
        // during the steps.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        try {
            steps.run();
        } finally {
            // Restored even when the steps throw, so later tests reach the server again.
            System.setProperty("http.proxyPort", port);
        }
    }

    /** Taps a menu entry (R.id.elv_all) as a user does and starts the page it opens. */
    public static Activity openMenuEntry(Activity main, int group, int child) {
        ExpandableListView menu = main.findViewById(R.id.elv_all);
        // The group is expanded first so the child has a position in the flat list to click.
        menu.expandGroup(group);
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        return startNext();
    }

    /** Opens a detail page as a function list does (Navigator.openDetailByType from an activity). */
    public static DetailActivity openPage(int type, int subType) {
        // A throwaway host activity is enough, since startNext reads the starts recorded on the
        // application.
        Navigator.openDetailByType(Robolectric.buildActivity(Activity.class).setup().get(), type, subType);
        return openStarted(DetailActivity.class);
    }

    /** Scrolls a list to its last row and lets it come to rest, telling the list's scroll listener. */
    public static void scrollToEnd(ListView list, AbsListView.OnScrollListener listener) {
        // An empty adapter gives -1 here. The idle scroll state is passed to the listener by hand
        // after the list settles.
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
