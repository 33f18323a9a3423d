/*
 * Used as the confirm action of ScoreListFragment's login timeout dialog. It keeps the fragment
 * only to reach its activity for Navigator.openLogin.
 */
package com.valsadex.nbnit.fragment;

import com.valsadex.nbnit.util.Navigator;
import com.valsadex.nbnit.widget.ConfirmDialog;

/**
 * Confirming the timeout dialog opens the login screen.
 */
class ScoreReloginListener implements ConfirmDialog.ConfirmDialogListener {
    final ScoreListFragment fragment;

    ScoreReloginListener(ScoreListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        Navigator.openLogin(fragment.getActivity());
    }
}
