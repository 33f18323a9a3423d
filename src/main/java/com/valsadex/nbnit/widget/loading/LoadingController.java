/*
 * Keeps at most one loading dialog per controller: show creates it lazily, dismiss hides and drops
 * it, and isLoading reports whether it is on screen.
 */
package com.valsadex.nbnit.widget.loading;

import android.content.Context;

public class LoadingController {
    private Context context;
    private LoadingDialog dialog;

    public LoadingController(Context context) {
        this.context = context;
    }

    public void show(String msg) {
        // The message is set only when the dialog is created, so a second show while it exists
        // keeps the old text.
        if (dialog == null) {
            dialog = LoadingDialog.createDialog(context);
            dialog.setMessage(msg);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public boolean isLoading() {
        return dialog != null ? dialog.isShowing() : false;
    }


}
