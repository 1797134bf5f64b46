/*
 * Sets Accept-Language from sharedPrimaryLocale on each request, replacing any value the request
 * already carries.
 */
package cc.readlater.network

import okhttp3.Interceptor
import okhttp3.Response

class AcceptLanguageHeaderInterceptor :Interceptor{
  // Sends the shared primary locale as "language-country"
  override fun intercept(chain:Interceptor.Chain):Response = chain.run {
    proceed(request().newBuilder().header("Accept-Language","${sharedPrimaryLocale?.language}-${sharedPrimaryLocale?.country}").build())
  }
}
