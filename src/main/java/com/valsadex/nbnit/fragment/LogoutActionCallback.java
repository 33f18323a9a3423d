/*
 * Confirm-dialog action that ends the session chosen by ChangePasswordFragment's mode. Mode 1 and
 * mode 2 also reset their GlobalState login flag and id before clearing stored credentials. Mode 0
 * only clears its stored credentials.
 */
package com.valsadex.nbnit.fragment;

import com.valsadex.nbnit.NitApp;
import com.valsadex.nbnit.model.GlobalState;
import com.valsadex.nbnit.util.Navigator;
import com.valsadex.nbnit.widget.ConfirmDialog.ConfirmDialogListener;

/**
 * Clears the session for the current mode, opens that type's login screen, then always closes
 * this screen.
 */
class LogoutActionCallback implements ConfirmDialogListener {
    final ChangePasswordFragment owner;

    LogoutActionCallback(ChangePasswordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        // For any other mode nothing is cleared or opened, but the activity is still finished.
        switch (owner.mode) {
            case 0:
                NitApp.storage.clearJwCredentials();
                Navigator.openLogin(owner.getActivity());
                break;
            case 1:
                GlobalState.libLoggedIn = false;
                GlobalState.readerId = "";
                NitApp.storage.clearLibraryCredentials();
                Navigator.openLoginWithTransition(owner.getActivity());
                break;
            case 2:
                GlobalState.rollCallLoggedIn = false;
                GlobalState.userId = "";
                NitApp.storage.clearCallCredentials();
                Navigator.openLoginSecondary(owner.getActivity());
                break;
        }
        // Finishing takes this screen off the back stack, so going Back from the login screen does
        // not return to it.
        owner.getActivity().finish();
    }
}
