/*
 * Confirm handler for a login redirect on a reader request; it reaches LibMeFragment through
 * ReaderInfoCallback and opens the login screen with a transition.
 */
package com.valsadex.nbnit.fragment;

import com.valsadex.nbnit.util.Navigator;
import com.valsadex.nbnit.widget.ConfirmDialog.ConfirmDialogListener;

class RetryLoginListener  implements ConfirmDialogListener{
    final ReaderInfoCallback outer;

    RetryLoginListener(ReaderInfoCallback callback){
        super();
        outer = callback;
        
    }

    @Override
    public void onConfirm() {
        Navigator.openLoginWithTransition(outer.outer.getActivity());
    }
}
