/*
 * Confirm handler for a login redirect during a recommendation; it reaches the fragment through
 * the callback's outer field and opens the login screen.
 */
package com.valsadex.nbnit.fragment;

import com.valsadex.nbnit.util.Navigator;
import com.valsadex.nbnit.widget.ConfirmDialog.ConfirmDialogListener;

class RecommendRetryListener  implements ConfirmDialogListener{
 final RecommendCallback outer;

    RecommendRetryListener(RecommendCallback callback){
        super();
        outer = callback;
    }

    @Override
    public void onConfirm() {
        Navigator.openLoginWithTransition(outer.outer.getActivity());
    }
}
