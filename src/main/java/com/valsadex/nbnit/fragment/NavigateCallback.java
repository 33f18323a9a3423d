/*
 * Confirming the dialog opens the main login screen, using the activity of the fragment held by
 * the owning ChangeResultCallback.
 */
package com.valsadex.nbnit.fragment;

import com.valsadex.nbnit.util.Navigator;
import com.valsadex.nbnit.widget.ConfirmDialog.ConfirmDialogListener;

class NavigateCallback implements ConfirmDialogListener {
    final ChangeResultCallback owner;

    NavigateCallback(ChangeResultCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        Navigator.openLogin(owner.fragment.getActivity());
    }
}
