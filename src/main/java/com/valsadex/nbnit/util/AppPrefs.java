/*
 * Persists app settings through SharedPreferences, reached through one lazily created instance
 * from getInstance. Every write goes through the static commit helper, which chooses apply or
 * commit once per process by platform level. Night mode, the three credential pairs, the keep-on
 * flags and removeKeys all work on the config file, so clear, which empties only the cache file,
 * leaves them in place.
 */
package com.valsadex.nbnit.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * Process-wide singleton over two preference files. Booleans and credentials go to "app_config",
 * while setString, getString, hasValue and clear use "app_cache".
 */
public class AppPrefs {

	private Context context;

	/**
	 * apply queues the disk write and returns at once, while commit blocks until the write
	 * finishes; which one runs is fixed by useApply in the static initializer.
	 */
	@TargetApi(9)
	public static void commit(SharedPreferences.Editor editor) {
		if (useApply) {
			editor.apply();
		} else {
			editor.commit();
		}
	}

	/**
	 * Only the first caller's Context is stored; the argument of any later call is ignored.
	 */
	public static AppPrefs getInstance(Context context) {
		if (AppPrefs.instance == null) {
			AppPrefs.instance = new AppPrefs(context);
		}
		return AppPrefs.instance;
	}

	/**
	 * All removals go through one editor, so they are written together.
	 */
	public void removeKeys(String... keys) {
		SharedPreferences sp = getConfigPrefs();
		SharedPreferences.Editor editor = sp.edit();
		for (String key : keys) {
			editor.remove(key);
		}
		commit(editor);
	}

	private AppPrefs(Context context) {
		this.context = context;
	}

	static AppPrefs instance = null;

	/**
	 * Fetched by name on every call instead of being cached, so each read or write passes through
	 * MODE_MULTI_PROCESS again.
	 */
	public SharedPreferences getConfigPrefs() {
		return this.context.getSharedPreferences("app_config",
				Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
	}

	public SharedPreferences getCachePrefs() {
		return this.context.getSharedPreferences("app_cache",
				Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
	}

	public void setBoolean(String key, boolean value) {
		SharedPreferences sp = getConfigPrefs();
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, value);
		commit(editor);
	}

	public void setString(String key, String value) {
		SharedPreferences sp = getCachePrefs();
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		commit(editor);
	}

	private static boolean useApply = false;

	static {
		// The field's false initializer runs before this block because it comes first in the
		// source, so on API 9 and above true is the value that sticks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			useApply = true;
		}
	}

	/**
	 * A missing key reads as "", so absent, empty and whitespace-only values (per
	 * StringUtils.isBlank) all return false.
	 */
	public boolean hasValue(String key) {
		SharedPreferences sp = getCachePrefs();
		String result = sp.getString(key, "");
		return !StringUtils.isBlank(result);
	}

	public String getString(String key, String defValue) {
		SharedPreferences sp = getCachePrefs();
		return sp.getString(key, defValue);
	}

	public void clear() {
		SharedPreferences sp = getCachePrefs();
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		commit(editor);
	}

	public boolean isNightMode() {
		return getConfigPrefs().getBoolean("night_mode_switch", false);
	}

	public void setNightMode(boolean enabled) {
		setBoolean("night_mode_switch", enabled);
	}

	/**
	 * Both keys share one editor, so the pair lands in a single write.
	 */
	public void saveJwCredentials(String xueHao, String password) {
		SharedPreferences.Editor editor = getConfigPrefs().edit();
		editor.putString("key_jw_xue_hao", xueHao);
		editor.putString("key_jw_password", password);
		commit(editor);
	}

	public void saveLibraryCredentials(String xueHao, String password) {
		SharedPreferences.Editor editor = getConfigPrefs().edit();
		editor.putString("key_library_xue_hao", xueHao);
		editor.putString("key_library_password", password);
		commit(editor);
	}

	public void saveCallCredentials(String xueHao, String password) {
		SharedPreferences.Editor editor = getConfigPrefs().edit();
		editor.putString("key_call_xue_hao", xueHao);
		editor.putString("key_call_password", password);
		commit(editor);
	}

	public void clearJwCredentials() {
		removeKeys(new String[]{"key_jw_xue_hao", "key_jw_password"});
	}

	public void clearCallCredentials() {
		removeKeys(new String[]{"key_call_xue_hao", "key_call_password"});
	}

	public void clearLibraryCredentials() {
		removeKeys(new String[]{"key_library_xue_hao", "key_library_password"});
	}

	/**
	 * Appending xueHao to the prefix gives each xueHao its own flag; a flag never set reads as
	 * true.
	 */
	public boolean isJwKeepOn(String xueHao) {
		return getConfigPrefs().getBoolean("key_jw_keep_on_" + xueHao, true);
	}

	public boolean isLibKeepOn(String xueHao) {
		return getConfigPrefs().getBoolean("key_lib_keep_on_" + xueHao, true);
	}
}
