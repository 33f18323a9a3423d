/*
 * Builds and starts the intents for the app's screens. Most targets share DetailActivity, which
 * these helpers open through openDetailWithArgs, openDetailPage or openDetailForResult by putting
 * a DetailPage type int and an optional args Bundle into the extras. LoginActivity is opened with
 * a main_type int, and the ForResult variants pass fixed request codes that the calling activity
 * must match in onActivityResult.
 */
package com.valsadex.nbnit.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.valsadex.nbnit.R;
import com.valsadex.nbnit.model2.ResponseData;
import com.valsadex.nbnit.ui.JwCourseActivity;
import com.valsadex.nbnit.ui.LoginActivity;
import com.valsadex.nbnit.ui.MainActivity;
import com.valsadex.nbnit.ui.WebViewActivity;
import com.valsadex.nbnit.ui.detail.DetailActivity;
import com.valsadex.nbnit.ui.detail.DetailPage;

public class Navigator {

	public static void openMain(Activity activity) {
		Intent i = new Intent(activity, MainActivity.class);
		activity.startActivity(i);
	}

	public static void openLogin(Activity activity) {
		Intent i = new Intent(activity, LoginActivity.class);
		// main_type is 0 here, 1 in openLoginWithTransition and 2 in openLoginSecondary; the three
		// login helpers differ only in this value and the transition.
		i.putExtra("main_type", 0);
		activity.startActivity(i);
	}

	public static void openWebView(Activity activity, Bundle bundle) {
		Intent i = new Intent(activity, WebViewActivity.class);
		// Every extra in bundle is copied into the intent's top level, not nested under a key as
		// on the detail pages.
		i.putExtras(bundle);
		activity.startActivity(i);
	}

	/**
	 * DetailActivity finds its page through the int from DetailPage.getType() under
	 * "BUNDLE_KEY_PAGE", and its fragment arguments under "BUNDLE_KEY_ARGS".
	 */
	public static void openDetailWithArgs(Context context, DetailPage page, Bundle args) {
		Intent i = new Intent(context, DetailActivity.class);
		i.putExtra("BUNDLE_KEY_ARGS", args);
		i.putExtra("BUNDLE_KEY_PAGE", page.getType());
		context.startActivity(i);
	}

	public static void openDetailForResult(FragmentActivity activity, DetailPage page, Bundle args) {
		Intent i = new Intent(activity, DetailActivity.class);
		i.putExtra("BUNDLE_KEY_ARGS", args);
		i.putExtra("BUNDLE_KEY_PAGE", page.getType());
		// Request code 200 is returned to the activity's onActivityResult.
		activity.startActivityForResult(i, 200);
	}

	public static void openDetailPage(Context context, DetailPage page) {
		Intent i = new Intent(context, DetailActivity.class);
		// No BUNDLE_KEY_ARGS extra is set, so the page receives no argument bundle.
		i.putExtra("BUNDLE_KEY_PAGE", page.getType());
		context.startActivity(i);
	}

	public static void openLoginSecondary(Activity activity) {
		Intent i = new Intent(activity, LoginActivity.class);
		i.putExtra("main_type", 2);
		activity.startActivity(i);
	}

	public static void openJwChangePassword(Context context) {
		Bundle bundle = new Bundle();
		// The three password helpers open the same JW_CHANGE_PASSWD page and differ only in
		// key_simple_jump: 0 here, 2 in the Wdm variant and 1 in the Simple variant.
		bundle.putInt("key_simple_jump", 0);
		openDetailWithArgs(context, DetailPage.JW_CHANGE_PASSWD, bundle);
	}

	public static void openWdmChangePassword(Context context) {
		Bundle bundle = new Bundle();
		bundle.putInt("key_simple_jump", 2);
		openDetailWithArgs(context, DetailPage.JW_CHANGE_PASSWD, bundle);
	}

	public static void openJwInfo(Context context, Bundle args) {
		openDetailWithArgs(context, DetailPage.JW_MY_INFOMATION, args);
	}

	public static void openJwSettings(Context context) {
		Bundle bundle = new Bundle();
		bundle.putInt("key_simple_jump", 0);
		openDetailWithArgs(context, DetailPage.JW_SETTING, bundle);
	}

	public static void openWdmHistory(Context context) {
		openDetailPage(context, DetailPage.WDM_HISTORY);
	}

