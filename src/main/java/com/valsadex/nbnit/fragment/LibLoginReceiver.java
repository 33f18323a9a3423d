/*
 * Keeps LibMeFragment in step with library login and logout broadcasts. A login broadcast carries
 * the reader's ResponseData, which is stored on the fragment, processed, handed to a new LoginTask
 * and used to set the library keep-alive. A logout resets the fragment through onLogout and always
 * stops the library keep-alive.
 */
package com.valsadex.nbnit.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valsadex.nbnit.NitApp;
import com.valsadex.nbnit.model.GlobalState;
import com.valsadex.nbnit.model2.ResponseData;

/**
 * 登录广播接收器
 * 
 */
 class LibLoginReceiver extends BroadcastReceiver {

    final LibMeFragment outer;


    LibLoginReceiver( LibMeFragment fragment){

        super();
        outer = fragment;
    }

   
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("action_lib_login".equals(action)) {
            // The profile is stored first because processLoginData and LoginTask both read it; any
            // other action is ignored.
            outer.profile = (ResponseData) intent.getSerializableExtra("action_lib_login");
            outer.processLoginData(outer.profile);
            outer.new LoginTask(outer.profile).execute();
            // Keep-on follows the stored preference for the current reader id; it is stopped
            // whenever that preference is off.
            if (NitApp.storage.isLibKeepOn(GlobalState.readerId))
                NitApp.keepAliveBinder.keepLibOn();
            else
                NitApp.keepAliveBinder.keepLibOff();
        } else if ("action_lib_logout".equals(action)) {
            outer.onLogout();
            NitApp.keepAliveBinder.keepLibOff();
        }
    }
}
