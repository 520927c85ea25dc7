/*
 * Turns an OkHttp cookie and its host into a JSON string and back. decodeCookie rebuilds the
 * cookie from keys that encodeCookie writes, so a key renamed in one must be renamed in the other.
 */
package com.daldatro.lib_common.network

import okhttp3.Cookie
import org.json.JSONException
import org.json.JSONObject

/** A cookie to and from the string SharedPrefsCookieStore keeps in its preferences file. */
object SerializableCookie {

    @JvmStatic
    fun encodeCookie(host: String, cookie: Cookie): String = JSONObject()
        .put("host", host)
        .put("name", cookie.name())
        .put("value", cookie.value())
        .put("expiresAt", cookie.expiresAt())
        .put("domain", cookie.domain())
        .put("path", cookie.path())
        .put("secure", cookie.secure())
        .put("httpOnly", cookie.httpOnly())
        .put("hostOnly", cookie.hostOnly())
        .put("persistent", cookie.persistent())
        .toString()

    /** Null when the string is not an encoded cookie. */
    @JvmStatic
    fun decodeCookie(encoded: String): Cookie? = try {
        // A missing key or a wrong type raises JSONException, and a value that Cookie.Builder
        // rejects raises IllegalArgumentException; both end in null.
        val json = JSONObject(encoded)
        val domain = json.getString("domain")
        val builder = Cookie.Builder()
            .name(json.getString("name"))
            .value(json.getString("value"))
            .path(json.getString("path"))
        // With hostOnly set, hostOnlyDomain makes the rebuilt cookie match only that exact host
        // and not its subdomains.
        if (json.getBoolean("hostOnly")) builder.hostOnlyDomain(domain) else builder.domain(domain)
        // Only persistent cookies get their stored expiry back; a session cookie is rebuilt
        // without one.
        if (json.getBoolean("persistent")) builder.expiresAt(json.getLong("expiresAt"))
        if (json.getBoolean("secure")) builder.secure()
        if (json.getBoolean("httpOnly")) builder.httpOnly()
        builder.build()
    } catch (e: JSONException) {
        null
    } catch (e: IllegalArgumentException) {
        null
    }
}
