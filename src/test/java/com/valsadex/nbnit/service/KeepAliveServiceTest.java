/*
 * Robolectric test that the keep-alive pings hold both logged-in sessions past the server's idle
 * timeout. It records each host's session cookie. It then lets real time pass in steps shorter
 * than the timeout while advancing the main looper's clock so the pings fire. Finally it makes one
 * request to each system and expects the same cookies.
 */
package com.valsadex.nbnit.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valsadex.nbnit.NitApp;
import com.valsadex.nbnit.net.client.HttpClient;
import com.valsadex.nbnit.net.client.callback.ApiCallback;
import com.valsadex.nbnit.request.RequestApi;
import com.valsadex.nbnit.testing.Campus;

import java.time.Duration;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveServiceTest {

    private static String session(String host) {
        // Reads the first cookie stored for the host; get(0) throws if the host has none.
        return HttpClient.getInstance().getCookieStore().getCookies(HttpUrl.get("http://" + host + "/")).get(0).value();
    }

    /** Lets the looper clock run on by the given minutes after a pause of real time. */
    private static void laterMinutes(long realMillis, int minutes) throws InterruptedException {
        Thread.sleep(realMillis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
        Dispatcher d = HttpClient.getInstance().getClient().dispatcher();
        // Waiting until the dispatcher has no running or queued calls ensures every ping fired by
        // idleFor has finished before the next step.
        Campus.waitFor(() -> d.runningCallsCount() + d.queuedCallsCount() == 0);
    }

    /** A request of the app's own to each system; the stand-in keeps the cookie of a live session. */
    private static void touchBoth() {
        int[] done = {0};
        ApiCallback count = new ApiCallback() {
            @Override
            public void onError(Call call, Exception e) {
                done[0]++;
            }

            @Override
            public void onResponse(String body, String finalUrl, String requestedUrl, int code) {
                done[0]++;
            }
        };
        RequestApi.getIndexPage(RuntimeEnvironment.getApplication(), count);
        RequestApi.redrInfo(RuntimeEnvironment.getApplication(), count);
        Campus.waitFor(() -> done[0] == 2);
    }

    @Test
    public void pingsEvery5And10MinutesKeepBothSessionsAlive() throws InterruptedException {
        Campus.bindKeepAlive();
        Campus.login(0, "2014001", "zs123456");
        Campus.login(1, "2014001", "2014001");
        String jw = session("jwxt.nit.net.cn");
        String lib = session("nitopac.nit.net.cn");
        Campus.server().setTimeoutSeconds(6);
        try {
            NitApp.keepAliveBinder.keepJwOn();
            NitApp.keepAliveBinder.keepLibOn();
            // Real time 7.2 s in all, past the 6 s idle timeout: only the pings keep the sessions.
            laterMinutes(2400, 5);
            // Each step is 2400 ms of real time, under the 6 s timeout, and the looper clock
            // reaches 5 and then 10 minutes, so pings at both intervals have run before the final
            // pause.
            laterMinutes(2400, 5);
            Thread.sleep(2400);
            touchBoth();
            assertEquals(jw, session("jwxt.nit.net.cn"));
            assertEquals(lib, session("nitopac.nit.net.cn"));
        } finally {
            Campus.server().setTimeoutSeconds(0);
        }
    }
}
