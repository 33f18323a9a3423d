package com.valsadex.nbnit.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsadex.nbnit.R;
import com.valsadex.nbnit.base.BaseFragment;
import com.valsadex.nbnit.cache.ObjectFileStore;
import com.valsadex.nbnit.model.GlobalState;
import com.valsadex.nbnit.model2.ResponseData;
import com.valsadex.nbnit.net.client.callback.ApiCallback;
import com.valsadex.nbnit.request.RequestApi;
import com.valsadex.nbnit.util.Navigator;

/**
 * The library "me" tab: the reader's profile with the e-mail confirmation, and the reader's
 * state, rules, charts and settings. The header follows the login and logout broadcasts; the
 * profile of a login is kept in the library cache, so the tab can show it when made later.
 */
public class LibMeFragment extends BaseFragment {
    private View rootView;
    private ImageView avatarView;
    private TextView nameView;
    private TextView numberView;
    private TextView typeView;
    private TextView emailView;
    /**
     * This is null while logged out or before the profile arrives. onClick then sends every entry
     * to the login page.
     */
    ResponseData profile;
    ApiCallback readerInfoCallback;
    private LibLoginReceiver loginReceiver;
    /**
     * Set once an e-mail confirmation is sent; the profile is then read again on the next resume,
     * where it shows whether the e-mail is confirmed.
     */
    private boolean profileStale;

    @Override
    protected void initData() {
        readerInfoCallback = new ReaderInfoCallback(this);
        loginReceiver = new LibLoginReceiver(this);
        IntentFilter filter = new IntentFilter("action_lib_login");
        filter.addAction("action_lib_logout");
        // This is registered for the fragment's life, so logins and logouts update the kept header
        // even while the view is detached. onDestroy unregisters it.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loginReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and reused, so the header keeps the profile between tab switches.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_lib_me, container, false);
            onViewCreated(rootView);
        }
        // The kept view may still hang on the previous container. A view can have only one parent,
        // so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
        nameView = (TextView) view.findViewById(R.id.tv_name);
        numberView = (TextView) view.findViewById(R.id.tv_number);
        typeView = (TextView) view.findViewById(R.id.tv_type);
        emailView = (TextView) view.findViewById(R.id.tv_email);
        view.findViewById(R.id.ll_head).setOnClickListener(this);
        emailView.setOnClickListener(this);
        view.findViewById(R.id.tv_state).setOnClickListener(this);
        view.findViewById(R.id.tv_rule).setOnClickListener(this);
        view.findViewById(R.id.tv_charts).setOnClickListener(this);
        view.findViewById(R.id.tv_settings).setOnClickListener(this);
        // A login made before this tab was made: its profile comes from the cache, or else from
        // the server.
        if (GlobalState.libLoggedIn) {
            // The profile is read from the library cache under profileKey(); for reader R100 that
            // key is "lib_profile_R100". A miss falls back to the server.
            profile = (ResponseData) ObjectFileStore.loadObject(GlobalState.cacheDirs.second, profileKey());
            if (profile != null) {
                processLoginData(profile);
            } else {
                RequestApi.redrInfo(getActivity(), readerInfoCallback);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the request is sent, so one confirmation causes exactly one
        // re-read, even if that read fails.
        if (profileStale && GlobalState.libLoggedIn) {
            profileStale = false;
            RequestApi.redrInfo(getActivity(), readerInfoCallback);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginReceiver);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every entry needs the library login and its profile.
        if (!GlobalState.libLoggedIn || profile == null) {
            Navigator.openLoginWithTransition(getActivity());
            return;
        }
        switch (v.getId()) {
            case R.id.tv_email:
                if (profile.isActive()) {
                    showToast("邮箱已验证");
                } else {
                    // The address offered is the one in the cached or last read profile.
                    showConfirmDialog("发送验证邮件到" + profile.getValue4() + "？", null, new SubmitWaitListener(this));
                }
                break;
            case R.id.tv_state:
                Navigator.openLibState(getActivity(), profile);
                break;
            case R.id.tv_rule:
                Navigator.openLibDetail(getActivity());
                break;
            case R.id.tv_charts:
                Navigator.openLibCharts(getActivity());
                break;
            case R.id.tv_settings:
                Navigator.openJwSettingsSimple(getActivity());
                break;
        }
    }

    /**
     * Shows the profile in the header. enabled marks a female reader, active a confirmed e-mail.
     */
    void processLoginData(ResponseData data) {
        // This only updates the views. Caching is done by refreshProfile.
        avatarView.setImageResource(data.isEnabled() ? R.drawable.lib_avatar_woman : R.drawable.lib_avatar_man);
        nameView.setText(data.getValue1());
        numberView.setText(data.getValue2());
        typeView.setText(data.getValue3());
        emailView.setText("邮箱：" + data.getValue4() + (data.isActive() ? "（已验证）" : "（未验证）"));
    }

    /**
     * The profile was read again from the server; the cached copy is replaced.
     */
    void refreshProfile() {
        // This saves whatever profile holds now, so profile must already be set to the new data
        // when this is called.
        new LoginTask(profile).execute();
    }

    /**
     * Called once the e-mail confirmation has been sent.
     */
    void markProfileStale() {
        profileStale = true;
    }

    /**
     * Only the header and the in-memory profile are reset. The cached profile file stays on disk.
     */
    void onLogout() {
        profile = null;
        avatarView.setImageResource(R.drawable.widget_dface);
        nameView.setText(R.string.not_login);
        numberView.setText("");
        typeView.setText("");
        emailView.setText("邮箱");
    }

    /**
     * readerId is read at call time. In LoginTask that happens on the background thread when the
     * task runs.
     */
    private static String profileKey() {
        return "lib_profile_" + GlobalState.readerId;
    }

    /**
     * Keeps a login's profile in the library cache under the reader id.
     */
    class LoginTask extends AsyncTask<Void, Void, Void> {
        private final ResponseData data;

        LoginTask(ResponseData data) {
            this.data = data;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // This runs off the main thread, under the reader id current when the task runs.
            ObjectFileStore.saveObject(data, GlobalState.cacheDirs.second, profileKey());
            return null;
        }
    }
}
