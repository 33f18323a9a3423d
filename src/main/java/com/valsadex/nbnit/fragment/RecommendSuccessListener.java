/*
 * Confirm handler for the recommendation reply; it closes the form's activity only when the shown
 * message equals the exact success text, and does nothing otherwise.
 */
package com.valsadex.nbnit.fragment;

import com.valsadex.nbnit.widget.ConfirmDialog.ConfirmDialogListener;

class RecommendSuccessListener implements ConfirmDialogListener{
    
    final RecommendCallback outer;
    final String message;

    RecommendSuccessListener(RecommendCallback callback,String msg){
        super();
        outer = callback;
        message = msg;
    }

    @Override
    public void onConfirm() {
        if ("荐购成功，感谢您参与我们的馆藏建设".equals(message)) {
            outer.outer.getActivity().finish();
        }
    }
 }
