/*
 * Installs an update package the SDK has already downloaded, once the user confirms the install
 * dialog.
 */
package com.valsadex.nbnit.util;

import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.valsadex.nbnit.widget.ConfirmDialog;

class InstallConfirmListener implements ConfirmDialog.ConfirmDialogListener {
	final UpdateChecker.CheckUpdateCallback owner;
	final AppUpdateInfoForInstall install;

	InstallConfirmListener(UpdateChecker.CheckUpdateCallback checkUpdateCallback, AppUpdateInfoForInstall infoForInstall) {
		owner = checkUpdateCallback;
		install = infoForInstall;
	}

	@Override
	public void onConfirm() {
		// The checker only shows this dialog when the install path is non-empty, so the path
		// passed here always has content.
		BDAutoUpdateSDK.cpUpdateInstall(owner.outer.context, install.getInstallPath());
	}
}
