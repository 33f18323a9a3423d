/*
 * Confirm-dialog handler for logging out from the settings page. The page's jumpSource picks
 * whether the jw or the library login state is cleared, the matching logout action is broadcast
 * in-process, and then the activity is closed.
 */
package com.valsadex.nbnit.fragment;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.valsadex.nbnit.model.GlobalState;
import com.valsadex.nbnit.request.RequestApi;
import com.valsadex.nbnit.widget.ConfirmDialog.ConfirmDialogListener;

class LogoutListener  implements ConfirmDialogListener{
  
     final SettingsFragment outer;

     LogoutListener( SettingsFragment fragment){
        super();
        outer = fragment;
    }

    @Override
    public void onConfirm() {
        // Teaching-affairs logout resets the student id and enrolment year; library logout clears the
        // reader id. Each mode sends its own broadcast.
        if (outer.jumpSource == 0) {
            // Only the jw branch sends a logout request; the library branch changes local state
            // only.
            RequestApi.logout(outer.getActivity());
            GlobalState.loggedIn = false;
            GlobalState.studentId = "";
            GlobalState.enrolmentYear = 0;
            LocalBroadcastManager.getInstance(outer.getActivity()).sendBroadcast(new Intent("action_jw_logout"));
        } else {
            GlobalState.libLoggedIn = false;
            GlobalState.readerId = "";
            // action_lib_logout is the action LibLoginReceiver answers with onLogout and
            // keepLibOff.
            LocalBroadcastManager.getInstance(outer.getActivity()).sendBroadcast(new Intent("action_lib_logout"));
        }
        outer.getActivity().finish();
    }
}
