/*
 * Keeps the article being read (id, url, title and favourite flag) as LiveData and keeps it in
 * step with the server and with the activity's private preferences. setArticle is the one place
 * that writes the three article fields. Whenever the id changes it clears the favourite flag to
 * null, so initIsFavorite has to run again for the new article. Network calls run as coroutines on
 * the main dispatcher under one Job that onCleared cancels. Each awaits a Deferred from
 * ArticleApi, updates LiveData on a success code, for most calls puts the server's errMsg into
 * toastText on an error code, and only logs exceptions.
 */
package cc.readlater.home

import android.app.Application
import android.content.Context
import android.util.Log

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import cc.readlater.R
import cc.readlater.network.BooleanRes
import cc.readlater.network.article.ArticleApi
import cc.readlater.network.article.EmptyRes
import cc.readlater.network.article.ArticleRes
import cc.readlater.network.user.StringRes

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONObject

class ReadingArticleViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Parent of every coroutine started through uiScope, so one cancel stops all requests still
     * waiting for an answer.
     */
    private val viewModelJob = Job()
    /**
     * The main dispatcher lets the code after each await set LiveData values directly, because
     * LiveData.setValue must be called on the main thread.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    /* 当前阅读的 article id 保存 */
    private val _articleId = MutableLiveData<Long?>()
    val articleId: LiveData<Long?> get() = _articleId

    /* 当前（未阅读完毕）文章的 url */
    private val _articleUrl = MutableLiveData("")
    val articleUrl: LiveData<String>
        get() = _articleUrl

    /* 文章标题 */
    private val _articleTitle = MutableLiveData("")
    val articleTitle: LiveData<String>
        get() = _articleTitle

    /* 是否已经是收藏文章 */
    private val _isFavorite = MutableLiveData<Boolean?>()
    val isFavorite: LiveData<Boolean?>
        get() = _isFavorite

    /* 完成文章 tip */
    private val _finishArticleTip = MutableLiveData<Boolean?>()

    /* toast 提示文字 */
    private val _toastText = MutableLiveData<String?>()
    val toastText: LiveData<String?>
        get() = _toastText


    /**
     * 设置 articleUrl
     */
    fun setArticle(newArticleId: Long?, newArticleUrl: String, newArticleTitle: String) {
        // Each field is written only when it differs, so observers are not notified again for the
        // same value. Calling setArticle(5, "u", "t") twice notifies nothing the second time and
        // keeps the favourite flag.
        if (_articleUrl.value != newArticleUrl) {
            _articleUrl.value = newArticleUrl
        }
        if (_articleTitle.value != newArticleTitle) {
            _articleTitle.value = newArticleTitle
        }
        if (_articleId.value != newArticleId) {
            _articleId.value = newArticleId
            // !! 注意 articleId 修改后, 及时将 _isFavorite 置为 null
            _isFavorite.value = null
        }
    }


    fun setArticleTitle(newArticleTitle: String) {
        _articleTitle.value = newArticleTitle
    }


    /**
     * Reads the values written by save. An id of -1, whether it was stored or the key is missing,
     * becomes null, and a missing url or title becomes an empty string.
     */
    fun restore(activity: FragmentActivity) {
        activity.getPreferences(Context.MODE_PRIVATE)?.let { sharedPref ->
            val newArticleId = sharedPref.getLong("articleId", -1)
            val newArticleUrl = sharedPref.getString("articleUrl", "") ?: ""
            val newArticleTitle = sharedPref.getString("articleTitle", "") ?: ""
            setArticle(
                if (newArticleId != -1L) newArticleId else null,
                newArticleUrl,
                newArticleTitle
            )
        }
    }


    fun save(activity: FragmentActivity) {
        activity.getPreferences(Context.MODE_PRIVATE)?.let { sharedPref ->
            with(sharedPref.edit()) {
                // A null id is stored as -1, the same sentinel restore maps back to null.
                putLong("articleId", if (_articleId.value != null) _articleId.value!! else -1)
                putString("articleUrl", _articleUrl.value)
                putString("articleTitle", _articleTitle.value)
                apply()
            }
        }
    }


    /**
     * 获取当前阅读文章
     */
    fun initializeNowReading(token: String) {
        // With an empty token nothing is requested and the current article stays as it is.
        if (token.isEmpty()) return
        uiScope.launch {
            val lastReadingDeferred = ArticleApi.retrofitService.lastReading(token)
            try {
                val res = lastReadingDeferred.await()
                // Only a success code changes state. Null content means nothing is being read, so
                // the article is cleared to null and empty strings, which also resets the
                // favourite flag if an id was set. A non-success code is ignored silently.
                if (res.code == "success") {
                    val articleRes = res.content
                    if (articleRes != null) {
                        setArticle(articleRes.id, articleRes.url, articleRes.title)
                    } else {
                        setArticle(null, "", "")
                    }
                    Log.d("initializeNowReading", "${res.code},${articleRes?.id},${articleRes?.url}")
                }
            } catch (e: Exception) {
                Log.d("lastReading Error", "Failure: ${e.message}")
            }
        }
    }

    /**
     * Goes true once the server accepts the finishing state. The observer should call
     * doneFinishArticleTip after showing the tip, because LiveData hands its last value to new
     * observers and would show the tip again.
     */
    val finishArticleTip: LiveData<Boolean?>
        get() = _finishArticleTip

    fun doneFinishArticleTip() {
        _finishArticleTip.value = false
    }


    fun onFinishArticle(token: String) {
        // Does nothing while no article id is set. The id is captured here, so the request targets
        // the article that was open at call time.
        _articleId.value?.let { articleId ->
            uiScope.launch {
                // Unlike the favourite calls, this call passes the id, state and token as separate
                // arguments instead of a JSON body.
                val updateStateDeferred = ArticleApi.retrofitService.updateState(articleId, ArticleState.Finishing.state, token)
                try {
                    val res = updateStateDeferred.await()
                    if (res.code == "success") {
                        _finishArticleTip.value = true
                    } else {
                        _toastText.value = res.errMsg
                    }
                } catch (e: Exception) {
                    Log.d("onFinishArticle Error", "Failure: ${e.message}")
                }
            }
        }
    }


    /**
     * 阅读文章是否已经是 "喜欢" 文章
     */
    fun initIsFavorite(token: String) {
        _articleId.value?.let { articleId ->
            uiScope.launch {
                // The body is the JSON object {"articleId", "token"}; delFavorite and addFavorite
                // build the same shape.
                val jsonObject = JSONObject().apply {
                    put("articleId", articleId)
                    put("token", token)
                }
                val payload = RequestBody.create(
                    MediaType.parse("application/json"),
                    jsonObject.toString()
                )
                val isFavoriteDeferred = ArticleApi.retrofitService.isFavorite(payload)
                try {
                    val res = isFavoriteDeferred.await()
                    // _isFavorite is updated only on success with a non-null content, and only while
                    // the same article is open. An error answer leaves it unchanged and shows the
                    // server's errMsg.
                    if (res.code == "success" && res.content != null) {
                        if (_articleId.value == articleId) _isFavorite.value = res.content
                    } else {
                        _toastText.value = res.errMsg
                    }
                } catch (e: Exception) {
                    Log.d("addFavorite Error", "Failure: ${e.message}")
                }
            }
        }
    }


    /**
     * 删除 "喜欢" 文章
     */
    fun delFavorite(token: String) {
        // Needs an article id; without one nothing is sent and no toast appears.
        _articleId.value?.let { articleId ->
            uiScope.launch {
                val jsonObject = JSONObject().apply {
                    put("articleId", articleId)
                    put("token", token)
                }
                val payload = RequestBody.create(
                    MediaType.parse("application/json"),
                    jsonObject.toString()
                )
                val favoriteDelDeferred = ArticleApi.retrofitService.favoriteDel(payload)
                try {
                    val res = favoriteDelDeferred.await()
                    if (res.code == "success") {
                        // The local state is set only after the server confirms, so a failed call
                        // leaves the previous value, and only while the same article is open.
                        if (_articleId.value == articleId) _isFavorite.value = false
                        // The success text comes from the Application held by AndroidViewModel, so
                        // no Activity reference is needed inside the coroutine.
                        _toastText.value = getApplication<Application>().resources.getString(
                            R.string.del_favorite_success_tip
                        )
                    } else {
                        _toastText.value = res.errMsg
                    }
                } catch (e: Exception) {
                    Log.d("delFavorite Error", "Failure: ${e.message}")
                }
            }
        }
    }


    /**
     * 添加 "喜欢" 文章
     */
    fun addFavorite(token: String) {
        _articleId.value?.let { articleId ->
            uiScope.launch {
                val jsonObject = JSONObject().apply {
                    put("articleId", articleId)
                    put("token", token)
                }
                val payload = RequestBody.create(
                    MediaType.parse("application/json"),
                    jsonObject.toString()
                )
                val favoriteCreateDeferred = ArticleApi.retrofitService.favoriteCreate(payload)
                try {
                    val res = favoriteCreateDeferred.await()
                    if (res.code == "success") {
                        // The id check keeps a late answer from marking another article. If
                        // favourite is added on article 5 and article 7 is opened before the
                        // reply, article 7's flag stays null, but the success toast is still
                        // shown.
                        if (_articleId.value == articleId) _isFavorite.value = true
                        _toastText.value = getApplication<Application>().resources.getString(
                            R.string.add_favorite_success_tip
                        )
                    } else {
                        _toastText.value = res.errMsg
                    }
                } catch (e: Exception) {
                    Log.d("addFavorite Error", "Failure: ${e.message}")
                }
            }
        }
    }


    /**
     * Cancelling the job makes every pending await throw a cancellation exception. Each catch
     * block then logs it instead of updating state.
     */
    override fun onCleared() {
        super.onCleared()
        viewModelJob.cancel()
    }
}
