/*
 * Confirming the update result dialog finishes the submit activity; SubmitRequestHandler has
 * already set result 310.
 */
package com.valsadex.nbnit.fragment;

import com.valsadex.nbnit.widget.ConfirmDialog.ConfirmDialogListener;

class UpdateExitCallback implements ConfirmDialogListener {
    final SubmitRequestHandler owner;

    UpdateExitCallback(SubmitRequestHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        owner.owner.getActivity().finish();
    }
}
