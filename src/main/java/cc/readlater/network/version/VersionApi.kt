package cc.readlater.network.version

import cc.readlater.network.retrofit

/**
 * A public interface that exposes the Retrofit service to the entire application. This will
 * initialize using lazy loading when [VersionApi.retrofitService] is called for the first
 * time and reuse the initialized instance on subsequent calls.
 */
object VersionApi {
    /**
     * lazy is synchronized by default, so concurrent first calls share one service instance.
     */
    val retrofitService: VersionApiService by lazy {
        retrofit.create(VersionApiService::class.java)
    }
}
