/*
 * Declares one POST call that sends a raw request body and returns the script response as a
 * Deferred, which callers await.
 */
package cc.readlater.network.positionscript

import kotlinx.coroutines.Deferred
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface PositionScriptApiService {
    @POST("script/getNew")
    fun getNewScript(@Body route: RequestBody):Deferred<PositionScriptRes>
}
