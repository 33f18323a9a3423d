/*
 * Tests of RequestApi's HTTP handling use a local HttpServer as the JVM's HTTP proxy, so requests
 * for the campus hosts reach answer without leaving the machine. startServer saves the old proxy
 * properties and points the shared client at the server. stopServer restores them and drops pooled
 * connections. answer logs each request into seen. It replies with a redirect and a cookie for the
 * login path and with a GB2312 body for any other path. The tests read seen by index, so requests
 * must arrive in the order they are made.
 */
package com.valsadex.nbnit.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.valsadex.nbnit.net.client.HttpClient;
import com.valsadex.nbnit.net.client.callback.ApiCallback;
import com.valsadex.nbnit.net.client.callback.CaptchaCallback;
import com.valsadex.nbnit.net.client.callback.FormCallback;
import com.valsadex.nbnit.testing.Campus;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The client's rules, through RequestApi's own campus URLs, against a local server reached as the
 * JVM's HTTP proxy that records what arrives: "METHOD absolute-uri|Cookie header|body".
 */
@RunWith(RobolectricTestRunner.class)
public class RequestApiTest {

    private static final Charset GB2312 = Charset.forName("GB2312");

    /**
     * Synchronized because the server's threads append while the test thread reads.
     */
    private final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private String oldHost;
    private String oldPort;
    /**
     * Set by a callback on the client's thread and polled through Campus.waitFor; tests reset it
     * to null before each further call.
     */
    private Object[] result;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back from the server's address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
        oldHost = System.getProperty("http.proxyHost");
        oldPort = System.getProperty("http.proxyPort");
        useProxyPort(server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        restore("http.proxyHost", oldHost);
        restore("http.proxyPort", oldPort);
        // Evicting pooled connections keeps a later test from reusing a connection to this server
        // once it stops.
        HttpClient.getInstance().getClient().connectionPool().evictAll();
        server.stop(0);
    }

    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    /** Points the app's client at 127.0.0.1:port; pooled connections to another proxy are dropped. */
    private static void useProxyPort(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        HttpClient.getInstance().getClient().connectionPool().evictAll();
    }

