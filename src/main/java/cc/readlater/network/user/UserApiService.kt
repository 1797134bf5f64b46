/*
 * Declares the user-account POST endpoints, each sending a caller-built RequestBody and returning
 * a Deferred reply that callers await. The three login calls share LoginRes, the two reset calls
 * share StringRes, and getVerCode returns VerCodeRes.
 */
package cc.readlater.network.user

import kotlinx.coroutines.Deferred
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface UserApiService {

    @POST("user/getVerCode")
    fun getVerCode(@Body route: RequestBody): Deferred<VerCodeRes>

    @POST("user/createTemp")
    fun createTemp(@Body route: RequestBody): Deferred<LoginRes>

    @POST("user/login")
    fun login(@Body route: RequestBody): Deferred<LoginRes>

    @POST("user/resetPsw/sendCodeByEmail")
    fun resetPswSendCodeByEmail(@Body route: RequestBody): Deferred<StringRes>

    @POST("user/resetPsw/resetByEmail")
    fun resetPswByEmail(@Body route: RequestBody): Deferred<StringRes>

    @POST("user/login/email")
    fun loginByEmail(@Body route: RequestBody): Deferred<LoginRes>
}
