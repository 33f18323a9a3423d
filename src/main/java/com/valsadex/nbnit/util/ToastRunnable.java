/*
 * Shows a toast on the UI thread through the static Toast shared with ToastUtils.
 */
package com.valsadex.nbnit.util;

import android.app.Activity;
import android.widget.Toast;

final class ToastRunnable implements Runnable {
	final Activity activity;
	final String toastText;

	ToastRunnable(Activity activity, String toastText) {
		this.activity = activity;
		this.toastText = toastText;
	}

	public void run() {
		if (ToastUtils.toast == null) {
			ToastUtils.toast = Toast.makeText(this.activity, this.toastText, Toast.LENGTH_SHORT);
		} else {
			ToastUtils.toast.setText(this.toastText);
			// Only a reused toast gets a length-based duration, short under 20 chars and long
			// otherwise; a newly created one is always short.
			if (this.toastText.length() < 20) {
				ToastUtils.toast.setDuration(Toast.LENGTH_SHORT);
			} else {
				ToastUtils.toast.setDuration(Toast.LENGTH_LONG);
			}
		}
		ToastUtils.toast.show();
	}
}
