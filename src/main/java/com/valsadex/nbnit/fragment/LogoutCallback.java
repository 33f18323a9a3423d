package com.valsadex.nbnit.fragment;

import com.valsadex.nbnit.model.GlobalState;
import com.valsadex.nbnit.widget.ConfirmDialog.ConfirmDialogListener;
import com.valsadex.nbnit.widget.EmptyLayout;

/**
 * On confirm, clears the global login fields so every gate in MainFragment treats the user as
 * logged out.
 */
class LogoutCallback implements ConfirmDialogListener {
    final MainFragment owner;

    LogoutCallback(MainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        GlobalState.rollCallName = "";
        GlobalState.userId = "";
        GlobalState.rollCallLoggedIn = false;
        GlobalState.recordId = "";

        // Puts the login overlay back at once instead of waiting for the next onStart().
        owner.emptyLayout.setErrorType(EmptyLayout.NOT_LOGIN);
    }
}
