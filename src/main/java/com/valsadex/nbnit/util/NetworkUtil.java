package com.valsadex.nbnit.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.valsadex.nbnit.NitApp;

/**
 * Network state, soft keyboard and screen size helpers.
 */
public class NetworkUtil {

	/**
	 * True when the app's context has a connected network.
	 */
	public static boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) NitApp.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no active network, which gives false.
		return info != null && info.isConnected();
	}

	/**
	 * Hides the soft keyboard that the view's window shows.
	 */
	public static void hideSoftInput(View view) {
		InputMethodManager manager = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flags 0 hides the keyboard however it was opened.
		manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int dpToPx(Context context, float dp) {
		// The + 0.5f rounds half up. For example, 3 dp at density 1.5 gives 4.5 + 0.5, which is 5
		// px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
