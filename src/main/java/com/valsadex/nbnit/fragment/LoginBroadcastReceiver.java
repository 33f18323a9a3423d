/*
 * Listens for the local "action_jw_login" broadcast that NoticeListFragment registers it for. When
 * the broadcast arrives, it reloads that fragment's notice list with loadData(true, true).
 */
package com.valsadex.nbnit.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoginBroadcastReceiver extends BroadcastReceiver {
    final NoticeListFragment fragment;

    LoginBroadcastReceiver(NoticeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("action_jw_login")) {
            fragment.loadData(true, true);
        }
    }
}
