/*
 * Backs the teaching-affairs "me" tab. initData creates the two callbacks and registers one
 * receiver for the login and logout actions. onCreateView inflates the layout once, and
 * onViewCreated wires the head, info and settings clicks. onDestroy unregisters that same
 * receiver. onViewCreated reads loginReceiver, so initData must have run before the view is built.
 * The views, studentInfo and the callbacks are package-visible, so other classes of this package
 * can use them. LoadStudentTask caches an info list off the main thread and then sets the header
 * name from it.
 */
package com.valsadex.nbnit.fragment;

import android.content.Context;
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
import com.valsadex.nbnit.model.StringPair;
import com.valsadex.nbnit.net.client.callback.CaptchaCallback;
import com.valsadex.nbnit.net.client.callback.FormCallback;
import com.valsadex.nbnit.util.Navigator;

import java.util.ArrayList;

/**
 * The teaching-affairs "me" tab: the student's name and photo, the student info page and the
 * settings. The header follows the login and logout broadcasts.
 */
public class JwFragment extends BaseFragment {
    /**
     * Kept across onCreateView calls; the layout is inflated only while this is null.
     */
    private View rootView;
    ImageView avatarView;
    TextView nameView;
    /**
     * Label/value rows of the student info page; the head and info clicks pass this list on to the
     * info screen.
     */
    ArrayList<StringPair> studentInfo;
    FormCallback indexCallback;
    CaptchaCallback avatarCallback;
    private LoginReceiver loginReceiver;

    @Override
    protected void initData() {
        indexCallback = new LoginRetryCallback(this);
        avatarCallback = new AvatarImageCallback(this);
        loginReceiver = new LoginReceiver(this);
        // One filter holds both actions, so one registration and one unregistration cover login
        // and logout.
        IntentFilter filter = new IntentFilter("action_jw_login");
        filter.addAction("action_jw_logout");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loginReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and reused, so the header keeps its name and photo between tab switches.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_jw, container, false);
            onViewCreated(rootView);
        }
        // The reused view may still be attached to the container where it was last shown. A view
        // can have only one parent, so without this removal the container's addView would throw
        // IllegalStateException.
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
        view.findViewById(R.id.ll_head).setOnClickListener(this);
        view.findViewById(R.id.tv_info).setOnClickListener(this);
        view.findViewById(R.id.tv_settings).setOnClickListener(this);
        // A login made before this tab was first shown is taken up as if its broadcast came now.
        if (GlobalState.loggedIn) {
            // Called directly on the main thread with a bare intent that carries only the action.
            loginReceiver.onReceive(getActivity(), new Intent("action_jw_login"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in initData; otherwise the manager would keep holding
        // it, and through it this fragment, after destruction.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginReceiver);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_head:
            case R.id.tv_info:
                // studentInfo is null until the student-info page has been read.
                if (!GlobalState.loggedIn) {
                    Navigator.openLogin(getActivity());
                } else if (studentInfo != null) {
                    Bundle args = new Bundle();
                    // Stored as Serializable, which works because both ArrayList and StringPair
                    // implement it.
                    args.putSerializable("key_jw_detail", studentInfo);
                    Navigator.openJwInfo(getActivity(), args);
                }
                break;
            case R.id.tv_settings:
                Navigator.openJwSettings(getActivity());
                break;
        }
    }

    /**
     * Reads the shared student number at call time, so it follows a change of login.
     */
    String getUserId() {
        return GlobalState.studentId;
    }

    /**
     * Stores the student info in the teaching-affairs cache under the student number, then shows
     * the name from it.
     */
    class LoadStudentTask extends AsyncTask<Void, Void, Void> {
        private final ArrayList<StringPair> info;
        private final String userId;

        LoadStudentTask(Context context, ArrayList<StringPair> info, String userId) {
            this.info = info;
            this.userId = userId;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on a worker thread. The file name is the student number with a prefix, e.g.
            // student number 123 gives student_info_123.
            ObjectFileStore.saveObject(info, getCachePath(), "student_info_" + userId);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread after the save. There is no break, so the last pair labelled
            // 姓名 wins; with no such pair the name view is left unchanged.
            for (StringPair pair : info) {
                if ("姓名".equals(pair.getFirst())) {
                    nameView.setText(pair.getSecond());
                }
            }
        }
    }
}
