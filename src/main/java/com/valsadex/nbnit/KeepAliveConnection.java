/*
 * Receives the binder when the keep-alive service bound by the application connects, and publishes
 * it through the static NitApp.keepAliveBinder field.
 */
package com.valsadex.nbnit;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valsadex.nbnit.service.KeepAliveService;

class KeepAliveConnection implements ServiceConnection {
  final NitApp app;

  KeepAliveConnection(NitApp app) {
    this.app = app;
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service) {
    NitApp.keepAliveBinder = (KeepAliveService.KeepAliveBinder) service;
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {
  }
}
