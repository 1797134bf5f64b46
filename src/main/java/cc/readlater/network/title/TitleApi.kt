/*
 * Builds the Retrofit client for the title service lazily, once, on first access.
 */
package cc.readlater.network.title

import cc.readlater.network.retrofit

object TitleApi {
    val retrofitService :TitleApiService by lazy { retrofit.create(TitleApiService::class.java) }
}
