/*
 * Confirm handler for the contact screen's login-timeout dialog; it reaches the activity through
 * the callback's fragment and opens login with a transition.
 */
package com.valsadex.nbnit.fragment;

import com.valsadex.nbnit.util.Navigator;
import com.valsadex.nbnit.widget.ConfirmDialog;

class ContactLoginRetryListener implements ConfirmDialog.ConfirmDialogListener {
    final ContactCallback contactCallback;

    ContactLoginRetryListener(ContactCallback contactCallback) {
        this.contactCallback = contactCallback;
    }

    @Override
    public void onConfirm() {
        Navigator.openLoginWithTransition(contactCallback.fragment.getActivity());
    }
}
