/*
 * Confirm action for the credit page's login-timeout dialog: it opens the login screen from the
 * fragment's activity.
 */
package com.valsadex.nbnit.fragment;

import com.valsadex.nbnit.util.Navigator;
import com.valsadex.nbnit.widget.ConfirmDialog;

class CreditLoginTimeoutListener implements ConfirmDialog.ConfirmDialogListener {
    final CreditPlanFragment f;

    CreditLoginTimeoutListener(CreditPlanFragment f) {
        this.f = f;
    }

    @Override
    public void onConfirm() {
        Navigator.openLogin(f.getActivity());
    }
}
