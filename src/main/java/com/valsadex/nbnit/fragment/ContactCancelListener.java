/*
 * Confirm handler for the save-result dialog: confirming finishes the hosting activity, which
 * closes the contact screen.
 */
package com.valsadex.nbnit.fragment;

import com.valsadex.nbnit.widget.ConfirmDialog;

class ContactCancelListener implements ConfirmDialog.ConfirmDialogListener {
    final ContactFragment fragment;

    ContactCancelListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.getActivity().finish();
    }
}
