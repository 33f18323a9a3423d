/*
 * Roll-call home screen that shows the logged-in name and whether tonight's roll call is
 * submitted, and routes four buttons to submit, history, password change and logout. The view is
 * inflated once and reused. onStart reads GlobalState again each time, so the overlay, name label
 * and submit text follow changes made on other screens. A click while logged out opens the
 * secondary login screen instead. MainRequestHandler handles the refetch after the submit screen
 * returns and writes GlobalState.recordId.
 */
package com.valsadex.nbnit.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valsadex.nbnit.R;
import com.valsadex.nbnit.request.RequestApi;
import com.valsadex.nbnit.net.client.callback.ApiCallback;
import com.valsadex.nbnit.base.BaseFragment;
import com.valsadex.nbnit.model.GlobalState;
import com.valsadex.nbnit.util.Navigator;
import com.valsadex.nbnit.util.StringUtils;
import com.valsadex.nbnit.widget.EmptyLayout;

public class MainFragment extends BaseFragment {

    /**
     * Kept across view recreation so onCreateView can return the same inflated tree.
     */
    private View rootView;
    private TextView nameView;
    private Button submitButton;
    private Button historyButton;
    private Button changePwButton;
    private Button logoutButton;
    /**
     * Package-private so LogoutCallback can switch it to the not-logged-in overlay directly.
     */
    EmptyLayout emptyLayout;

    private ApiCallback requestListener;
    /**
     * The name currently in nameView; onStart compares it with GlobalState.rollCallName to skip
     * needless updates.
     */
    private String shownName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs here, before any view exists, so requestListener is set before
        // onActivityResult can use it.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and binds views only on the first call; later calls reuse rootView and the
        // listeners already set on it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_wdm_main, container, false);
            // Calls the base class's single-argument onViewCreated to bind views, not the
            // framework callback.
            onViewCreated(rootView);
        }
        // A reused view may still be attached to its previous container, and adding a child that
        // already has a parent throws IllegalStateException, so the view is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null)
            parent.removeView(rootView);
        return rootView;
    }

    @Override
    protected void initData() {
        super.initData();
        // The empty string is never a shown name, so the first onStart() with a non-blank name always
        // updates the label.
        shownName = "";
        requestListener = new MainRequestHandler(this);
    }


    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        nameView = (TextView) view.findViewById(R.id.tv_name);
        submitButton = (Button) view.findViewById(R.id.bt_submit);
        historyButton = (Button) view.findViewById(R.id.bt_history);
        changePwButton = (Button) view.findViewById(R.id.bt_change_pw);
        logoutButton = (Button) view.findViewById(R.id.bt_logout);
        emptyLayout = (EmptyLayout) view.findViewById(R.id.inneremptylayout);

        submitButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);
        changePwButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);

        // Tapping the overlay opens the login screen through RetryClickListener.
        emptyLayout.setOnLayoutClickListener(new RetryClickListener(this));
        if (!GlobalState.rollCallLoggedIn) {
            emptyLayout.setErrorType(EmptyLayout.NOT_LOGIN);
        }
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Every button, including history and password change, requires roll-call login first; the
        // trace exit call also runs on this early return so enter and exit stay paired.
        if (!GlobalState.rollCallLoggedIn) {
            Navigator.openLoginSecondary(getActivity());
            NBSEventTraceEngine.onClickEventExit();
            return;
        }

        switch (view.getId()) {
            case R.id.bt_logout:
                confirmLogout();
                break;
            case R.id.bt_submit:
                Bundle args = new Bundle();
                // GlobalState.recordId is passed as "mid"; when it is blank, the submit screen adds
                // a new record.
                args.putString("mid", GlobalState.recordId);
                Navigator.openSubmitForResult(getActivity(), args);
                break;
            case R.id.bt_history:
                Navigator.openWdmHistory(getActivity());
                break;
            case R.id.bt_change_pw:
                Navigator.openWdmChangePassword(getActivity());
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void confirmLogout() {
        showConfirm("您确定注销此次登录吗？");
    }

    void showConfirm(String message) {
        // Used by the logout button and by MainRequestHandler's timeout case, so confirming either
        // one clears the roll-call session through LogoutCallback.
        showConfirmDialog(message, null, new LogoutCallback(this));
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onStart() {
        super.onStart();
        // This runs on every onStart() call, so the overlay follows a login or logout made on another
        // screen.
        if (GlobalState.rollCallLoggedIn) {
            emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        } else {
            emptyLayout.setErrorType(EmptyLayout.NOT_LOGIN);
        }

        // The name label is rewritten only when the value in GlobalState.rollCallName changed and is
        // not blank.
        if (!shownName.equals(GlobalState.rollCallName)
                && !StringUtils.isBlank(GlobalState.rollCallName)) {
            nameView.setText(GlobalState.rollCallName);
            shownName = GlobalState.rollCallName;
        }
        // A non-blank record id means tonight's roll call has already been submitted.
        if (StringUtils.isBlank(GlobalState.recordId))
            submitButton.setText("晚点名提交");
        else
            submitButton.setText("晚点名提交（已提交）");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Codes 300/310 must match the submit screen's result; when the record id is "-1", tonight's
        // state is fetched again.
        if (requestCode == 300
                && resultCode == 310) {
            if ("-1".equals(GlobalState.recordId))
                RequestApi.getWeixinIndex(getActivity(), requestListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
