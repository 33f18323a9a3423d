package com.valsadex.nbnit.fragment;

import com.valsadex.nbnit.NitApp;
import com.valsadex.nbnit.model.GlobalState;
import com.valsadex.nbnit.util.Navigator;
import com.valsadex.nbnit.widget.ConfirmDialog.ConfirmDialogListener;

/**
 * Clears the session for the current loginType, opens that type's login screen, then always closes
 * this screen.
 */
class LogoutActionCallback implements ConfirmDialogListener {
    final LoginFragment owner;

    LogoutActionCallback(LoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        switch (owner.loginType) {
            // Types other than 0 to 2 clear nothing but still close the screen.
            case 0:
                NitApp.sessionManager.clearPrimary();
                Navigator.openLogin(owner.c());
                break;
            case 1:
                GlobalState.libraryLoggedIn = false;
                GlobalState.libraryUserId = "";
                NitApp.sessionManager.clearAccount();
                Navigator.openLoginWithTransition(owner.c());
                break;
            case 2:
                GlobalState.offline = false;
                GlobalState.userId = "";
                NitApp.sessionManager.clearWdm();
                Navigator.openLoginSecondary(owner.c());
                break;
        }
        owner.c().finish();
    }
}
