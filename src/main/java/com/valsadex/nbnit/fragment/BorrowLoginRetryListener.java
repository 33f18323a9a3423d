/*
 * Confirm handler for the borrow lists' login-timeout dialog: confirming opens the login screen
 * with a transition from the fragment's activity.
 */
package com.valsadex.nbnit.fragment;

import com.valsadex.nbnit.util.Navigator;
import com.valsadex.nbnit.widget.ConfirmDialog;

class BorrowLoginRetryListener implements ConfirmDialog.ConfirmDialogListener {
    final BorrowFragment fragment;

    BorrowLoginRetryListener(BorrowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        Navigator.openLoginWithTransition(fragment.getActivity());
    }
}
