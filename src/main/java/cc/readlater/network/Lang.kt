package cc.readlater.network

import java.util.Locale

//方便AcceptLanguageHeaderInterceptor
var sharedPrimaryLocale:Locale? = null
