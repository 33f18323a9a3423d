/*
 * Handles declining the install-ready dialog: nothing is installed, and the checker's listener, if
 * set, gets onComplete.
 */
package com.valsadex.nbnit.util;

import com.valsadex.nbnit.widget.ConfirmDialog;

class InstallCancelListener implements ConfirmDialog.ConfirmDialogListener {
	final UpdateChecker.CheckUpdateCallback owner;

	InstallCancelListener(UpdateChecker.CheckUpdateCallback checkUpdateCallback) {
		owner = checkUpdateCallback;
	}

	@Override
	public void onConfirm() {
		if (owner.outer.listener != null) owner.outer.listener.onComplete();
	}
}