	public static void openSubmitForResult(Activity activity, Bundle args) {
		// Request code 300, with the page fixed to WDM_SUBMIT.
		Intent i = new Intent(activity, DetailActivity.class);
		i.putExtra("BUNDLE_KEY_ARGS", args);
		i.putExtra("BUNDLE_KEY_PAGE", DetailPage.WDM_SUBMIT.getType());
		activity.startActivityForResult(i, 300);
	}

	public static void openLoginWithTransition(Activity activity) {
		Intent i = new Intent(activity, LoginActivity.class);
		i.putExtra("main_type", 1);
		activity.startActivity(i);
		// Must follow startActivity to apply to this launch: the new screen slides in from the
		// bottom while the current one uses activity_no_in_out.
		activity.overridePendingTransition(R.anim.slide_bottom_in, R.anim.activity_no_in_out);
	}

	/**
	 * Only types 6, 7 and 16 store subType (as scoreType, examType or borrowType); for any other
	 * type subType is dropped and the bundle goes out empty, with the page taken from
	 * DetailPage.fromType(type).
	 */
	public static void openDetailByType(Context context, int type, int subType) {
		Bundle bundle = new Bundle();
		switch (type) {
			case 6:
				bundle.putInt("scoreType", subType);
				break;
			case 7:
				bundle.putInt("examType", subType);
				break;
			case 16:
				bundle.putInt("borrowType", subType);
				break;
		}
		DetailPage detailPage = DetailPage.fromType(type);
		openDetailWithArgs(context, detailPage, bundle);
	}

	public static void openDetailByTypeForResult(FragmentActivity activity, int type, int subType, Bundle args) {
		Bundle bundle = new Bundle();
		switch (type) {
			case 11:
				bundle.putInt("allType", subType);
				break;
		}
		// putAll runs after the switch, so an allType entry in args replaces subType; e.g. type
		// 11, subType 2 and args holding allType 5 sends 5.
		bundle.putAll(args);
		DetailPage detailPage = DetailPage.fromType(type);
		openDetailForResult(activity, detailPage, bundle);
	}

	public static void openJwCourse(Activity activity) {
		Intent i = new Intent(activity, JwCourseActivity.class);
		activity.startActivity(i);
	}

	public static void openLibChangeEmail(Context context) {
		Bundle bundle = new Bundle();
		bundle.putInt("key_simple_jump", 1);
		openDetailWithArgs(context, DetailPage.LIB_CHANGE_EMAIL, bundle);
	}

	public static void openJwSettingsSimple(Context context) {
		Bundle bundle = new Bundle();
		bundle.putInt("key_simple_jump", 1);
		openDetailWithArgs(context, DetailPage.JW_SETTING, bundle);
	}

	public static void openJwChangePasswordSimple(Context context) {
		Bundle bundle = new Bundle();
		bundle.putInt("key_simple_jump", 1);
		openDetailWithArgs(context, DetailPage.JW_CHANGE_PASSWD, bundle);
	}

	public static void openLibDetail(Context context) {
		openDetailPage(context, DetailPage.LIB_DETAIL);
	}

	public static void openLibCharts(Context context) {
		openDetailPage(context, DetailPage.LIB_CHARTS);
	}

	public static void openLibState(Context context, ResponseData data) {
		Bundle bundle = new Bundle();
		// The response object travels as a Serializable under key_simple_jump, the same key other
		// helpers use for an int.
		bundle.putSerializable("key_simple_jump", data);
		openDetailWithArgs(context, DetailPage.LIB_STATE, bundle);
	}

	public static void openJwCourseDetail(Context context, Bundle bundle) {
		openDetailWithArgs(context, DetailPage.JW_COURSE_DETAIL, bundle);
	}

	public static void openLibBorrowForResult(Activity activity, String queryBookName) {
		Intent i = new Intent(activity, DetailActivity.class);
		Bundle bundle = new Bundle();
		// borrowType is fixed at 4 alongside the search text, and the result returns under request
		// code 330.
		bundle.putInt("borrowType", 4);
		bundle.putString("queryBookName", queryBookName);
		i.putExtra("BUNDLE_KEY_ARGS", bundle);
		i.putExtra("BUNDLE_KEY_PAGE", DetailPage.LIB_BORROW.getType());
		activity.startActivityForResult(i, 330);
	}
}
