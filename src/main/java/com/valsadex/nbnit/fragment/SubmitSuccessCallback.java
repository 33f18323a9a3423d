/*
 * Confirming the add-success dialog sets result 310, so MainFragment's onActivityResult can fetch
 * the state again, and then finishes the submit activity.
 */
package com.valsadex.nbnit.fragment;

import com.valsadex.nbnit.widget.ConfirmDialog.ConfirmDialogListener;

class SubmitSuccessCallback implements ConfirmDialogListener {
    final SubmitRequestHandler owner;

    SubmitSuccessCallback(SubmitRequestHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        owner.owner.getActivity().setResult(310);
        owner.owner.getActivity().finish();
    }
}
