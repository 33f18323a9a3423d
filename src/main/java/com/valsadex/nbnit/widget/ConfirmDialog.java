package com.valsadex.nbnit.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.valsadex.nbnit.R;

/**
 * App-wide dialogs: one-button alert, two-button confirm, captcha input and download progress.
 * Only one is tracked at a time; every show replaces the tracked dialog, and an alert closes it
 * first (a failed download's progress). A null listener just closes the dialog.
 */
public class ConfirmDialog {

    public interface ConfirmDialogListener {
        void onConfirm();
    }

    /**
     * One slot serves every dialog kind. The latest show overwrites it, and dismiss() acts only on
     * that one.
     */
    private static AlertDialog dialog;
    private static ImageView imageView;
    private static EditText inputText;
    private static ProgressBar progressBar;
    /**
     * Button texts for the next showConfirm only; it resets them to 取消/确定.
     */
    private static String cancelText;
    private static String confirmText;

    public static void setCancelText(String text) {
        cancelText = text;
    }

    public static void setConfirmText(String text) {
        confirmText = text;
    }

    public static void showAlert(Context context, String msg, String title, ConfirmDialogListener onConfirm) {
        dismiss();
        // Not cancelable: back and outside taps do not close it, so OK is the only way out.
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(R.string.widget_confirm, new ClickListener(onConfirm))
                .show();
    }

    public static void showConfirm(Context context, String msg, ConfirmDialogListener onCancel, ConfirmDialogListener onConfirm) {
        dialog = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setCancelable(false)
                .setNegativeButton(cancelText != null ? cancelText : context.getString(R.string.widget_cancel), new ClickListener(onCancel))
                .setPositiveButton(confirmText != null ? confirmText : context.getString(R.string.widget_confirm), new ClickListener(onConfirm))
                .show();
        // These are reset after show, so custom texts must be set right before each showConfirm
        // call.
        cancelText = null;
        confirmText = null;
    }

    /**
     * Captcha input: the image goes into getImageView(). OK stays open until the listener calls
     * dismiss(), so it can refuse an empty input.
     */
    public static void show(Context context, String title, final ConfirmDialogListener onConfirm) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_captcha, null);
        imageView = (ImageView) view.findViewById(R.id.iv_captcha);
        inputText = (EditText) view.findViewById(R.id.et_captcha);
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(view)
                .setNegativeButton(R.string.widget_cancel, null)
                .setPositiveButton(R.string.widget_confirm, null)
                .show();
        // The listener is set after show(). One passed to the builder would close the dialog on
        // every tap.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onConfirm == null)
                    dismiss();
                else
                    onConfirm.onConfirm();
            }
        });
    }

    public static ImageView getImageView() {
        return imageView;
    }

    public static String getInputText() {
        // This reads the latest captcha dialog, so show() must have run first.
        return inputText.getText().toString();
    }

    public static void clearInput() {
        inputText.setText("");
    }

    /**
     * Download progress, 0 to 100; the cancel button calls onAbort.
     */
    public static void showProgress(Context context, ConfirmDialogListener onAbort) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_progress);
        // Back cannot close it, so the cancel button is the user's only way to stop.
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.widget_downloading)
                .setView(view)
                .setCancelable(false)
                .setNegativeButton(R.string.widget_cancel, new ClickListener(onAbort))
                .show();
    }

    /**
     * Does nothing when no progress dialog was shown.
     */
    public static void setProgress(int progress) {
        // progressBar stays set after its dialog closes, so a later call updates a hidden bar.
        if (progressBar != null)
            progressBar.setProgress(progress);
    }

    public static void dismiss() {
        // Dismissing an already closed dialog does nothing, so repeated calls are harmless.
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * The button closes the dialog by itself; this only passes the click on.
     */
    private static class ClickListener implements DialogInterface.OnClickListener {
        final ConfirmDialogListener listener;

        ClickListener(ConfirmDialogListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            if (listener != null)
                listener.onConfirm();
        }
    }
}
