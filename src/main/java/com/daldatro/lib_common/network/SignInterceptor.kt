/*
 * Signs each GET and POST request with a parameter k. Query parameters, or top-level JSON body
 * fields, are collected and joined with a timestamp by buildSignSource. The request path from
 * AppConfig.apiPath onward is appended, and the characters are XORed with the sign key and
 * Base64-encoded. GET requests carry k in the URL, and POST bodies are rebuilt as JSON that
 * includes k.
 */
package com.daldatro.lib_common.network

import android.content.Context
import android.util.Base64
import com.daldatro.lib_common.consts.AppConfig
import com.daldatro.lib_common.consts.Consts
import com.daldatro.lib_common.utils.UserPrefs
import com.pellario.lib.toolkit.utils.LogUtils
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.net.URLEncoder
import java.nio.charset.Charset
import java.util.TreeMap

class SignInterceptor(val context: Context) : Interceptor {
    private val TAG = "key_tag"
    override fun intercept(chain: Interceptor.Chain): Response {
        var req = chain.request()
        
        val localSignKey = UserPrefs.create(context).signKey
        var signKey = localSignKey
        
        // Only an empty stored key falls back to Consts.signKey; a non-empty one is used as it is.
        if(signKey!=null&&signKey.isEmpty()){
            signKey=Consts.signKey
        }
        
        
        LogUtils.i(
            "jc",
            "intercept signKey:$signKey,localSignKey:$localSignKey,Consts.signKey:${Consts.signKey}"
        )

        // If the key is still empty after the fallback, the request is sent unsigned.
        if (signKey!!.isEmpty()) {
            return chain.proceed(req)
        }
        var paramStr = ""
        var params = TreeMap<String, String>()
        var uri = req.url()
        //组装参数
        if (req.method() == "GET") {
            // Names come as a set and queryParameter returns the first value, so a repeated name
            // adds one value; a parameter without a value maps to "".
            uri.queryParameterNames().forEach {
                params.put(it, uri.queryParameter(it) ?: "")
            }

        } else if (req.method() == "POST" && req.body() != null) {
            var body = req.body()
            var buf = okio.Buffer()
            try {
                body?.writeTo(buf)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            val charset: Charset = Charset.forName("UTF-8")
            val contentType = body?.contentType()
            val jsonParamStr: String = buf.readString(contentType?.charset(charset) ?: charset)
            // A body that is not a JSON object makes JSONObject throw here.
            var bodyJson = JSONObject(jsonParamStr)


            bodyJson.keys().forEach {
                params.put(it, bodyJson.opt(it)?.toString() ?: "")

            }

        }


        //拼接路径
        req.url().pathSegments().forEach {
            // Copies segments starting at the one equal to AppConfig.apiPath: [v, <apiPath>, user]
            // gives "/asos/<apiPath>/user". Without that segment the path adds nothing.
            if (it == AppConfig.apiPath || paramStr.isNotEmpty()) {
                if (paramStr.isEmpty()) {
                    paramStr = "/asos"
                }
                paramStr += "/$it"
            }
        }

        //拼接参数
        paramStr = buildSignSource(params) + paramStr

        //xor加解密
        val paramCodes = paramStr.map {
            it.code
        }
        val signKeyCodes = signKey.map {

            it.code
        }
        val sb = StringBuffer("")
        // The key character used is at (index + 10) mod key length: with a 4-character key, index
        // 0 takes key[2] and index 2 takes key[0].
        paramCodes.forEachIndexed { index, code ->

            sb.append((code xor signKeyCodes[(index + 10) % signKeyCodes.size]).toChar())
        }

        // toByteArray encodes as UTF-8, so XOR results at 0x80 or above become several bytes
        // before Base64 encoding.
        val xorOut = sb.toString().toByteArray()
        var sign = Base64.encodeToString(xorOut, Base64.NO_WRAP)

        if (req.method() == "GET") {
            // Base64 holds "+", "/" and "=", which a query carries only percent-encoded.
            sign = URLEncoder.encode(sign, "UTF-8")
            var newUrl = uri.toString()
            // Any existing "?" means a query is already present, so k is joined with "&".
            if (newUrl.indexOf("?") > 0) {
                newUrl += "&k=$sign"
            } else {
                newUrl += "?k=$sign"
            }
            req = req.newBuilder().url(newUrl).build()
        } else if (req.method() == "POST" && req.body() != null) {
            var body = req.body()!!
            var mediaType = MediaType.parse("application/json")
            var json = bodyToJson(body)
            // k is added after signing, so it is never part of its own sign source.
            json.put("k", sign)
            var newBody = RequestBody.create(mediaType, json.toString())
            req = req.newBuilder().method("POST", newBody).build()
        }


        return chain.proceed(req)
    }

    /**
     * Writes the body into a buffer again and parses it using the content type's charset, or UTF-8
     * when none is given.
     */
    private fun bodyToJson(requestBody: RequestBody): JSONObject {
        val buffer = okio.Buffer()
        try {
            requestBody.writeTo(buffer)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        val charset = Charset.forName("UTF-8")
        val contentType = requestBody.contentType()
        val jsonParamStr = buffer.readString(contentType?.charset(charset) ?: charset)
        return JSONObject(jsonParamStr)
    }

    private fun buildSignSource(paramMap: TreeMap<String, String>): String {
        val stringJoiner = StringBuffer()
        // Entries are ordered by value, not by key, and only values are joined: {a="2", b="1"}
        // gives "12".
        ArrayList(paramMap.entries).sortedWith { o1, o2 -> o1.value.compareTo(o2.value) }
            .forEach { stringJoiner.append(it.value) }


        val timestamp = (System.currentTimeMillis() / 1000 - 655876800).toString()

        // The result reads values(&&)timestamp(&&)ddasos(&&), and intercept appends the path after
        // it; with no parameters it starts with (&&).
        stringJoiner.append("(&&)$timestamp").append("(&&)ddasos")
        stringJoiner.append("(&&)")

        return stringJoiner.toString()
    }


}
