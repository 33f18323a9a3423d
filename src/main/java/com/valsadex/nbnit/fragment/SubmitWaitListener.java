package com.valsadex.nbnit.fragment;

import com.valsadex.nbnit.request.RequestApi;
import com.valsadex.nbnit.widget.ConfirmDialog.ConfirmDialogListener;

/**
 * On confirm, sends the email confirmation request and shows a waiting progress view.
 */
class SubmitWaitListener  implements ConfirmDialogListener{
    final LibAccountFragment outer;

    SubmitWaitListener(LibAccountFragment fragment){
        super();
        outer = fragment;
        
    }

    @Override
    public void onConfirm() {
        RequestApi.emailConfirm(outer.c(), outer.loadListener);
        // Prepares the fragment for the request that was just issued.
        outer.prepareRequest();
        outer.progressView.show("请稍候...");
    }
}
