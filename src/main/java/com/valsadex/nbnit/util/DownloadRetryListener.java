/*
 * Runs when the download-failure alert is confirmed and reports onFail to the checker's listener,
 * if any; it restarts nothing itself.
 */
package com.valsadex.nbnit.util;

import com.valsadex.nbnit.widget.ConfirmDialog;

class  DownloadRetryListener implements ConfirmDialog.ConfirmDialogListener {
	final UpdateChecker.DownloadCallback owner;

	DownloadRetryListener(UpdateChecker.DownloadCallback downloadCallback) {
		owner = downloadCallback;
	}

	@Override
	public void onConfirm() {
		if (owner.outer.listener != null) owner.outer.listener.onFail();
	}
}
