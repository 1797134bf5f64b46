/*
 * Lazily creates one ArticleApiService from the shared Retrofit instance on first access.
 */
package cc.readlater.network.article

import cc.readlater.network.retrofit

object ArticleApi {
  val retrofitService: ArticleApiService by lazy { retrofit.create(ArticleApiService::class.java) }
}
