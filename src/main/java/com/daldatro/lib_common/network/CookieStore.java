/*
 * Declares per-host cookie storage keyed by OkHttp URLs, with add, lookup and removal, plus a
 * valid-cookies query that CookieStoreJar uses when loading cookies for requests.
 */
package com.daldatro.lib_common.network;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {

    void addCookie(HttpUrl uri, Cookie cookie);

    void addCookies(HttpUrl uri, List<Cookie> cookies);

    List<Cookie> getCookies(HttpUrl uri);

    List<Cookie> getAllCookies();

    boolean removeCookie(HttpUrl uri, Cookie cookie);

    boolean removeAllForUrl(HttpUrl uri);

    boolean removeAll();

    List<Cookie> getValidCookies(HttpUrl url);
}
