/*
 * Builds the Retrofit client for the position-script service lazily, once, on first access.
 */
package cc.readlater.network.positionscript

import cc.readlater.network.retrofit

object PositionScriptApi {
    val retrofitService : PositionScriptApiService by lazy { retrofit.create(PositionScriptApiService::class.java) }
}
