/*
 * POSTs the given request body to version/getNewer; callers await the returned Deferred for a
 * VersionRes.
 */
package cc.readlater.network.version

import kotlinx.coroutines.Deferred
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface VersionApiService {

    @POST("version/getNewer")
    fun getNewer(@Body route: RequestBody): Deferred<VersionRes>

}
