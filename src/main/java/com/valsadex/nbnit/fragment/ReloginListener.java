package com.valsadex.nbnit.fragment;

import com.valsadex.nbnit.util.Navigator;
import com.valsadex.nbnit.widget.ConfirmDialog;

/**
 * Sends the user to the login screen when the timeout dialog is confirmed.
 */
class ReloginListener implements ConfirmDialog.ConfirmDialogListener {
    final NoticeListFragment fragment;

    ReloginListener(NoticeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        Navigator.openLogin(fragment.getActivity());
    }
}
