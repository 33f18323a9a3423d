/*
 * When the user confirms the mode-1 login-timeout dialog from LoginRequestHandler, opens the login
 * screen with a transition, using the activity of the handler's fragment.
 */
package com.valsadex.nbnit.fragment;

import com.valsadex.nbnit.util.Navigator;
import com.valsadex.nbnit.widget.ConfirmDialog.ConfirmDialogListener;

class ExpiredLoginCallback implements ConfirmDialogListener {
    final LoginRequestHandler owner;

    ExpiredLoginCallback(LoginRequestHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        Navigator.openLoginWithTransition(owner.owner.getActivity());
    }
}
