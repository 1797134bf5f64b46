/*
 * Declares three logging endpoints, each POSTing a caller-built request body and returning a
 * Deferred StringRes to await inside a coroutine.
 */
package cc.readlater.network.logger

import cc.readlater.network.StringRes
import kotlinx.coroutines.Deferred
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface LoggerApiService{
    @POST("visit/create")
    fun visit(@Body route:RequestBody): Deferred<StringRes>

    @POST("feedback/create")
    fun feedback(@Body route: RequestBody):Deferred<StringRes>

    @POST("test/getLang")
    fun testGetLang(@Body route: RequestBody):Deferred<StringRes>
}
