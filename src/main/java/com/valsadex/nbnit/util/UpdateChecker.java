/*
 * Drives the in-app update flow through the auto-update SDK. checkUpdate clears the cancelled flag
 * and asks the SDK. CheckUpdateCallback then offers an install dialog for a package already
 * downloaded, a download dialog for a newer version, or otherwise calls listener.onStart. A
 * confirmed download hands control to DownloadCallback, which shows and updates a progress dialog
 * and installs the file unless the abort listener set cancelled. The dialog listener classes reach
 * context, cancelled and listener through each callback's outer field, and listener is read each
 * time one fires, so a null listener means nothing is reported.
 */
package com.valsadex.nbnit.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;
import com.valsadex.nbnit.callback.LoadListener;
import com.valsadex.nbnit.widget.ConfirmDialog;

public class UpdateChecker {

	boolean cancelled;
	Context context;

	public void setListener(LoadListener listener) {
		this.listener = listener;
	}

	LoadListener listener;

	public UpdateChecker(Context context) {
		this.context = context;
	}

	public void checkUpdate() {
		cancelled = false;
		BDAutoUpdateSDK.cpUpdateCheck(this.context, new CheckUpdateCallback());
	}

	class CheckUpdateCallback implements CPCheckUpdateCallback {
		// lets the dialog listeners reach the enclosing checker
		final UpdateChecker outer = UpdateChecker.this;

		private CheckUpdateCallback() {
		}

		@Override
		public void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall) {
			// A non-empty install path means a package is already on disk, so this branch is
			// checked first and installing takes priority over downloading.
			if (infoForInstall != null && !TextUtils.isEmpty(infoForInstall.getInstallPath())) {
				Log.e("infoForInstall", infoForInstall.getAppChangeLog());
				// The labels are set through static calls just before each showConfirm, so each
				// dialog sets its own.
				ConfirmDialog.setCancelText("下次更新");
				ConfirmDialog.setConfirmText("安装更新");
				// Change logs use <br> for line breaks, which are replaced with newlines for the
				// dialog text.
				ConfirmDialog.showConfirm(context, infoForInstall.getAppChangeLog().replace("<br>", "\n"), new InstallCancelListener(this), new InstallConfirmListener(this, infoForInstall));
			} else {
				if (info != null) {
					ConfirmDialog.setCancelText("下次更新");
					ConfirmDialog.setConfirmText("更新");
					ConfirmDialog.showConfirm(context, info.getAppChangeLog().replace("<br>", "\n"), new UpdateCancelListener(this), new DownloadConfirmListener(this, info));
				} else {
					if (listener != null) listener.onStart();
					ConfirmDialog.setProgress(40);
				}
			}
		}
	}

	class DownloadCallback implements CPUpdateDownloadCallback {
		// lets the dialog listeners reach the enclosing checker
		final UpdateChecker outer = UpdateChecker.this;

		@Override
		public void onStart() {
			ConfirmDialog.showProgress(context, new DownloadAbortListener(this));
		}

		@Override
		public void onPercent(int percent, long speed, long progress) {
			ConfirmDialog.setProgress(percent);
		}

		@Override
		public void onStop() {
		}

		@Override
		public void onDownloadComplete(String filePath) {
			if (!cancelled) {
				BDAutoUpdateSDK.cpUpdateInstall(context, filePath);
			}
		}

		@Override
		public void onFail(Throwable error, String content) {
			ConfirmDialog.showAlert(context, "下载失败", null, new DownloadRetryListener(this));
		}
	}

}
