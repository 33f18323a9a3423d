/*
 * Handles declining the update-available dialog: no download starts, and the checker's listener,
 * if set, gets onComplete.
 */
package com.valsadex.nbnit.util;

import com.valsadex.nbnit.widget.ConfirmDialog;

class UpdateCancelListener implements ConfirmDialog.ConfirmDialogListener {
	final  UpdateChecker.CheckUpdateCallback owner;

	UpdateCancelListener(UpdateChecker.CheckUpdateCallback checkUpdateCallback) {
		owner = checkUpdateCallback;
	}

	@Override
	public void onConfirm() {
		if (owner.outer.listener != null) owner.outer.listener.onComplete();
	}
}
