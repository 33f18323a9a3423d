/*
 * Acts as the OkHttp cookie jar: the client hands each response's cookies to saveFromResponse and
 * asks loadForRequest for the cookies to send with each request. Both paths share one list and
 * lock on the store.
 */
package com.valsadex.nbnit.net.client.cookie;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The client's cookies, in memory only: a new cookie replaces the one with the same name, domain
 * and path; expired cookies are not sent.
 */
public class CookieStore implements CookieJar {

    /**
     * Holds at most one cookie per name, domain and path, because each save removes every match
     * before it adds.
     */
    private final List<Cookie> cookies = new ArrayList<>();

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> newCookies) {
        for (Cookie cookie : newCookies) {
            Iterator<Cookie> it = cookies.iterator();
            while (it.hasNext()) {
                Cookie old = it.next();
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            // Within one batch, a later cookie with the same name, domain and path replaces an
            // earlier one.
            cookies.add(cookie);
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return getCookies(url);
    }

    public synchronized List<Cookie> getCookies(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Cookie cookie : cookies) {
            // Expired cookies are skipped here but stay in the list.
            if (cookie.expiresAt() > now && cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }
}
