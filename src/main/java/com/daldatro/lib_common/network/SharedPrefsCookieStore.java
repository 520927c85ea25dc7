/*
 * Persists OkHttp cookies per request host, keeping an in-memory map of host to token-keyed
 * cookies mirrored in a private SharedPreferences file. Each host key stores a comma-joined list
 * of tokens of the form name@domain, and each token's encoded cookie lives under the cookie_
 * prefix. The constructor rebuilds the map from these entries. Adding, removing and expiry pruning
 * change the map first and then write both kinds of entry with apply, so disk writes are
 * asynchronous. Public methods synchronize on the store.
 */
package com.daldatro.lib_common.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SharedPrefsCookieStore implements CookieStore {

    private static final String PREFS_NAME = "okgo_cookie";
    private static final String COOKIE_PREFIX = "cookie_";

    /**
     * Maps host to (token to cookie). The inner maps are ConcurrentHashMap so getValidCookies can
     * remove entries while iterating their key set without a ConcurrentModificationException.
     */
    private final Map<String, ConcurrentHashMap<String, Cookie>> cookieMap;
    private final SharedPreferences prefs;

    public SharedPrefsCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        cookieMap = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            // Cookie entries are skipped so that only host index entries drive loading, and the
            // cast below assumes every other key holds a string.
            if (entry.getValue() == null || entry.getKey().startsWith(COOKIE_PREFIX)) continue;

            String[] cookieNames = TextUtils.split((String) entry.getValue(), ",");
            for (String name : cookieNames) {
                String encodedCookie = prefs.getString(COOKIE_PREFIX + name, null);
                // Tokens that are listed but missing or undecodable are skipped, so a host gets an
                // inner map only if at least one of its cookies decodes.
                if (encodedCookie == null) continue;

                Cookie decodedCookie = SerializableCookie.decodeCookie(encodedCookie);
                if (decodedCookie == null) continue;

                if (!cookieMap.containsKey(entry.getKey())) {
                    cookieMap.put(entry.getKey(), new ConcurrentHashMap<String, Cookie>());
                }
                cookieMap.get(entry.getKey()).put(name, decodedCookie);
            }
        }
    }

    private String getCookieToken(Cookie cookie) {
        return cookie.name() + "@" + cookie.domain();
    }

    private static boolean isExpired(Cookie cookie) {
        return cookie.expiresAt() < System.currentTimeMillis();
    }

    /**
     * Requires the host's inner map to exist already (addCookie creates it). Rewrites the whole
     * host index from the current key set along with the one encoded cookie.
     */
    private void saveCookie(HttpUrl uri, Cookie cookie, String name) {
        cookieMap.get(uri.host()).put(name, cookie);

        SharedPreferences.Editor prefsWriter = prefs.edit();
        prefsWriter.putString(uri.host(), TextUtils.join(",", cookieMap.get(uri.host()).keySet()));
        prefsWriter.putString(COOKIE_PREFIX + name, SerializableCookie.encodeCookie(uri.host(), cookie));
        prefsWriter.apply();
    }

    @Override
    public synchronized List<Cookie> getValidCookies(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        if (!cookieMap.containsKey(url.host())) return cookies;
        for (String token : cookieMap.get(url.host()).keySet()) {
            Cookie cookie = cookieMap.get(url.host()).get(token);
            // Expired cookies are pruned here from both memory and preferences instead of being
            // returned.
            if (isExpired(cookie)) {
                removeCookie(url, cookie);
            } else {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    @Override
    public synchronized boolean removeCookie(HttpUrl url, Cookie cookie) {
        if (!cookieMap.containsKey(url.host())) return false;
        String cookieToken = getCookieToken(cookie);
        if (!cookieMap.get(url.host()).containsKey(cookieToken)) return false;
        cookieMap.get(url.host()).remove(cookieToken);

        SharedPreferences.Editor prefsWriter = prefs.edit();
        if (prefs.contains(COOKIE_PREFIX + cookieToken)) {
            prefsWriter.remove(COOKIE_PREFIX + cookieToken);
        }
        // If this was the host's last cookie, the index is rewritten as an empty string rather
        // than removed.
        prefsWriter.putString(url.host(), TextUtils.join(",", cookieMap.get(url.host()).keySet()));
        prefsWriter.apply();

        return true;
    }

    @Override
    public synchronized void addCookies(HttpUrl url, List<Cookie> cookies) {
        for (Cookie cookie : cookies) {
            addCookie(url, cookie);
        }
    }

    @Override
    public synchronized List<Cookie> getAllCookies() {
        List<Cookie> cookies = new ArrayList<>();
        for (String host : cookieMap.keySet()) {
            cookies.addAll(cookieMap.get(host).values());
        }
        return cookies;
    }

    @Override
    public synchronized List<Cookie> getCookies(HttpUrl uri) {
        List<Cookie> ret = new ArrayList<>();
        Map<String, Cookie> cookies = cookieMap.get(uri.host());
        if (cookies != null) {
            ret.addAll(cookies.values());
        }
        return ret;
    }

    @Override
    public synchronized boolean removeAll() {
        cookieMap.clear();
        SharedPreferences.Editor prefsWriter = prefs.edit();
        // Clears every key in the preferences file, not only cookie and host keys.
        prefsWriter.clear();
        prefsWriter.apply();
        return true;
    }

    @Override
    public synchronized boolean removeAllForUrl(HttpUrl uri) {
        if (!cookieMap.containsKey(uri.host())) return false;

        // The removed inner map's key set still lists the tokens whose encoded cookies must be
        // deleted.
        Set<String> cookieNames = cookieMap.remove(uri.host()).keySet();
        SharedPreferences.Editor prefsWriter = prefs.edit();
        for (String name : cookieNames) {
            if (prefs.contains(COOKIE_PREFIX + name)) {
                prefsWriter.remove(COOKIE_PREFIX + name);
            }
        }
        prefsWriter.remove(uri.host());
        prefsWriter.apply();
        return true;
    }

    @Override
    public synchronized void addCookie(HttpUrl url, Cookie cookie) {
        // Created before the expiry check so saveCookie can rely on the host map existing.
        if (!cookieMap.containsKey(url.host())) {
            cookieMap.put(url.host(), new ConcurrentHashMap<String, Cookie>());
        }
        // An already-expired cookie acts as a deletion of the stored cookie with the same token
        // and is not saved.
        if (isExpired(cookie)) {
            removeCookie(url, cookie);
        } else {
            String token = getCookieToken(cookie);
            saveCookie(url, cookie, token);
        }
    }
}
