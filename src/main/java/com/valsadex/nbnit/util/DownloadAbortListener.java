/*
 * Handles confirming abort on the download progress dialog: it raises the checker's cancelled
 * flag, which makes onDownloadComplete skip installing, then reports onComplete if a listener is
 * set.
 */
package com.valsadex.nbnit.util;

import com.valsadex.nbnit.widget.ConfirmDialog;

class DownloadAbortListener implements ConfirmDialog.ConfirmDialogListener {
	final UpdateChecker.DownloadCallback owner;

	DownloadAbortListener(UpdateChecker.DownloadCallback downloadCallback) {
		owner = downloadCallback;
	}

	@Override
	public void onConfirm() {
		owner.outer.cancelled = true;
		if (owner.outer.listener != null) owner.outer.listener.onComplete();
	}
}
