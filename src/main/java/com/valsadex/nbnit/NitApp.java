package com.valsadex.nbnit;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;

import com.valsadex.nbnit.model.GlobalState;
import com.valsadex.nbnit.model.TextTriple;
import com.valsadex.nbnit.net.client.HttpClient;
import com.valsadex.nbnit.service.KeepAliveService;
import com.valsadex.nbnit.util.AppPrefs;

import java.io.File;

public class NitApp extends Application {

  public static Context context;
  
  public static AppPrefs storage;

  /**
   * Null until KeepAliveConnection receives the service binder, which happens only after onCreate
   * has returned.
   */
  public static KeepAliveService.KeepAliveBinder keepAliveBinder;

  @Override
  public void onCreate() {
    super.onCreate();
    // Assigned first because AppPrefs.getInstance reads it on the following lines and getInstance
    // casts it back to NitApp.
    context = getApplicationContext();
    HttpClient.getInstance().setTag("OkHttpUtils");
    storage = AppPrefs.getInstance(context);
    initExternalPaths();
    bindKeepAliveService();
  }

  private void bindKeepAliveService() {
    ServiceConnection connection = new KeepAliveConnection(this);
    bindService(new Intent(this, KeepAliveService.class), connection,
            Context.BIND_AUTO_CREATE);
  }

  /**
   * All three paths share one root: the external cache dir, or "<external storage>/nbnit/" when
   * there is none. Any exception is dropped, leaving GlobalState.cacheDirs unchanged or only partly
   * filled.
   */
  private void initExternalPaths() {
    try {
      File externalCacheDir = getApplicationContext().getExternalCacheDir();
      String cacheDir = externalCacheDir == null ? null : externalCacheDir.getAbsolutePath();
      // no external cache dir available: fall back to the external storage root
      if (cacheDir == null) {
        cacheDir = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/nbnit/";
      }
      GlobalState.cacheDirs = new TextTriple();
      GlobalState.cacheDirs.first = cacheDir + "/jwgl";
      GlobalState.cacheDirs.third = cacheDir + "/wdm";
      GlobalState.cacheDirs.second = cacheDir + "/lib";
    } catch (Exception e) {
    }
  }

  public static synchronized NitApp getInstance() {
    return (NitApp) context;
  }
}