    private void answer(HttpExchange ex) throws IOException {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        // The body is decoded as ISO-8859-1, one char per byte, so form bytes are logged exactly;
        // a missing Cookie header is logged as the text null.
        seen.add(ex.getRequestMethod() + " " + ex.getRequestURI() + "|" + cookie + "|"
                + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
        byte[] body = "\u6b22\u8fce".getBytes(GB2312);
        if (ex.getRequestURI().getPath().equals("/default2.aspx")) {
            // The login path answers 302 with a session cookie and a Location header; -1 tells
            // HttpServer that no body follows.
            ex.getResponseHeaders().add("Set-Cookie", "T4SESSION=s1; Path=/");
            ex.getResponseHeaders().add("Location", "http://jwxt.nit.net.cn/xs_main.aspx?xh=2014001");
            ex.sendResponseHeaders(302, -1);
        } else {
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
        }
        ex.close();
    }

    /** Request i was this one and carried the cookie set by the login (or not); other cookies may come along. */
    private void assertSeen(int i, String request, boolean withCookie) {
        // The -1 limit keeps empty trailing fields, so an empty body still leaves three parts.
        String[] r = seen.get(i).split("\\|", -1);
        assertEquals(request, r[0]);
        assertEquals(withCookie, r[1].contains("T4SESSION=s1"));
    }

    @Test
    public void redirectedPostReportsFinalPageBothUrlsFirstCodeAndSendsValuesAndCookiesAsGiven() {
        // IdentityHashMap compares keys by reference, so the two distinct ck[] strings stay
        // separate entries and both values are posted.
        Map<String, String> form = new IdentityHashMap<>();
        form.put("RadioButtonList1", "%D1%A7%C9%FA");
        form.put(new String("ck[]"), "a");
        form.put(new String("ck[]"), "b");
        RequestApi.login(context, form, new FormCallback() {
            @Override
            public void onError(Call call, Exception e) {
                result = new Object[] {e};
            }

            @Override
            public void onResponse(String body, String finalUrl, String requestedUrl, int code) {
                result = new Object[] {body, finalUrl, requestedUrl, code};
            }
        });
        Campus.waitFor(() -> result != null);
        // The redirect is followed, yet the reported code is the 302 of the first response; the
        // callback also gets the requested and final URLs and the body decoded from GB2312.
        assertEquals(Arrays.asList("\u6b22\u8fce", "http://jwxt.nit.net.cn/xs_main.aspx?xh=2014001",
                "http://jwxt.nit.net.cn/default2.aspx", 302), Arrays.asList(result));
        String[] post = seen.get(0).split("\\|", -1);
        assertEquals("POST http://jwxt.nit.net.cn/default2.aspx", post[0]);
        List<String> fields = Arrays.asList(post[2].split("&"));
        // Sorting removes any dependence on IdentityHashMap's unspecified order.
        Collections.sort(fields);
        // Encoded values are not encoded again (OkHttp only escapes the brackets of a name).
        assertEquals(Arrays.asList("RadioButtonList1=%D1%A7%C9%FA", "ck%5B%5D=a", "ck%5B%5D=b"), fields);
        // Request 1 is the followed redirect, which already carries the cookie the 302 set.
        assertSeen(1, "GET http://jwxt.nit.net.cn/xs_main.aspx?xh=2014001", true);

        // GET params go onto the URL as given; the jwxt cookie stays with its host for later calls.
        Map<String, String> query = new LinkedHashMap<>();
        query.put("bar_code", "%C4%E3");
        query.put("check", "x");
        result = null;
        RequestApi.renewBook(context, query, new ApiCallback() {
            @Override
            public void onError(Call call, Exception e) {
                result = new Object[] {e};
            }

            @Override
            public void onResponse(String body, String finalUrl, String requestedUrl, int code) {
                result = new Object[] {code};
            }
        });
        Campus.waitFor(() -> result != null);
        assertEquals(200, result[0]);
        // The request to the library host must not carry the login cookie, while the later captcha
        // request to the login host must.
        assertSeen(2, "GET http://nitopac.nit.net.cn/reader/ajax_renew.php?bar_code=%C4%E3&check=x", false);
        result = null;
        RequestApi.getCaptcha(context, new CaptchaCallback() {
            @Override
            public void onError(Call call, Exception e) {
                result = new Object[] {e};
            }

            @Override
            public void onResponse(Bitmap body, String finalUrl, String requestedUrl, int code) {
                result = new Object[] {code};
            }
        });
        Campus.waitFor(() -> result != null);
        assertSeen(3, "GET http://jwxt.nit.net.cn/CheckCode.aspx", true);
    }

    @Test
    public void callThatCannotConnectReachesOnError() throws IOException {
        int closed;
        // Binding a ServerSocket to a free port and then closing it leaves a port that nothing
        // listens on, so connecting through it as a proxy fails.
        try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            closed = s.getLocalPort();
        }
        useProxyPort(closed);
        Map<String, String> form = new LinkedHashMap<>();
        form.put("username", "2014001");
        RequestApi.weixinSignIn(context, form, new ApiCallback() {
            @Override
            public void onError(Call call, Exception e) {
                result = new Object[] {call.request().url().toString(), e};
            }

            @Override
            public void onResponse(String body, String finalUrl, String requestedUrl, int code) {
                result = new Object[] {code};
            }
        });
        Campus.waitFor(() -> result != null);
        // onError still receives the Call, whose request keeps the URL RequestApi built, together
        // with an IOException; the server saw no request at all.
        assertEquals("http://weixin.zjdzp.com/school/index.php/wap/privilege/signin", result[0]);
        assertTrue(result[1] instanceof IOException);
        assertTrue(seen.isEmpty());
    }
}
