/*
 * Declares the article endpoints that Retrofit turns into calls, each returning a Deferred the
 * caller awaits for the parsed response. GET endpoints take the token and other arguments as query
 * parameters. POST endpoints take a RequestBody the caller builds, so the caller must place any
 * token inside that body.
 */
package cc.readlater.network.article

import cc.readlater.network.BooleanRes
import cc.readlater.network.user.StringRes

import kotlinx.coroutines.Deferred

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ArticleApiService {
  /**
   * Because page and pageSize are typed Number, any numeric type is accepted and written into the
   * query through its toString.
   */
  @GET("article/articleList")
  fun articleList(@Query("state") state:String,@Query("token") token:String,@Query("page") page:Number,@Query("pageSize") pageSize:Number):Deferred<ArticleListRes>
  @POST("article/delArticle")
  fun delArticle(@Body body: RequestBody):Deferred<StringRes>
  @GET("article/checkExist")
  fun checkExist(@Query("url") url:String,@Query("token") token:String):Deferred<CheckExistRes>
  @GET("article/addArticle")
  fun addArticle(@Query("url") url:String,@Query("state") state:Int,@Query("token") token:String):Deferred<AddArticleRes>
  @POST("article/favorite/create")
  fun favoriteCreate(@Body body: RequestBody):Deferred<StringRes>
  @POST("article/favorite/del")
  fun favoriteDel(@Body body: RequestBody):Deferred<StringRes>
  @POST("article/favorite/isFavorite")
  fun isFavorite(@Body body: RequestBody):Deferred<BooleanRes>
  @POST("article/favorite/list")
  fun favoriteList(@Body body: RequestBody):Deferred<ArticleListRes>
  @GET("article/lastReading")
  fun lastReading(@Query("token") token:String):Deferred<ArticleRes>
  /**
   * The state change goes out as a GET, with the id, state and token all in the query string.
   */
  @GET("article/updateState")
  fun updateState(@Query("id") id:Long,@Query("state") state:Int,@Query("token") token:String):Deferred<EmptyRes>
  @POST("article/updateTitle")
  fun updateTitle(@Body body: RequestBody):Deferred<UpdateArticleTitleRes>
  @POST("article/compensateTitle")
  fun compensateTitle(@Body body: RequestBody):Deferred<EmptyRes>
}
