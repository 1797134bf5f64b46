/*
 * ViewModel for the list of waiting articles: it fetches pages of articles in states 1 and 2 for
 * the signed-in user's token, publishes them through articleList, and directly updates the
 * fragment's paging flags and swipe-refresh spinner. Favoriting, finishing and deleting an article
 * each send their own request, and on success finishing or deleting removes that article from the
 * current list without reloading. All work runs in coroutines on the main thread, tied to
 * viewModelJob. The first load starts in init, so fragment must be assigned before that coroutine
 * body runs. If activity is still null by then, the token is empty and the list is set to empty.
 */
package cc.readlater.waiting

import android.app.Application
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cc.readlater.MainActivity
import cc.readlater.R
import cc.readlater.database.SleepDatabaseDao
import cc.readlater.home.ArticleState
import cc.readlater.network.article.Article
import cc.readlater.network.article.ArticleApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class WaitingArticleViewModel(
    val database: SleepDatabaseDao,
    application: Application
) : AndroidViewModel(application) {

    /**
     * One-shot navigation event: a non-null article means the reading screen should open, and
     * doneNavigating clears it so the event does not fire again.
     */
    private val _navigateToReading = MutableLiveData<Article?>()

    val navigateToReading: LiveData<Article?>
        get() = _navigateToReading

    private var viewModelJob = Job()

    /**
     * Every launch shares this job, so cancelling it in onCleared stops all pending requests and
     * their UI updates.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    private val _articleList = MutableLiveData<List<Article>?>()
    val articleList: LiveData<List<Article>?>
        get() = _articleList

    lateinit var fragment: WaitingFragment

    var activity: MainActivity? = null

    init {
        loadArticles()
    }

    private fun loadArticles(
        isLoadMore: Boolean = false,
        page: Int = 1,
        pageSize: Int = 20
    ) {
        uiScope.launch {
            // A missing activity, user view model or token all become an empty string, which takes
            // the signed-out branch below.
            val token = activity?.userViewModel?.token?.value ?: ""
            // Without a token no request is sent: the list becomes empty and paging stops, because
            // hasMore is false.
            if (token.isEmpty()) {
                _articleList.value = ArrayList()
                fragment.isLoading = false
                fragment.hasMore = false
                fragment.swp.isRefreshing = false
                return@launch
            }
            // Only a full refresh shows the spinner; a load-more relies on the fragment's own
            // isLoading flag instead.
            if (!isLoadMore) {
                fragment.swp.isRefreshing = true
            }
            //按状态1和2获取文章
            val articleListDeferred =
                ArticleApi.retrofitService.articleList("1,2", token, page, pageSize)
            try {
                val res = articleListDeferred.await()
                val articles = res.content
                // A success code with a null content is handled like a failure, but no toast is
                // shown and the list is left as it is.
                if (res.code == "success" && articles !== null) {
                    if (isLoadMore) {
                        val list: ArrayList<Article> = ArrayList()
                        // Copies the current list and appends the new page to it; this relies on
                        // an earlier load having set the list.
                        list.addAll(_articleList.value!!)
                        list.addAll(articles)
                        _articleList.value = list
                        fragment.isLoading = false
                        // A full page suggests more pages may follow: with pageSize 20, 20 results
                        // set hasMore to true and 13 results set it to false.
                        fragment.hasMore = articles.size >= pageSize
                    } else {
                        _articleList.value = articles
                        fragment.isLoading = false
                        fragment.hasMore = articles.size >= pageSize
                    }
                } else {
                    // On a non-success code the current list is left unchanged.
                    Toast.makeText(activity, res.errMsg, Toast.LENGTH_LONG)
                        .show()
                }

            } catch (e: Exception) {
                // Network and parse errors are only logged; the flag handling below still runs
                // afterwards.
                Log.d("waitingArticles Error", "Failure: " + e.message)
            }
            if (!isLoadMore) {
                fragment.swp.isRefreshing = false
            } else if (fragment.isLoading) {
                // Only a failed load-more leaves isLoading set: clear it and step the page back, so
                // the next scroll asks for the same page again.
                fragment.isLoading = false
                fragment.currentPage--
            }
        }
    }

    fun onArticleClicked(article: Article) {
        _navigateToReading.value = article
    }

    fun doneNavigating() {
        _navigateToReading.value = null
    }

    fun refresh() {
        //刷新重新加载20条
        loadArticles(false, 1, 20)
    }

    /**
     * The page number comes from the caller, which has already advanced it; a failed load steps it
     * back.
     */
    fun loadMore(currentPage: Int) {
        //加载更多 加载指定页
        loadArticles(true, currentPage, 20)
    }

    fun addFavorite(token: String, articleId: Long) {
        /**
         * 收藏文章
         * token 用户TOKEN
         * articleId 文章ID
         */
        uiScope.launch {
            val jsonObject = JSONObject()
            jsonObject.put("articleId", articleId)
            jsonObject.put("token", token)
            // Sends a JSON body such as {"articleId":42,"token":"…"}.
            val requestBody = RequestBody.create(
                MediaType.parse("application/json"),
                jsonObject.toString()
            )

            val deferredResult = ArticleApi.retrofitService.favoriteCreate(
                requestBody
            )
            try {
                val res = deferredResult.await()
                if (res.code == "success") {
                    Toast.makeText(
                        activity,
                        activity!!.resources.getString(R.string.add_favorite_success_tip),
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    Toast.makeText(activity, res.errMsg, Toast.LENGTH_LONG)
                        .show()
                }
            } catch (e: Exception) {
                Log.d("addFavorite Error", "Failure: " + e.message)
            }
        }
    }

    fun finishArticle(token: String, articleId: Long) {
        uiScope.launch {
            val updateDeferred = ArticleApi.retrofitService.updateState(
                articleId,
                ArticleState.Finishing.state,
                token
            )
            try {
                val res = updateDeferred.await()
                if (res.code == "success") {
                    // Removes the finished article from the list shown on screen; if the list is
                    // null it stays null.
                    _articleList.value = _articleList.value?.filter {
                        it.id != articleId
                    }
                }
            } catch (e: Exception) {
                Log.d("onFinishArticle Error", "Failure: " + e.message)
            }
        }
    }

    fun delArticle(token: String, articleId: Long) {
        /**
         * 删除文章
         * token 用户TOKEN
         * articleId 文章ID
         */
        uiScope.launch {
            val jsonObject = JSONObject()
            jsonObject.put("token", token)
            jsonObject.put("articleId", articleId)
            val requestBody = RequestBody.create(
                MediaType.parse("application/json"),
                jsonObject.toString()
            )

            val deferredResult = ArticleApi.retrofitService.delArticle(
                requestBody
            )
            try {
                val res = deferredResult.await()
                if (res.code == "success") {
                    // Removes the deleted article from the list only after the server reports
                    // success.
                    _articleList.value = _articleList.value?.filter {
                        it.id != articleId
                    }
                } else {
                    Toast.makeText(activity, res.errMsg, Toast.LENGTH_LONG)
                        .show()
                }
            } catch (e: Exception) {
                Log.d("delArticle Error", "Failure: " + e.message)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels the in-flight coroutines and drops the activity reference so this ViewModel no
        // longer keeps the activity alive.
        viewModelJob.cancel()
        activity = null
    }
}
