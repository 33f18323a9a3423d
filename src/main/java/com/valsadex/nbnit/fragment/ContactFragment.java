/*
 * Lets the reader view and edit library contact details. Once the view exists it shows a progress
 * dialog and requests the edit page; ContactCallback parses the page into contactInfo and fills
 * the five fields. The save button validates the input and posts all five values, URL-encoded,
 * through the same callback. The reply is shown in a dialog that closes the screen on confirm.
 */
package com.valsadex.nbnit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valsadex.nbnit.R;
import com.valsadex.nbnit.base.BaseFragment;
import com.valsadex.nbnit.request.RequestApi;
import com.valsadex.nbnit.net.client.callback.ApiCallback;
import com.valsadex.nbnit.util.NetworkUtil;
import com.valsadex.nbnit.widget.ConfirmDialog;
import com.valsadex.nbnit.widget.ProgressButton;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 描述：修改联系方式
 */
public class ContactFragment extends BaseFragment {

    /**
     * ContactCallback uses this for the save-result dialog; confirming finishes the activity.
     */
    ConfirmDialog.ConfirmDialogListener dialogCallback;

    /**
     * 输入框部分
     */
    private EditText emailField, phoneField, mobileField, postcodeField, addressField;

    /**
     * 保存按钮
     */
    private ProgressButton submitButton;

    /**
     * 回调接口
     */
    private ApiCallback saveCallback;

    /**
     * 联系方式
     */
    HashMap<String, String> contactInfo;

    @Override
    protected void initData() {
        super.initData();

        // saveCallback handles the page load as well as the save.
        dialogCallback = new ContactCancelListener(this);
        saveCallback = new ContactCallback(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lib_change_contact, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Forwards to the single-argument variant, where the views are bound and loading starts.
        onViewCreated(view);
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);

        emailField = (EditText) view.findViewById(R.id.et_email);
        phoneField = (EditText) view.findViewById(R.id.et_phone);
        mobileField = (EditText) view.findViewById(R.id.et_mobile);
        postcodeField = (EditText) view.findViewById(R.id.et_postcode);
        addressField = (EditText) view.findViewById(R.id.et_address);
        submitButton = (ProgressButton) view.findViewById(R.id.pb_change);
        // The fragment itself is the click listener, and onClick dispatches by view id.
        submitButton.setOnClickListener(this);

        loadContactInfo();
    }

    private void loadContactInfo() {
        progressDialog.show("加载中...");
        RequestApi.changeEmailPage(getActivity(), saveCallback);
    }

    void fillFields(HashMap<String, String> contactInfo) {
        // A key missing from the parsed map gives null for that field.
        emailField.setText(contactInfo.get("email"));
        phoneField.setText(contactInfo.get("phone"));
        mobileField.setText(contactInfo.get("mobile"));
        postcodeField.setText(contactInfo.get("postcode"));
        addressField.setText(contactInfo.get("address"));
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.pb_change:
                submitContact();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 提交信息
     */
    private void submitContact() {
        if (validateInputs()) {
            saveContact();
        }
    }

    /**
     * Only the email is validated; the other four values are sent as typed. Each value is
     * URL-encoded with the platform default charset, and the form keys follow the server's names,
     * e.g. the phone goes under tele.
     */
    private void saveContact() {
        String email = emailField.getText().toString();
        String phone = phoneField.getText().toString();
        String mobile = mobileField.getText().toString();
        String postcode = postcodeField.getText().toString();
        String address = addressField.getText().toString();

        HashMap<String, String> params = new HashMap<>();
        params.put("email_cont", URLEncoder.encode(email));
        params.put("tele", URLEncoder.encode(phone));
        params.put("mobile", URLEncoder.encode(mobile));
        params.put("postcode", URLEncoder.encode(postcode));
        params.put("address", URLEncoder.encode(address));
        //post一个表单结果
        RequestApi.changeEmailResult(getActivity(), params, saveCallback);
    }

    /**
     * 验证用户输入
     */
    private boolean validateInputs() {
        boolean isValid = false;
        if (!NetworkUtil.isNetworkAvailable()) {
            showToast(R.string.tip_no_internet);
        } else if (emailField.length() == 0) {
            showToast(R.string.tip_no_email);
        } else if (!emailField.getText().toString()
                .matches("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)" +
                        "|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$")) {
            showToast(R.string.tip_error_email);
        } else {
            isValid = true;
        }
        return isValid;
    }
}
