/*
 * Updates a JwFragment's header when login or logout broadcasts arrive, and switches the
 * keep-alive binder to match. On action_jw_login it shows the name extra if one is present,
 * requests the index page with the fragment's indexCallback, and turns keep-alive on or off from
 * the stored setting for GlobalState.studentId. On action_jw_logout it resets the avatar and name
 * and turns keep-alive off.
 */
package com.valsadex.nbnit.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valsadex.nbnit.NitApp;
import com.valsadex.nbnit.R;
import com.valsadex.nbnit.model.GlobalState;
import com.valsadex.nbnit.request.RequestApi;

class LoginReceiver extends BroadcastReceiver {
    final JwFragment fragment;

    LoginReceiver(JwFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals("action_jw_login")) {
            if (intent.hasExtra("name")) {
                String name =  intent.getStringExtra("name");
                fragment.nameView.setText(name);
            }
            RequestApi.getIndexPage(fragment.getActivity(), fragment.indexCallback);
            // The stored per-student setting decides, so a login by a student whose option is off
            // also turns keep-alive off.
            if (NitApp.storage.isJwKeepOn(GlobalState.studentId)) {
                NitApp.keepAliveBinder.keepJwOn();
            } else {
                NitApp.keepAliveBinder.keepJwOff();
            }
        } else if (action.equals("action_jw_logout")) {
            fragment.avatarView.setImageResource(R.drawable.widget_dface);
            fragment.nameView.setText(R.string.not_login);
            NitApp.keepAliveBinder.keepJwOff();
        }
    }
}
