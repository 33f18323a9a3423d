/*
 * Shows one login form that serves three account kinds, chosen by the "main_type" intent extra and
 * kept in loginType. initData pre-fills any saved credentials for that kind. For types 0 and 1 it
 * requests a captcha; for type 2 it hides the captcha row and starts an early request instead. The
 * login button or the keyboard Go action runs attemptLogin, which validates the input, copies the
 * fields into studentId and password, and dispatches the matching request with one of the callback
 * objects built in initVariables. saveCredentials and storeUrls read that state and write it to
 * app storage and to ServerConfig.
 */
package com.valsadex.nbnit.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.valsadex.nbnit.NitApp;
import com.valsadex.nbnit.R;
import com.valsadex.nbnit.base.BaseActivity;
import com.valsadex.nbnit.request.RequestApi;
import com.valsadex.nbnit.request.ServerConfig;
import com.valsadex.nbnit.net.client.callback.ApiCallback;
import com.valsadex.nbnit.net.client.callback.CaptchaCallback;
import com.valsadex.nbnit.net.client.callback.FormCallback;
import com.valsadex.nbnit.util.NetworkUtil;
import com.valsadex.nbnit.widget.ProgressButton;
import com.valsadex.nbnit.widget.togglebutton.ToggleButton;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class LoginActivity extends BaseActivity implements TextView.OnEditorActionListener, TraceFieldInterface {

    /**
     * Set in initData to whether both saved values were non-empty; saveCredentials decides by the
     * toggle state, not by this flag.
     */
    private boolean rememberPassword;

    private EditText studentIdField;

    private EditText passwordField;

    EditText captchaField;

    ImageView captchaImage;

    private RelativeLayout captchaLayout;

    /**
     * Made visible by loadCaptcha before each captcha request.
     */
    LinearLayout captchaLoading;

    private ToggleButton storePasswordToggle;

    private ToggleButton autoLoginToggle;

    private TextView storePasswordText;

    private TextView autoLoginText;

    /**
     * Callback for Jw and Library captcha images
     */
    private CaptchaCallback captchaCallback;
    /**
     * Callback for Jw login API
     */
    private FormCallback jwLoginCallback;
    /**
     * Callback for Library and call service portal login API
     */
    private ApiCallback accountLoginCallback;

    /**
     * Switched into its progress state by attemptLogin before a request is sent.
     */
    ProgressButton loginButton;

    /**
     * Main type for current activity
     * It also determines the exit animation when we hit back
     * <p/>
     * 0 -> the login form is for Jw
     * 1 -> the login form is for Library
     * 2 -> the login form is for call service
     */
    int loginType;

    /**
     * Student ID / account for login
     */
    String studentId;

    android.support.v4.content.LocalBroadcastManager broadcastManager;

    /**
     * Like studentId, filled only in attemptLogin from the form field.
     */
    private String password;

    @Override
    public void onBackPressed() {
        // Only the library form (type 1) plays the slide-to-bottom exit animation.
        // overridePendingTransition comes after finish so that it applies to this closing
        // transition.
        if (loginType == 1) {
            finish();
            overridePendingTransition(0, R.anim.slide_bottom_out);
        } else {
            finish();
        }
    }

    /**
     * Layout resource ID of the current activity
     *
     * @return Layout resource ID
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        super.initVariables(savedInstanceState);
        captchaCallback = new LoginCaptchaCallback(this);
        // Each callback is built once per activity and reused for every attempt and captcha
        // refresh.
        jwLoginCallback = new JwLoginCallback(this);
        accountLoginCallback = new AccountLoginCallback(this);
        broadcastManager = android.support.v4.content.LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void initViews() {
        super.initViews();

        studentIdField = (EditText) findViewById(R.id.et_name);
        passwordField = (EditText) findViewById(R.id.et_password);
        captchaField = (EditText) findViewById(R.id.et_verification_code);
        captchaImage = (ImageView) findViewById(R.id.iv_verification_code);
        captchaLayout = (RelativeLayout) findViewById(R.id.rl_verification_code);
        captchaLoading = (LinearLayout) findViewById(R.id.ll_check_code_loading);
        storePasswordToggle = (ToggleButton) findViewById(R.id.tb_store_password);
        autoLoginToggle = (ToggleButton) findViewById(R.id.tb_auto_login);
        storePasswordText = (TextView) findViewById(R.id.tv_store_password);
        autoLoginText = (TextView) findViewById(R.id.tv_auto_login);
        loginButton = (ProgressButton) findViewById(R.id.pb_login);

        captchaImage.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        captchaField.setOnEditorActionListener(this);
    }

    @Override
    public void initData() {
        // Defaults to 0 when the extra is absent, so a launch without it shows the type-0 form.
        loginType = getIntent().getIntExtra("main_type", 0);

        // These locals shadow the fields of the same names, so the fields stay unset until
        // attemptLogin fills them.
        String studentId = "";
        String password = "";

        SharedPreferences preferences = NitApp.storage.getConfigPrefs();

        switch (loginType) {
            case 0:
                loadCaptcha();

                studentId = preferences.getString("key_jw_xue_hao", "");
                password = preferences.getString("key_jw_password", "");

                autoLoginToggle.setVisibility(View.GONE);
                autoLoginText.setVisibility(View.GONE);

                break;
            case 1:
                studentId = preferences.getString("key_library_xue_hao", "");
                password = preferences.getString("key_library_password", "");

                loadCaptcha();

                autoLoginToggle.setVisibility(View.GONE);
                autoLoginText.setVisibility(View.GONE);

                break;
            case 2:
                studentId = preferences.getString("key_call_xue_hao", "");
                password = preferences.getString("key_call_password", "");

                // Type 2 has no captcha, so both the input and its image row are hidden;
                // validateInput also skips the captcha check for this type.
                captchaField.setVisibility(View.GONE);
                captchaLayout.setVisibility(View.GONE);

                autoLoginToggle.setVisibility(View.GONE);
                autoLoginText.setVisibility(View.GONE);

                // Issued as soon as the type-2 form opens, before the user submits anything, and
                // passes no callback object.
                RequestApi.weixinLogin(this);
                break;
        }

        // Credentials count as remembered only when both saved values are non-empty. In that case
        // the toggle is turned on, both fields are filled and focus moves to the captcha field;
        // otherwise focus starts on the ID field.
        if (!password.isEmpty() && !studentId.isEmpty()) {
            storePasswordToggle.setToggleOn();

            studentIdField.setText(studentId);
            passwordField.setText(password);

            rememberPassword = true;
            captchaField.requestFocus();
        } else {
            studentIdField.requestFocus();
            rememberPassword = false;
        }
    }


    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The tracing engine's enter and exit calls bracket both the base click handling and this
        // dispatch.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.pb_login:
                attemptLogin();
                break;
            // Tapping the captcha image fetches a new one.
            case R.id.iv_verification_code:
                loadCaptcha();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Persist current credentials or clear them according to toggle button state
     */
    final void saveCredentials() {
        // Whether to save or clear depends only on the toggle at call time. The saved values come
        // from the studentId and password fields, so this must run after attemptLogin has set
        // them.
        if (storePasswordToggle.isToggleOn()) {
            switch (loginType) {
                case 0:
                    NitApp.storage.saveJwCredentials(studentId, password);
                    break;
                case 1:
                    NitApp.storage.saveLibraryCredentials(studentId, password);
                    break;
                case 2:
                    NitApp.storage.saveCallCredentials(studentId, password);
                    break;
            }
        } else {
            switch (loginType) {
                case 0:
                    NitApp.storage.clearJwCredentials();
                    break;
                case 1:
                    NitApp.storage.clearLibraryCredentials();
                    break;
                case 2:
                    NitApp.storage.clearCallCredentials();
                    break;
            }
        }
    }

    /**
     * Store URLs to access various Jw services
     *
     * @param urls Relative URLs keyed by their menu titles
     * @param studentID Student Id
     * @throws UnsupportedEncodingException if gb2312 encoding is not supported
     */
    void storeUrls(Map<String, String> urls, String studentID) throws UnsupportedEncodingException {
        // The ID is URL-encoded in gb2312 and substituted into the paths that embed it. For
        // example, a purely numeric ID such as "123" stays "123", while each non-ASCII character
        // becomes two %XX escapes.
        String encodedId = URLEncoder.encode(studentID, "gb2312");
        // Each path is looked up by its menu-title key and prefixed with the server root. Paths
        // followed by replace have the raw ID swapped for the encoded one.
        ServerConfig.URL_JWXT_INDEX = "http://jwxt.nit.net.cn/" + urls.get("\u4e2a\u4eba\u4fe1\u606f")
                .replace(studentID, encodedId);
        // The main-page, password-change and level-exam paths are used exactly as returned, with
        // no ID substitution.
        ServerConfig.URL_JWXT_MAIN = "http://jwxt.nit.net.cn/" + urls.get("\u8fd4\u56de\u9996\u9875");
        ServerConfig.URL_JWXT_CHANGE_PASSWORD = "http://jwxt.nit.net.cn/" + urls.get("\u5bc6\u7801\u4fee\u6539");
        ServerConfig.URL_JWXT_SCORE = "http://jwxt.nit.net.cn/" + urls.get("\u6210\u7ee9\u67e5\u8be2")
                .replace(studentID, encodedId);
        ServerConfig.URL_JWXT_LEVEL_EXAM = "http://jwxt.nit.net.cn/" + urls.get("\u7b49\u7ea7\u8003\u8bd5\u67e5\u8be2");
        ServerConfig.URL_JWXT_EXAM = "http://jwxt.nit.net.cn/" + urls.get("\u5b66\u751f\u8003\u8bd5\u67e5\u8be2")
                .replace(studentID, encodedId);
        ServerConfig.URL_JWXT_MAKEUP_EXAM = "http://jwxt.nit.net.cn/" + urls.get("\u5b66\u751f\u8865\u8003\u67e5\u8be2")
                .replace(studentID, encodedId);
        ServerConfig.URL_JWXT_PLAN = "http://jwxt.nit.net.cn/" + urls.get("\u57f9\u517b\u8ba1\u5212")
                .replace(studentID, encodedId);
        ServerConfig.URL_JWXT_COURSE = "http://jwxt.nit.net.cn/" + urls.get("\u5b66\u751f\u4e2a\u4eba\u8bfe\u8868")
                .replace(studentID, encodedId);
        // The elective entry is the only one checked for absence: when its key is missing,
        // URL_JWXT_ELECTIVE is set to null instead of being built.
        if (urls.get("\u516c\u5171\u9009\u4fee\u8bfe\u62a5\u540d") != null)
            ServerConfig.URL_JWXT_ELECTIVE = "http://jwxt.nit.net.cn/" + urls.get("\u516c\u5171\u9009\u4fee\u8bfe\u62a5\u540d")
                    .replace(studentID, encodedId);
        else ServerConfig.URL_JWXT_ELECTIVE = null;
    }

    /**
     * Ask server for a captcha image
     */
    final void loadCaptcha() {
        // The loading indicator is shown for any type, but only types 0 and 1 issue a request, and
        // both report to the same captchaCallback.
        captchaLoading.setVisibility(View.VISIBLE);
        switch (loginType) {
            case 0:
                RequestApi.getCaptcha(this, captchaCallback);
                break;
            case 1:
                RequestApi.getLibraryCaptcha(this, captchaCallback);
                break;
        }
    }

    /**
     * Attempt to login
     */
    private void attemptLogin() {
        // When validation fails nothing is sent, and the fields and button stay as they were.
        if (validateInput()) {
            // The keyboard is hidden and the button shows progress before the request goes out.
            NetworkUtil.hideSoftInput(studentIdField);
            loginButton.startProgress();

            // The form is read only here, so saveCredentials sees the values from the most recent
            // submitted attempt.
            studentId = studentIdField.getText().toString();
            password = passwordField.getText().toString();

            dispatchLogin();
        }
    }

    /**
     * Dispatch login request to server
     */
    private void dispatchLogin() {
        // loginType picks which of the three request builders runs.
        switch (loginType) {
            case 0:
                loginJw();
                break;
            case 1:
                loginLibrary();
                break;
            case 2:
                loginCallCenter();
                break;
        }
    }

    /**
     * Perform library login
     */
    private void loginLibrary() {
        // Library and type-2 logins both report to accountLoginCallback, while type 0 uses
        // jwLoginCallback.
        String captcha = captchaField.getText().toString();

        HashMap<String, String> params = new HashMap<>();
        params.put("number", studentId);
        params.put("passwd", password);
        params.put("captcha", captcha);
        // Fixed form fields sent alongside the user's values.
        params.put("select", "cert_no");
        params.put("returnUrl", "");

        RequestApi.verifyRedirect(this, params, accountLoginCallback);
    }

    /**
     * Perform login for Jw
     */
    private void loginJw() {
        String captcha = captchaField.getText().toString();

        HashMap<String, String> params = new HashMap<>();
        // The view state and role values are literal strings that are already percent-encoded, not
        // values read from a fetched page.
        params.put("__VIEWSTATE", "dDwyODE2NTM0OTg7Oz5YRTIFJoGcQbazIzt7z0JyuoZ58g%3D%3D");
        params.put("txtUserName", studentId);
        params.put("TextBox2", password);
        params.put("txtSecretCode", captcha);
        params.put("RadioButtonList1", "%D1%A7%C9%FA");
        params.put("Button1", "");
        params.put("lbLanguage", "");
        params.put("hidPdrs", "");
        params.put("hidsc", "");

        RequestApi.login(this, params, jwLoginCallback);
    }

    /**
     * Verify credentials for call service portal
     */
    private void loginCallCenter() {
        // Only the account and password are sent; this form has no captcha.
        HashMap<String, String> params = new HashMap<>();
        params.put("username", studentId);
        params.put("password", password);

        RequestApi.weixinSignIn(this, params, accountLoginCallback);
    }

    /**
     * Perform necessary validation of user input
     *
     * @return true if validation succeed
     */
    private boolean validateInput() {
        // The checks run in order and stop at the first failure, which shows its tip and focuses
        // the failing field. For example, an empty ID together with an empty password reports only
        // the ID.
        if (!NetworkUtil.isNetworkAvailable()) {
            showTip(R.string.tip_no_internet);
        } else if (studentIdField.length() == 0) {
            showTip(R.string.tip_no_xuehao);
            studentIdField.requestFocus();
        } else if (passwordField.length() == 0) {
            showTip(R.string.tip_no_password);
            passwordField.requestFocus();
        } else if (loginType != 2 &&
                captchaField.length() == 0) {
            // The captcha is required for every type except 2.
            showTip(R.string.tip_no_verifition_code);
            captchaField.requestFocus();
        } else {
            return true;
        }
        return false;
    }

    @Override
    public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
        // Only the Go action on the captcha field triggers login. Returning true consumes that
        // event; any other action falls through to default handling.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            attemptLogin();
            return true;
        }
        return false;
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Each tracing hook records the lifecycle event before calling super.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
        super.onStop();
    }

}
