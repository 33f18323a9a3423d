/*
 * Handles the confirm dialog for clearing cache. On confirm it wipes the app cache and the files
 * directory, then the external cache path when storage is mounted, then the app storage, and
 * finally shows the size as zero on the settings page.
 */
package com.valsadex.nbnit.fragment;

import android.os.Environment;

import com.valsadex.nbnit.NitApp;
import com.valsadex.nbnit.cache.CacheCleaner;
import com.valsadex.nbnit.widget.ConfirmDialog.ConfirmDialogListener;

 class ClearCacheListener implements ConfirmDialogListener {

    final SettingsFragment fragment;
  
     ClearCacheListener(SettingsFragment fragment) {
        super();
            this.fragment = fragment;
    }

    @Override
    public void onConfirm() {

        CacheCleaner.clearAppCache(fragment.getActivity());
        CacheCleaner.clearFilesDir(fragment.getActivity());

        // 删除SD卡的缓存
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            CacheCleaner.deleteFile(fragment.getCachePath(), false, fragment.getActivity());

        // Clears the cached preferences; the keep-on settings and credentials stay.
        NitApp.storage.clear();
        
        try {
            // Any exception from updating the size label is printed and ignored, so the deletions
            // already done still stand.
            fragment.cacheSizeText.setText("0Byte");
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
}
