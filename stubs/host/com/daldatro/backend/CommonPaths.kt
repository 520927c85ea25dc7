// Part of the backend stand-in (see BackendServer.kt): the paths lib_common calls.
package com.daldatro.backend

import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import java.security.MessageDigest
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * The config ("config" section), the OSS sign string (signed with the "oss" section's key), and
 * files: GET of a path gives the "files" entry of that path (without its leading "/"), PUT (an
 * OSS upload) stores one.
 */
fun BackendServer.commonPaths() {
    val files = HashMap<String, ByteArray>()
    section("files").entrySet().forEach { (path, text) -> files[path] = text.asString.toByteArray() }

    api("V3.conf/index") { section("config") }

    raw("V3.conf/getAliOssSignStr") { call ->
        val oss = section("oss")
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(SecretKeySpec(oss.get("access_key_secret").asString.toByteArray(), "HmacSHA1"))
        val signature = Base64.getEncoder().encodeToString(mac.doFinal((call.form("content") ?: "").toByteArray()))
        MockResponse().setBody("OSS ${oss.get("access_key_id").asString}:$signature")
    }

    raw("*") { call ->
        val path = call.url.encodedPath().removePrefix("/")
        when (call.method) {
            "PUT" -> {
                val bytes = call.request.body.readByteArray()
                files[path] = bytes
                val md5 = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02X".format(it) }
                MockResponse().setHeader("ETag", "\"$md5\"").setHeader("x-oss-request-id", path)
            }
            else -> files[path]?.let { MockResponse().setBody(Buffer().write(it)) }
                ?: MockResponse().setResponseCode(404)
        }
    }
}
