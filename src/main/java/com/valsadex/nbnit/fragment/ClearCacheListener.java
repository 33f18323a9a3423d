package com.valsadex.nbnit.fragment;

import android.os.Environment;

import com.valsadex.nbnit.NitApp;
import com.valsadex.nbnit.cache.CacheCleaner;
import com.valsadex.nbnit.widget.ConfirmDialog.ConfirmDialogListener;

 class ClearCacheListener implements ConfirmDialogListener {

    final SettingsFragment outer;
  
     ClearCacheListener(SettingsFragment fragment) {
        super();
            outer = fragment;
    }

    @Override
    public void onConfirm() {

        // The app cache and files folder are cleared first; the external cache is cleared only
        // when storage is mounted.
        CacheCleaner.clearAppCache(outer.c());
        CacheCleaner.clearFilesDir(outer.c());

        // 删除SD卡的缓存
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            CacheCleaner.deleteFile(outer.getCachePath(), false, outer.c());

        // Clears all stored preferences, including the keep-on settings.
        NitApp.preferences.clear();
        
        try {
            // Shows zero after clearing instead of measuring the folders again.
            outer.cacheSizeText.setText("0Byte");
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
}
