/*
 * Confirm-dialog handler that LibDetailFragment uses on a login timeout; confirming opens the
 * login screen from the fragment's activity with a transition.
 */
package com.valsadex.nbnit.fragment;

import com.valsadex.nbnit.util.Navigator;
import com.valsadex.nbnit.widget.ConfirmDialog.ConfirmDialogListener;

class LoginTimeoutListener implements ConfirmDialogListener{
    final LibDetailFragment outer;

    LoginTimeoutListener( LibDetailFragment fragment){
        super();
        outer = fragment;
        
    }

    @Override
    public void onConfirm() {
        Navigator.openLoginWithTransition(outer.getActivity());
    }
}
