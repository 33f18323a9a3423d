/*
 * Confirm handler for the renewal captcha dialog, bound to the tapped row; an empty entry only
 * warns and leaves the dialog open.
 */
package com.valsadex.nbnit.fragment;

import com.valsadex.nbnit.model2.ProfileInfo;
import com.valsadex.nbnit.widget.ConfirmDialog;

class CaptchaConfirmListener implements ConfirmDialog.ConfirmDialogListener {
    final BorrowFragment fragment;
    final ProfileInfo item;

    CaptchaConfirmListener(BorrowFragment fragment, ProfileInfo item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onConfirm() {
        if (ConfirmDialog.getInputText().isEmpty())
            fragment.showToast("请输入验证码");
        else {
            // value2 is sent as the bar code and value7 as the check; the progress dialog stays
            // open until BorrowActionCallback dismisses it.
            fragment.renewBook(ConfirmDialog.getInputText(), item.getValue2(), item.getValue7());
            fragment.progressDialog.show("请稍候...");
            ConfirmDialog.clearInput();
            ConfirmDialog.dismiss();
        }
    }
}
