// Stand-in for the runtime base-URL switching library's RetrofitUrlManager (not served by any
// registry): once a global domain is set, every request of a client built through with(builder)
// is sent to that domain's scheme, host and port, keeping its path and query.
package me.jessyan.retrofiturlmanager

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient

class RetrofitUrlManager private constructor() {

    @Volatile
    private var globalDomain: HttpUrl? = null

    private val interceptor = Interceptor { chain ->
        val request = chain.request()
        val domain = globalDomain ?: return@Interceptor chain.proceed(request)
        val url = request.url().newBuilder()
            .scheme(domain.scheme())
            .host(domain.host())
            .port(domain.port())
            .build()
        chain.proceed(request.newBuilder().url(url).build())
    }

    fun with(builder: OkHttpClient.Builder): OkHttpClient.Builder = builder.addInterceptor(interceptor)

    fun setGlobalDomain(url: String) {
        globalDomain = requireNotNull(HttpUrl.parse(url)) { "not a URL: $url" }
    }

    companion object {
        private val INSTANCE = RetrofitUrlManager()

        @JvmStatic
        fun getInstance(): RetrofitUrlManager = INSTANCE
    }
}
