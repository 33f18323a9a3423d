/*
 * When the user confirms the mode-2 login-timeout dialog from LoginRequestHandler, opens the
 * secondary login screen, using the activity of the handler's fragment.
 */
package com.valsadex.nbnit.fragment;

import com.valsadex.nbnit.util.Navigator;
import com.valsadex.nbnit.widget.ConfirmDialog.ConfirmDialogListener;

class ExpiredRedirectCallback implements ConfirmDialogListener {
    final LoginRequestHandler owner;

    ExpiredRedirectCallback(LoginRequestHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        Navigator.openLoginSecondary(owner.owner.getActivity());
    }
}
