package cc.readlater.network

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Retrofit requires this trailing slash so relative paths resolve beneath it. The system property
 * readlater.baseUrl points a run or a test at another server.
 */
val BASE_URL=System.getProperty("readlater.baseUrl") ?: "https://www.savedpages.example/"
private val moshi = Moshi.Builder()
  .add(KotlinJsonAdapterFactory())
  .build()
/**
 * This is a builder; retrofit builds it once, so later interceptors never apply.
 */
val httpClient = OkHttpClient.Builder().addInterceptor(AcceptLanguageHeaderInterceptor())
val retrofit =Retrofit.Builder()
  .addConverterFactory(MoshiConverterFactory.create(moshi))
  .addCallAdapterFactory(CoroutineCallAdapterFactory())
  .baseUrl(BASE_URL)
  .client(httpClient.build())
  .build()
