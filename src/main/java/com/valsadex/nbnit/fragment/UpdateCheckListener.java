/*
 * Update listener for the settings page; it shows a toast when the checker reports its start, and
 * ignores completion and failure.
 */
package com.valsadex.nbnit.fragment;

import com.valsadex.nbnit.callback.LoadListener;

class UpdateCheckListener implements LoadListener {

    final SettingsFragment outer;

    UpdateCheckListener(SettingsFragment fragment) {
        super();
        outer = fragment;
    }

    @Override
    public void onStart() {
        outer.showToast("暂无更新");
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onFail() {
    }

}
