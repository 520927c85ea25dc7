/*
 * Builds the shared Retrofit and OkHttp client from the application context, channel, secret and
 * login route that init stores in this singleton. createRetrofit and createHttpClient read those
 * lateinit fields, so init must run first or they throw. Outgoing requests pass the retry and sign
 * interceptors, then the app header, user-agent and decode network interceptors. On the way back,
 * decodeResponse inflates gzip bodies, rebuilds the response and, when the JSON code is 302,
 * clears the stored token and opens the login route.
 */
package com.daldatro.lib_common.network

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.daldatro.lib_common.consts.AppConfig
import com.daldatro.lib_common.utils.UserPrefs
import com.pellario.lib.common.network.CoroutinesCallAdapterFactory
import com.pellario.lib.common.utils.GzipUtils
import com.pellario.lib.toolkit.utils.AppUtils
import com.pellario.lib.toolkit.utils.Logger

import java.nio.charset.Charset
import java.util.concurrent.TimeUnit

import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

import me.jessyan.retrofiturlmanager.RetrofitUrlManager

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Only the application context is stored, because init calls applicationContext, so the static
 * reference lives as long as the process.
 */
@SuppressLint("StaticFieldLeak")
object ApiClient {

    private const val TAG = "OkHttp"
    /**
     * Both timeouts are in seconds and are applied in createHttpClient.
     */
    private const val READ_TIMEOUT = 60L
    private const val CONN_TIMEOUT = 30L
    /**
     * Each builder method reads these fields, so calling one before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context
    private lateinit var mChannel: String
    private lateinit var mSecret: String
    private lateinit var mLoginPage: String

    val gzipInterceptor = Interceptor { chain -> decodeResponse(chain) }

    val setUserAgentInterceptor = Interceptor { chain -> addUserAgent(chain) }

    private val loggingInterceptor = HttpLoggingInterceptor { message -> logMessage(message) }

    @JvmStatic
    fun createRetrofit(): Retrofit {
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
        val httpClient = createHttpClient()
        val sp: SharedPreferences = UserPrefs.provideSharedPreferences(mContext)
        // A base URL saved under sp_p_base_url_new overrides AppConfig.BASE_URL, and
        // KEY_HOST_SUFFIX is appended in either case.
        val baseUrl = sp.getString("sp_p_base_url_new", AppConfig.BASE_URL)
        return Retrofit.Builder()
            .client(httpClient)
            .baseUrl(baseUrl + AppConfig.KEY_HOST_SUFFIX)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addCallAdapterFactory(CoroutinesCallAdapterFactory.create())
            .build()
    }

    @JvmStatic
    fun createHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        val cookieStore = SharedPrefsCookieStore(mContext)
        builder.cookieJar(CookieStoreJar(cookieStore))
        builder.hostnameVerifier { hostname, session ->
            verifyHostname(hostname, session)
        }
        // Application interceptors run once per call, before every network interceptor below.
        builder.addInterceptor(RetryUrlInterceptor(mContext))
        builder.addInterceptor(SignInterceptor(mContext))
        // Network interceptors run on each network attempt in the order added, so decodeResponse
        // sits nearest the server and is the first to see each response.
        builder.addNetworkInterceptor(AppHeaderInterceptor(mContext, mChannel, mSecret))
        builder.addNetworkInterceptor(setUserAgentInterceptor)
        builder.addNetworkInterceptor(gzipInterceptor)
        builder.connectTimeout(CONN_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
        return RetrofitUrlManager.getInstance().with(builder).build()
    }


    /**
     * The hostname check is left entirely to the platform default verifier.
     */
    private fun verifyHostname(hostname: String?, session: SSLSession?): Boolean {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
    }

    private fun decodeResponse(chain: Interceptor.Chain): Response {
        // Any exception after this point is printed, and whatever response is held at that moment
        // is returned.
        var response: Response = chain.proceed(chain.request())
        try {
            val mediaType: MediaType? = response.body()?.contentType()
            // The whole body is read into memory here, so large downloads are held entirely as one
            // array.
            var bytes: ByteArray? = response.body()?.bytes()

            // 使用gzip解压
            if (GzipUtils.isGzip(response.headers())) {
                bytes = GzipUtils.decompress(bytes)
            }
            // 创建新的responseBody, 结构发生变化，需要移除header  Content-Encoding
            val newResponse = response
                .newBuilder()
                .removeHeader("Content-Encoding")
                .body(ResponseBody.create(mediaType, bytes)).build()
            // The original body has been consumed, so only the rebuilt response is usable from here on
            response = newResponse
            val source = newResponse.body()?.source()
            source?.request(Long.MAX_VALUE) // buffer the entire body.
            // Reading from a clone of the buffer leaves the source full, so the caller still
            // receives the complete body.
            val body = source?.buffer()?.clone()?.readString(Charset.defaultCharset())
            val jsonParser = JsonParser()
            val jsonElement = jsonParser.parse(body)
            // A body that is not a JSON object throws at the cast and passes through untouched.
            // For example, {"code":302} clears the token, while {"msg":"x"} gives a null code and
            // nothing happens.
            val code: Int? = (jsonElement as JsonObject).get("code")?.asInt
            // The response is still returned after the navigation, so the caller also receives
            // this payload.
            if (code == 302) {
                UserPrefs.create(mContext).token = ""
                ARouter.getInstance().build(mLoginPage).navigation()
            }
        } catch (throwable: Exception) {
            // okhttp decode is error
            throwable.printStackTrace()
        }
        return response
    }

    private fun logMessage(message: String) {
        // Long messages are logged in chunks of 4000 characters
        if (message.length > 4000) {
            // A 9000-character message is logged as three chunks tagged OkHttp--->0,
            // OkHttp--->4000 and OkHttp--->8000, and the last chunk holds 1000 characters.
            var i = 0
            while (i < message.length) {
                if (i + 4000 < message.length) Logger.log("$TAG--->$i",
                    message.substring(i, i + 4000)) else Logger.log("$TAG--->$i",
                    message.substring(i, message.length))
                i += 4000
            }
        } else Logger.log(TAG, message)
    }

    private fun addUserAgent(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val build = original.newBuilder()
        // The header is removed before it is added so exactly one User-Agent is sent, replacing
        // any value set earlier.
        build.removeHeader("User-Agent")
        // For example, package pkg, version 1.0 and channel chan give "pkg/1.0/chan". An empty
        // channel leaves a trailing slash.
        build.addHeader("User-Agent",
            mContext.packageName + "/" + AppUtils.getVersionName(mContext) + "/" + mChannel)
        return chain.proceed(build.build())
    }

    /**
     * A null channel is stored as an empty string, which reaches both the User-Agent and
     * AppHeaderInterceptor.
     */
    fun init(context: Context, channel: String?, secret: String, loginPage: String) {
        mContext = context.applicationContext
        mChannel = channel ?: ""
        mSecret = secret
        mLoginPage = loginPage
    }
}
