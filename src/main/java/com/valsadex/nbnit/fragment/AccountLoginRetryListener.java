/*
 * Confirm handler for the account list's login-timeout dialog: confirming opens the login screen
 * with a transition from the fragment's activity.
 */
package com.valsadex.nbnit.fragment;

import com.valsadex.nbnit.util.Navigator;
import com.valsadex.nbnit.widget.ConfirmDialog;

class AccountLoginRetryListener implements ConfirmDialog.ConfirmDialogListener {
    final AccountFragment fragment;

    AccountLoginRetryListener(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        Navigator.openLoginWithTransition(fragment.getActivity());
    }
}
