/*
 * Builds a centered progress dialog from a custom theme and layout through the createDialog
 * factory, which also turns off cancel on outside touch. setMessage writes into the layout's
 * message text view and returns the dialog for chaining.
 */
package com.valsadex.nbnit.widget.loading;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.valsadex.nbnit.R;

public class LoadingDialog extends Dialog {

    private static LoadingDialog instance = null;
    private Context context = null;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);

    }

    public static LoadingDialog createDialog(final Context context) {
        // Every call replaces the static instance with the newest dialog.
        instance = new LoadingDialog(context, R.style.CustomProgressDialog);
        instance.setContentView(R.layout.view_custom_progress_dialog);
        // The window's gravity is set after the content view, so the dialog sits in the screen
        // center.
        instance.getWindow().getAttributes().gravity = Gravity.CENTER;
        instance.setCanceledOnTouchOutside(false);
        return instance;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (instance == null) {
            return;
        }
    }

    /**
     * 设置加载提示文字
     */
    public LoadingDialog setMessage(String message) {
        // No text view means no change.
        TextView tvMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
        if (tvMsg != null) {
            tvMsg.setText(message);
        }
        return this;
    }
}
