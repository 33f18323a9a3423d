package com.valsadex.nbnit.net.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.valsadex.nbnit.net.client.callback.Callback;
import com.valsadex.nbnit.net.client.cookie.CookieStore;
import com.valsadex.nbnit.net.client.request.MultipartRequest;
import com.valsadex.nbnit.net.client.request.RequestCall;
import com.valsadex.nbnit.net.client.request.SimpleRequest;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * The app's one HTTP client: a shared OkHttpClient that keeps session cookies in memory and follows
 * redirects; results reach the callbacks on the main thread.
 */
public class HttpClient {

    /**
     * Created lazily in getInstance under the class lock, so only one client and one cookie store
     * ever exist.
     */
    private static HttpClient instance;

    private String tag = "HttpClient";
    /**
     * Every request shares this jar, so a login's session cookies go out on all later calls until
     * the process ends.
     */
    private final CookieStore cookieStore = new CookieStore();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .cookieJar(cookieStore)
            .followRedirects(true)
            .build();
    /**
     * This posts to the main looper, so callbacks may touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /** Tag of the client's log lines. */
    public HttpClient setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /** Nothing to set up: the client is built on first use. */
    public void init(Context context) {
    }

    public static Builder get() {
        return new Builder(false);
    }

    public static Builder post() {
        return new Builder(true);
    }

    public OkHttpClient getClient() {
        return client;
    }

    public Handler getHandler() {
        return handler;
    }

    public CookieStore getCookieStore() {
        return cookieStore;
    }

    /**
     * Sends the call built by the request call. The callback (may be null) gets the body of the
     * final response, the final and the requested URL and the status of the first response of the
     * redirect chain (302 when the server redirected), or the failure, on the main thread.
     */
    public void execute(RequestCall requestCall, final Callback callback) {
        // enqueue runs the call on OkHttp's own threads. Both outcomes reach the callback only
        // through handler.
        requestCall.getCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(tag, call.request().url() + ": " + e);
                sendError(callback, call, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    if (callback == null) {
                        return;
                    }
                    // The body is parsed on the background thread. If parsing throws, the callback
                    // gets onError and not onResponse.
                    final Object body = callback.parseNetworkResponse(response);
                    // This walks back to the first response of the redirect chain. For example, a
                    // login answered 302 and then 200 reports code 302 with the final page's URL.
                    Response first = response;
                    while (first.priorResponse() != null) {
                        first = first.priorResponse();
                    }
                    final int code = first.code();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(body, response.request().url().toString(),
                                    call.request().url().toString(), code);
                        }
                    });
                } catch (Exception e) {
                    sendError(callback, call, e);
                } finally {
                    // This also runs on the early return when callback is null, so every body is
                    // closed and its connection freed.
                    response.body().close();
                }
            }
        });
    }

    private void sendError(final Callback callback, final Call call, final Exception e) {
        // With no callback, a failure is only logged.
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e);
            }
        });
    }

    /**
     * Collects one request; every method returns the builder, so they may be called in any order.
     * Param names and values are sent as given (callers encode them).
     */
    public static class Builder {
        private final boolean post;
        private String url;
        private Object tag;
        private Map params;
        /**
         * Headers keep their insertion order, and a second addHeader with the same name replaces
         * the first.
         */
        private Map<String, String> headers = new LinkedHashMap<>();

        Builder(boolean post) {
            this.post = post;
        }

        public Builder context(Context context) {
            this.tag = context;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        /** The map itself is kept (not copied), so repeated keys of an IdentityHashMap all go out. */
        public Builder params(Map params) {
            this.params = params;
            return this;
        }

        public RequestCall build() {
            if (post) {
                // For POST the params go into a multipart body and never into the URL.
                return new MultipartRequest(url, tag, params, headers, null).newCall();
            }
            String fullUrl = url;
            if (params != null && !params.isEmpty()) {
                StringBuilder sb = new StringBuilder(url);
                // For example, "a?x=1" with {y=2} becomes "a?x=1&y=2", and "a" becomes "a?y=2".
                // Values are appended with toString, so a null value is sent as "null".
                char separator = url.indexOf('?') < 0 ? '?' : '&';
                for (Object key : params.keySet()) {
                    sb.append(separator).append(key).append('=').append(params.get(key));
                    separator = '&';
                }
                fullUrl = sb.toString();
            }
            return new SimpleRequest(fullUrl, tag, params, headers).newCall();
        }
    }
}
