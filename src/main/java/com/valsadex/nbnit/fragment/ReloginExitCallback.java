/*
 * After the submit screen's timeout dialog is confirmed, opens the secondary login screen and
 * finishes the submit activity, so Back does not return to the expired form.
 */
package com.valsadex.nbnit.fragment;

import com.valsadex.nbnit.util.Navigator;
import com.valsadex.nbnit.widget.ConfirmDialog.ConfirmDialogListener;

class ReloginExitCallback implements ConfirmDialogListener {
    final SubmitRequestHandler owner;

    ReloginExitCallback(SubmitRequestHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        Navigator.openLoginSecondary(owner.owner.getActivity());
        owner.owner.getActivity().finish();
    }
}
