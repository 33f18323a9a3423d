/*
 * Shows toasts through one shared Toast: the first call creates it, and later calls change its
 * text and show it again.
 */
package com.valsadex.nbnit.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	/**
	 * Package-visible so ToastRunnable reuses the same instance.
	 */
	static Toast toast = null;

	public static void showToastResource(Context context, int resourceId) {
		// A resource id of 0 here, and a null text in showToast, are ignored without showing
		// anything.
		if (resourceId != 0) {
			String toastText = context.getResources().getString(resourceId);
			showToastInternal(context, toastText);
		}
	}

	public static void showToast(Context context, CharSequence text) {
		if (null != text) {
			showToastInternal(context, text);
		}
	}

	private static void showToastInternal(Context context, CharSequence text) {
		if (toast == null) {
			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	public static void showToastOnUiThread(Activity activity, String text) {
		activity.runOnUiThread(new ToastRunnable(activity, text));
	}
}
