/*
 * Lazily creates one shared Retrofit implementation of the logging endpoints.
 */
package cc.readlater.network.logger

import cc.readlater.network.retrofit

object LoggerApi {
    val retrofitService: LoggerApiService by lazy {
        retrofit.create(LoggerApiService::class.java)
    }

}
