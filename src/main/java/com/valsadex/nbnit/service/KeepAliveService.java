/*
 * Keeps two remote sessions alive by re-sending a keep-alive request on a repeating timer for as
 * long as a bound client asks for it. A client binds, gets the shared binder and calls its on/off
 * methods. Each "on" posts a delayed message to the handler. Handling that message sends the
 * request through RequestApi and posts the next message, so the chain repeats until the matching
 * "off" removes the pending message. Message 1 drives one session every five minutes and message 2
 * the other every ten minutes.
 */
package com.valsadex.nbnit.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.valsadex.nbnit.request.RequestApi;

import java.lang.ref.WeakReference;

public class KeepAliveService extends Service {

    ServiceHandler handler;

    KeepAliveBinder binder;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("KeepAliveService", "KeepAliveService>>>>>>>>onCreate");
        handler = new ServiceHandler(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("KeepAliveService", "KeepAliveService>>>>>>>>onDestroy");
        // Drops every pending keep-alive message so no request fires after the service is gone;
        // the handler field is null afterwards.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    public void startJwKeepAlive() {
        // 5 * 60 * 1000 = 300000 ms, so the next request goes out five minutes after this call.
        handler.sendEmptyMessageDelayed(1, 5 * 60 * 1000);
    }

    public void stopJwKeepAlive() {
        // Removes only pending messages with what == 1, which ends this chain and leaves the other
        // one running.
        handler.removeMessages(1);
    }

    public void startLibKeepAlive() {
        // 10 * 60 * 1000 = 600000 ms, a ten-minute period.
        handler.sendEmptyMessageDelayed(2, 10 * 60 * 1000);
    }

    public void stopLibKeepAlive() {
        handler.removeMessages(2);
    }

    private class ServiceHandler extends Handler {

        /**
         * Held weakly so a queued message does not keep the service reachable; handling is skipped
         * once the reference is cleared.
         */
        WeakReference<KeepAliveService> serviceRef;

        ServiceHandler(KeepAliveService service) {
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            KeepAliveService service = serviceRef.get();
            if (service != null) {
                switch (msg.what) {
                    case 1:
                        RequestApi.keepJwSessionAlive(KeepAliveService.this);
                        // Re-arms the timer after each request, turning the single delayed message
                        // into a repeating one.
                        service.startJwKeepAlive();
                        break;
                    case 2:
                        RequestApi.keepLibSessionAlive(KeepAliveService.this);
                        service.startLibKeepAlive();
                        break;
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Created lazily and then reused, so every bind returns the same binder instance.
        if (binder == null) {
            binder = new KeepAliveBinder();
        }

        return binder;
    }

    public class KeepAliveBinder extends Binder {
        public void keepJwOn() {
            startJwKeepAlive();
            Log.e("KeepAliveService", ">>>>>>keepJwOn");
        }

        public void keepJwOff() {
            stopJwKeepAlive();
            Log.e("KeepAliveService", ">>>>>>keepJwOff");
        }

        public void keepLibOn() {
            startLibKeepAlive();
            Log.e("KeepAliveService", ">>>>>>keepLibOn");
        }

        public void keepLibOff() {
            stopLibKeepAlive();
            Log.e("KeepAliveService", ">>>>>>keepLibOff");
        }
    }
}
