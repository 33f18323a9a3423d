/*
 * Shows a password-change form with old, new and repeat fields and two visibility toggles, checks
 * the input on submit, and posts the change to one of three endpoints picked by mode. onCreate
 * builds the two result callbacks and reads mode from the arguments. onViewCreated looks up the
 * views and binds the listeners. A tap on the submit button runs validateInput, starts the
 * button's progress and calls the change method for the current mode. Mode 0 sends a
 * gb2312-encoded form with a fixed __VIEWSTATE through jwCallback, while modes 1 and 2 send UTF-8
 * fields through simpleCallback.
 */
package com.valsadex.nbnit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valsadex.nbnit.R;
import com.valsadex.nbnit.base.BaseFragment;
import com.valsadex.nbnit.request.RequestApi;
import com.valsadex.nbnit.net.client.callback.ApiCallback;
import com.valsadex.nbnit.net.client.callback.FormCallback;
import com.valsadex.nbnit.util.NetworkUtil;
import com.valsadex.nbnit.widget.ConfirmDialog;
import com.valsadex.nbnit.widget.ProgressButton;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ChangePasswordFragment extends BaseFragment {


    EditText oldPassword;
    EditText newPassword;
    private EditText confirmPassword;

    CheckBox oldToggle;
    CheckBox newToggle;

    ProgressButton submitButton;

    /**
     * Chooses the branch in submit. It stays 0 when the arguments lack key_simple_jump, so the
     * gb2312 form path is the default.
     */
    int mode;
    /**
     * Receives the reply to the mode 0 request; simpleCallback below serves both mode 1 and mode
     * 2.
     */
    private FormCallback jwCallback;
    private ApiCallback simpleCallback;
    ConfirmDialog.ConfirmDialogListener logoutListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callbacks are built here, before any view exists, so they are ready before submit
        // can first run.
        jwCallback = new ChangeResultCallback(this);
        simpleCallback = new LoginRequestHandler(this);
        Bundle args = getArguments();
        readArguments(args);

        logoutListener = new LogoutActionCallback(this);
    }

    /**
     * Leaves mode untouched when args is null or has no key_simple_jump entry, so a fragment
     * created without arguments uses mode 0.
     */
    private void readArguments(Bundle args) {
        if (args != null) {
            if(args.containsKey("key_simple_jump")) {
                mode = args.getInt("key_simple_jump");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_jwgl_change_pw, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes on to the one-argument onViewCreated, where every view field is assigned; the
        // later steps need those fields set.
        this.onViewCreated(view);
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        oldToggle = (CheckBox) view.findViewById(R.id.cb_old);
        newToggle = (CheckBox) view.findViewById(R.id.cb_new);

        submitButton = (ProgressButton) view.findViewById(R.id.pb_change);

        oldPassword = (EditText) view.findViewById(R.id.et_old_password);
        newPassword = (EditText) view.findViewById(R.id.et_new_password_1);
        confirmPassword = (EditText) view.findViewById(R.id.et_new_password_again);

        // bindListeners reads all five view fields, so it must run after the lookups above.
        bindListeners();
    }

    private void bindListeners() {
        // The fragment handles the click itself, and onClick sends the pb_change id to submit.
        submitButton.setOnClickListener(this);

        oldPassword.addTextChangedListener(new UsernameWatcher(this));
        newPassword.addTextChangedListener(new PasswordWatcher(this));

        oldToggle.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
        newToggle.setOnCheckedChangeListener(new ConfirmPasswordVisibilityListener(this));
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The base class's click handling runs before the submit button is dispatched.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.pb_change:
                submit();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Nothing is sent unless validateInput returns true. The values are trimmed here, while the
     * checks in validateInput use the untrimmed field text.
     */
    private void submit() {
        if(validateInput()){
            // Progress starts before the mode switch, so it is shown for every mode once
            // validation has passed.
            submitButton.startProgress();
            String oldPasswordStr = oldPassword.getText().toString().trim();
            String newPasswordStr = newPassword.getText().toString().trim();
            switch (mode) {
                case 0:
                    changeJwPassword(oldPasswordStr, newPasswordStr);
                    break;
                case 1:
                    changeSimplePassword(oldPasswordStr, newPasswordStr);
                    break;
                case 2:
                    changeLegacyPassword(oldPasswordStr, newPasswordStr);
                    break;
            }
        }
    }

    /**
     * Sends the old password once and the new password twice, in TextBox3 and TextBox4, each
     * URL-encoded in gb2312, with the button label as the submit field. An
     * UnsupportedEncodingException is only printed, and no request is sent.
     */
    private void changeJwPassword(String oldPassword, String newPassword) {
        try {
            Map<String, String> params = new HashMap<String, String>();
            // Unlike the other fields, this value is not passed through URLEncoder.
            params.put("__VIEWSTATE", "dDwxMDIyOTMyNDk0Ozs%2B5iM8yZ4UVHzm%2FMVABTilGUpl8UI%3D");
            params.put("TextBox2", URLEncoder.encode(oldPassword, "gb2312"));
            params.put("TextBox3", URLEncoder.encode(newPassword, "gb2312"));
            params.put("TextBox4", URLEncoder.encode(newPassword, "gb2312"));
            params.put("Button1", URLEncoder.encode("修  改", "gb2312"));
            RequestApi.changePassword(getActivity(), params, jwCallback);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Has the same shape as the mode 0 form but uses UTF-8 and different field names. new_passwd
     * and chk_passwd both carry the new password, and submit1 carries the button label.
     */
    private void changeSimplePassword(String oldPassword, String newPassword) {
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("old_passwd", URLEncoder.encode(oldPassword, "utf-8"));
            params.put("new_passwd", URLEncoder.encode(newPassword, "utf-8"));
            params.put("chk_passwd", URLEncoder.encode(newPassword, "utf-8"));
            params.put("submit1", URLEncoder.encode("确定", "utf-8"));
            RequestApi.changePasswdResult(getActivity(), params, simpleCallback);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * The mode 2 form has no submit-label field. password and password2 both carry the new
     * password, and the reply goes to simpleCallback as in mode 1.
     */
    private void changeLegacyPassword(String oldPassword, String newPassword) {
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("old_password", URLEncoder.encode(oldPassword, "utf-8"));
            params.put("password", URLEncoder.encode(newPassword, "utf-8"));
            params.put("password2", URLEncoder.encode(newPassword, "utf-8"));
            RequestApi.weixinChangePassword(getActivity(), params, simpleCallback);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * The checks run in order and only the first failure shows a toast, so each tap gives one
     * message. Network availability is checked before any field. Example: old "abc" with new and
     * repeat "abc12" fails the length check, because 5 is below 6. With new and repeat "abc123" it
     * returns true.
     */
    private boolean validateInput() {
        boolean result = false;
        if (!NetworkUtil.isNetworkAvailable()) {
            showToast(R.string.tip_no_internet);
        } else if (oldPassword.length() == 0) {
            showToast(R.string.tip_no_old_password);
        } else if (newPassword.length() == 0) {
            showToast(R.string.tip_no_new_password);
        } else if (confirmPassword.length() == 0) {
            showToast(R.string.system_in_repeat);
        } else if (newPassword.length() < 6) {
            showToast(R.string.system_in_repeat);
        } else if (!confirmPassword.getText().toString().equals(newPassword.getText().toString())) {
            showToast(R.string.tip_twice_not_same);
        } else {
            result = true;
        }
        return result;
    }
}
