/*
 * Covers LoginActivity for its three systems, types 0, 1 and 2 as Campus.fillLogin passes them,
 * against the campus server. It checks what a successful login leaves in GlobalState,
 * ServerConfig, the config preferences and a local broadcast. It also covers the retry after a
 * wrong captcha, how the remember toggle saves and forgets the roll-call account, each server's
 * wrong-password text, and the refusal of empty fields. JUnit builds a new instance for each test,
 * so the broadcasts list starts empty every time.
 */
package com.valsadex.nbnit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import com.valsadex.nbnit.NitApp;
import com.valsadex.nbnit.R;
import com.valsadex.nbnit.model.GlobalState;
import com.valsadex.nbnit.model2.ResponseData;
import com.valsadex.nbnit.request.ServerConfig;
import com.valsadex.nbnit.testing.Campus;
import com.valsadex.nbnit.widget.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Holds every intent the receiver set up by listen hears, in arrival order, so get(0) is the
     * first matching broadcast after registration.
     */
    private final List<Intent> broadcasts = new ArrayList<>();

    /** Receives the login broadcast the way the "me" tabs do. */
    private void listen(String action) {
        // The receiver is registered on the application's LocalBroadcastManager, so only
        // broadcasts sent through that manager with this exact action reach it.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter(action));
    }

    private static SharedPreferences prefs() {
        return NitApp.storage.getConfigPrefs();
    }

    /** Sets the remember toggle on (it opens on when credentials were saved before). */
    private static void remember(LoginActivity a) {
        ToggleButton toggle = (ToggleButton) a.findViewById(R.id.tb_store_password);
        // Clicking only when the toggle is off keeps this step idempotent; a blind click would
        // switch off a toggle that opened already on.
        if (!toggle.isToggleOn()) {
            toggle.performClick();
        }
    }

    /** Taps login and waits for the answer (the button comes back). */
    private static void tapLogin(LoginActivity a) {
        // The test waits for the button to be enabled again rather than for the screen to close,
        // because the logins this helper is used for fail and leave the screen open.
        a.loginButton.performClick();
        Campus.waitFor(a.loginButton::isEnabled);
    }

    @Test
    public void teachingAffairsLoginStoresSessionUrlsAndCredentials() {
        listen("action_jw_login");
        LoginActivity a = Campus.fillLogin(0, "2014001", "zs123456");
        remember(a);
        Campus.submit(a);
        assertTrue(GlobalState.loggedIn);
        assertEquals("2014001", GlobalState.studentId);
        // The main-page URL carries the logged-in student id in its query, so it must be set from
        // that login.
        assertEquals("http://jwxt.nit.net.cn/xs_main.aspx?xh=2014001", ServerConfig.URL_JWXT_MAIN);
        assertTrue(ServerConfig.URL_JWXT_SCORE.startsWith("http://jwxt.nit.net.cn/xscjcx.aspx"));
        assertEquals("2014001", prefs().getString("key_jw_xue_hao", ""));
        assertEquals("zs123456", prefs().getString("key_jw_password", ""));
        // The receiver was registered before the login, so the first intent it received is the
        // login broadcast carrying the name.
        assertEquals("张三", broadcasts.get(0).getStringExtra("name"));
    }

    @Test
    public void libraryLoginAfterAWrongCaptchaStoresReaderAndSendsProfile() {
        listen("action_lib_login");
        LoginActivity a = Campus.fillLogin(1, "2014002", "2014002");
        // Overwrites the captcha fillLogin typed, so the first attempt fails at the captcha check.
        a.captchaField.setText("XXXX");
        tapLogin(a);
        assertEquals("验证码错误(wrong check code)", ShadowToast.getTextOfLatestToast());
        // The field is emptied after the failure, so the next value typed is the only one in it.
        assertEquals("", a.captchaField.getText().toString());
        // A fresh captcha is loaded; the one typed from it logs in.
        Campus.waitFor(() -> a.captchaLoading.getVisibility() == View.GONE);
        a.captchaField.setText(Campus.CAPTCHA);
        remember(a);
        Campus.submit(a);
        assertTrue(GlobalState.libLoggedIn);
        assertEquals("2014002", GlobalState.readerId);
        assertEquals("2014002", prefs().getString("key_library_password", ""));
        // The library profile travels as a serialized ResponseData, under an extra named like the
        // action itself.
        assertEquals("李四", ((ResponseData) broadcasts.get(0).getSerializableExtra("action_lib_login")).getValue1());
    }

    @Test
    public void rollCallLoginStoresAccountAndIsRememberedUntilToggledOff() {
        // Roll call takes no captcha: fillLogin skips the captcha wait and entry when type is 2.
        LoginActivity a = Campus.fillLogin(2, "2014002", "123456");
        remember(a);
        Campus.submit(a);
        assertTrue(GlobalState.rollCallLoggedIn);
        assertEquals("2014002", GlobalState.userId);
        assertEquals("李四", GlobalState.rollCallName);
        assertEquals("100004", GlobalState.recordId);
        // A second LoginActivity of the same type is built to show that the saved account is read
        // back into both fields and that the toggle opens on.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("main_type", 2)).setup().get();
        assertEquals("2014002", ((EditText) again.findViewById(R.id.et_name)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id.et_password)).getText().toString());
        assertTrue(((ToggleButton) again.findViewById(R.id.tb_store_password)).isToggleOn());
        // With the toggle turned off, the next login forgets them.
        again.findViewById(R.id.tb_store_password).performClick();
        Campus.submit(again);
        // The check is that both keys are gone, not just emptied: contains stays true for a key
        // saved with an empty value.
        assertFalse(prefs().contains("key_call_xue_hao") || prefs().contains("key_call_password"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        // Indexed by type: each system's server sends its own message, and the toast shows it
        // unchanged.
        String[] messages = {"密码错误！！", "对不起，密码错误，请查实！", "用户名或密码错误"};
        for (int type = 0; type < 3; type++) {
            LoginActivity a = Campus.fillLogin(type, "2014001", "wrong1");
            tapLogin(a);
            assertEquals(messages[type], ShadowToast.getTextOfLatestToast());
            // The screen stays open for another try, and each pass of the loop builds a fresh
            // activity.
            assertFalse(a.isFinishing());
        }
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() {
        LoginActivity a = Campus.fillLogin(0, "", "zs123456");
        // The idle label is kept so the test can show later that the button never changed to a
        // busy text.
        String idle = a.loginButton.getText().toString();
        a.loginButton.performClick();
        assertEquals(a.getString(R.string.tip_no_xuehao), ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_name)).setText("2014001");
        ((EditText) a.findViewById(R.id.et_password)).setText("");
        a.loginButton.performClick();
        assertEquals(a.getString(R.string.tip_no_password), ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_password)).setText("zs123456");
        // Clears the CAPTCHA that fillLogin typed, so that only the captcha check is left to
        // refuse this attempt.
        a.captchaField.setText("");
        a.loginButton.performClick();
        assertEquals(a.getString(R.string.tip_no_verifition_code), ShadowToast.getTextOfLatestToast());
        // No request went out: the button never turned busy and the screen stays.
        Campus.waitFor(() -> true);
        // These checks run after the main looper has processed all posted work, so any change
        // these clicks caused later would show up here.
        assertTrue(a.loginButton.isEnabled());
        assertEquals(idle, a.loginButton.getText().toString());
        assertFalse(a.isFinishing());
    }
}
