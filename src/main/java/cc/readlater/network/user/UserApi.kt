package cc.readlater.network.user

import cc.readlater.network.getRetrofit

object UserApi {
    /**
     * Built once, on first access; default lazy initialisation is synchronized across threads.
     */
    val retrofitService : UserApiService by lazy {
        getRetrofit().create(UserApiService::class.java)
    }
}
