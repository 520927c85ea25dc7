/*
 * Adapts a CookieStore to OkHttp's CookieJar. Response cookies are added to the store, and each
 * request receives the store's valid cookies for its URL. Both callbacks synchronize on this jar.
 */
package com.daldatro.lib_common.network;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieStoreJar implements CookieJar {
    private CookieStore store;

    public CookieStoreJar(CookieStore store) {
        // Rejecting null here lets the jar callbacks use the store without checks.
        if (store == null) throw new IllegalArgumentException("cookieStore can not be null!");
        this.store = store;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        store.addCookies(url, cookies);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        return store.getValidCookies(url);
    }

    public CookieStore getCookieStore() {
        return store;
    }
}
