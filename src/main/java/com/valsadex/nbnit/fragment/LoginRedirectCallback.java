/*
 * Confirming the login prompt that SubmitFragment shows before a submit that is not allowed opens
 * the secondary login screen from that fragment's activity.
 */
package com.valsadex.nbnit.fragment;

import com.valsadex.nbnit.util.Navigator;
import com.valsadex.nbnit.widget.ConfirmDialog.ConfirmDialogListener;

class LoginRedirectCallback implements ConfirmDialogListener {
    final SubmitFragment owner;

    LoginRedirectCallback(SubmitFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        Navigator.openLoginSecondary(owner.getActivity());
    }
}
