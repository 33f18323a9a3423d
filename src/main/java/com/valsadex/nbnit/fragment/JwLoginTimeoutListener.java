/*
 * Confirm handler for a ConfirmDialog: confirming opens the login screen from the activity of the
 * JwFragment given at construction.
 */
package com.valsadex.nbnit.fragment;

import com.valsadex.nbnit.util.Navigator;
import com.valsadex.nbnit.widget.ConfirmDialog;

class JwLoginTimeoutListener implements ConfirmDialog.ConfirmDialogListener {
    final JwFragment fragment;

    JwLoginTimeoutListener(JwFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        Navigator.openLogin(fragment.getActivity());
    }
}
