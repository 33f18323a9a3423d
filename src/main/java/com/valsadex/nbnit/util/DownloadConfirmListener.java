/*
 * Starts the SDK download of the offered update once the user confirms the update dialog.
 */
package com.valsadex.nbnit.util;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.valsadex.nbnit.widget.ConfirmDialog;

class DownloadConfirmListener implements ConfirmDialog.ConfirmDialogListener {
	final  UpdateChecker.CheckUpdateCallback owner;
	final AppUpdateInfo info;

	DownloadConfirmListener(UpdateChecker.CheckUpdateCallback checkUpdateCallback, AppUpdateInfo updateInfo) {
		owner = checkUpdateCallback;
		info = updateInfo;
	}

	@Override
	public void onConfirm() {
		// A fresh DownloadCallback bound to the same UpdateChecker, so progress, the cancelled
		// flag and the install step all use that checker's state.
		BDAutoUpdateSDK.cpUpdateDownload(owner.outer.context, info, owner.outer.new DownloadCallback());
	}
}
