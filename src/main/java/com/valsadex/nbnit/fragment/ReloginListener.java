package com.valsadex.nbnit.fragment;

import com.valsadex.nbnit.util.Navigator;
import com.valsadex.nbnit.widget.ConfirmDialog;

/**
 * Sends the user to the login screen when the timeout dialog is confirmed.
 */
class ReloginListener implements ConfirmDialog.ConfirmDialogListener {
    final NoticeListFragment fragment;

    ReloginListener(NoticeListFragment context) {
        this.fragment = context;
    }

    @Override
    public void onConfirm() {
        Navigator.openLogin(fragment.getActivity());
    }
}
