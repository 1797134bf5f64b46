/*
 * Lazily builds one UserApiService from the shared retrofit instance on first use.
 */
package cc.readlater.network.user

import cc.readlater.network.retrofit

object UserApi {
    val retrofitService : UserApiService by lazy {
        retrofit.create(UserApiService::class.java)
    }
}
