// Stand-in for the app's own backend server (not served by any registry): HTTP on this machine
// (127.0.0.1) through OkHttp's MockWebServer. Each path answers from the server's state, which
// starts as the seed JSON file the caller passes; API paths answer in the {code, msg, data}
// envelope, code 200 for success. The seed's "codes" section makes a path answer another code:
// "codes": {"V3.conf/index": 10000} or {"V3.conf/index": {"code": 302, "msg": "..."}}.
// The app reaches it through its base-URL setting (sp_p_base_url_new) set to baseUrl.
package com.daldatro.backend

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.daldatro.lib_common.consts.AppConfig
import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import okio.GzipSink
import okio.Okio
import java.io.File
import java.net.InetAddress

/** One request as a path sees it. */
class Call(val request: RecordedRequest) {
    val url: HttpUrl = request.requestUrl
    val method: String = request.method
    val body: String = request.body.clone().readUtf8()

    fun query(name: String): String? = url.queryParameter(name)

    /** A field of a form body. */
    fun form(name: String): String? =
        HttpUrl.parse("http://form/?$body")?.queryParameter(name)

    /** The JSON body (empty when there is none). */
    fun json(): JsonObject =
        if (body.isBlank()) JsonObject() else JsonParser().parse(body).asJsonObject
}

class BackendServer(seed: File) {

    /** The server's state: the seed's sections, changed as paths answer. */
    val state: JsonObject = JsonParser().parse(seed.readText()).asJsonObject

    /** The recorded requests: takeRequest() gives them in order. */
    val mock = MockWebServer()

    private val api = HashMap<String, (Call) -> Any?>()
    private val raw = HashMap<String, (Call) -> MockResponse>()
    private var sessions = 0

    /** Set after start(): http://127.0.0.1:port/ */
    lateinit var baseUrl: String
        private set

    init {
        PATHS.forEach { it(this) }
        mock.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = answer(Call(request))
        })
    }

    fun start(): BackendServer {
        mock.start(InetAddress.getByName("127.0.0.1"), 0)
        baseUrl = "http://127.0.0.1:${mock.port}/"
        return this
    }

    fun shutdown() = mock.shutdown()

    /** An API path (below the API prefix); [answer] gives the envelope's data (null: none). */
    fun api(path: String, answer: (Call) -> Any?) {
        api[path] = answer
    }

    /** A path answered as it is, outside the envelope; the key "*" answers every other path. */
    fun raw(path: String, answer: (Call) -> MockResponse) {
        raw[path] = answer
    }

    /** A section of the state, made empty when the seed has none. */
    fun section(name: String): JsonObject =
        state.getAsJsonObject(name) ?: JsonObject().also { state.add(name, it) }

    @Synchronized
    private fun answer(call: Call): MockResponse {
        val prefix = "/" + AppConfig.KEY_HOST_SUFFIX
        val path = call.url.encodedPath()
        val apiPath = path.removePrefix(prefix)
        val route = api[apiPath]
        if (!path.startsWith(prefix) || route == null) {
            return (raw[apiPath] ?: raw[path] ?: raw["*"])?.invoke(call)
                ?: MockResponse().setResponseCode(404)
        }
        val envelope = JsonObject()
        when (val code = state.getAsJsonObject("codes")?.get(apiPath)) {
            null -> {
                envelope.addProperty("code", 200)
                envelope.addProperty("msg", "success")
                route(call)?.let { envelope.add("data", toJson(it)) }
            }
            else -> {
                val c = if (code.isJsonObject) code.asJsonObject else JsonObject().apply { add("code", code) }
                envelope.add("code", c.get("code"))
                envelope.addProperty("msg", c.get("msg")?.asString ?: "error ${c.get("code")}")
            }
        }
        val response = MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
        // A session cookie for a request that brings none, as web servers do.
        if (call.request.getHeader("Cookie")?.contains("session=") != true) {
            response.addHeader("Set-Cookie", "session=${++sessions}; Max-Age=86400; Path=/")
        }
        val text = envelope.toString()
        return if (call.request.getHeader("Accept-Encoding")?.contains("gzip") == true) {
            val gzipped = Buffer()
            Okio.buffer(GzipSink(gzipped)).use { it.writeUtf8(text) }
            response.setHeader("Content-Encoding", "gzip").setBody(gzipped)
        } else {
            response.setBody(text)
        }
    }

    private fun toJson(value: Any): JsonElement =
        value as? JsonElement ?: Gson().toJsonTree(value)

    companion object {
        /** Every area's paths; an area adds its own `BackendServer.xxxPaths()` here. */
        val PATHS: List<BackendServer.() -> Unit> = listOf(BackendServer::commonPaths, BackendServer::homePaths, BackendServer::myPaths)
    }
}
