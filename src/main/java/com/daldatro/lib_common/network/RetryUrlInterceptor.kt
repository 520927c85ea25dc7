/*
 * Retries a call against fallback base URLs when it fails with a host-lookup error, a
 * TLS-handshake error or a "503" IOException. The candidates are the cached JSON list plus
 * AppConfig.KEY_HOST. Each is set as RetrofitUrlManager's global domain in turn and the request is
 * resent. The first candidate that does not fail that way is saved to preferences.
 */
package com.daldatro.lib_common.network

import android.content.Context
import com.google.gson.Gson
import com.daldatro.lib_common.consts.AppConfig
import com.daldatro.lib_common.utils.BaseUrlStore
import com.daldatro.lib_common.utils.UserPrefs
import com.pellario.lib.toolkit.utils.LogUtils
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException

class RetryUrlInterceptor(val mContext: Context) : Interceptor {

    /**
     * Index of the candidate tried last; stays -1 until a fallback runs, and keeps its value
     * across later calls.
     */
    var currentBaseIndex = -1

    private var errorUrlTime = 0

    /**
     * A null exception, or one with a null message, does not trigger a switch.
     */
    private fun needCheckUrl(e: IOException?): Boolean {
        return e is UnknownHostException || e is SSLHandshakeException || (e?.message?.contains("503") == true)

    }

    private var maxGetConfig = 1

    override fun intercept(chain: Interceptor.Chain): Response { // 实现拦截功能，拦截器返回值是Response
        errorUrlTime = 0
        LogUtils.i(
            "jc",
            "okhttp TestInterceptor errorUrlTime:$errorUrlTime,maxGetConfig:$maxGetConfig,currentBaseIndex:$currentBaseIndex"
        )
        var request = chain.request()

        LogUtils.i("jc", "okhttp TestInterceptor 11111:${request.url()}")

        return try {
            chain.proceed(request)

        } catch (e: IOException) {
            if (needCheckUrl(e)) {
                // errorUrlTime is reset to 0 at the start of each call, so here it is always 1.
                ++errorUrlTime

                val baseUrlList = ArrayList<String>()

                // 从缓存中获取接口返回的baseUrl列表
                BaseUrlStore.getBaseUrlList(mContext)?.let {
                    if (it.isNotEmpty()) {
                        baseUrlList.addAll(Gson().fromJson(it, ArrayList<String>()::class.java))
                    }
                }

                // The built-in host goes last, so the list is never empty: cached ["a","b"] gives
                // [a, b, KEY_HOST] and maxGetConfig 3.
                baseUrlList.add(AppConfig.KEY_HOST)

                maxGetConfig = baseUrlList.size
                // The answer of the probe that succeeds is the answer, so the request is sent once.
                var answer: Response? = null

                if (this.errorUrlTime <= maxGetConfig)
                    run check@{
                        baseUrlList.forEachIndexed { index, baseUrl ->
                            currentBaseIndex = index
                            RetrofitUrlManager.getInstance().setGlobalDomain(baseUrl)
                            var isSuccess = true
                            try {
                                answer = chain.proceed(request)
                            } catch (e: IOException) {
                                // An IOException outside needCheckUrl's set still counts as
                                // success, which saves this URL and ends the loop.
                                isSuccess = !needCheckUrl(e)
                            } finally {
                                // 第一个可用的地址会被保存并结束尝试
                                if (isSuccess) {
                                    UserPrefs.provideSharedPreferences(mContext).edit()
                                        .putString("sp_p_base_url_new", baseUrl)
                                        .apply()
                                    // Leaves the run block labelled check, ending forEachIndexed
                                    // early.
                                    return@check
                                }
                            }
                        }
                    }
                answer?.let { return it }
            }
            // Resends under whichever domain was set last; an exception thrown here propagates,
            // since the next catch doesn't cover it.
            chain.proceed(request)
        } catch (e: Throwable) {
            // A non-IO throwable from the first attempt gets one plain resend.
            chain.proceed(request)
        }

    }


}
