/*
 * Keeps HistoryFragment's article list. It fetches pages from ArticleApi using the token from the
 * attached activity's userViewModel, replaces the list on refresh or appends to it on load more,
 * and sets the fragment's paging fields when each request ends. Favorite and delete requests run
 * in the same coroutine scope, and a successful delete also drops the article from the local list.
 * Clicks are passed on as a navigation value that the fragment clears with doneNavigating.
 */
package cc.readlater.history

import android.annotation.SuppressLint
import android.app.Application
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cc.readlater.MainActivity
import cc.readlater.database.SleepDatabaseDao
import cc.readlater.network.article.Article
import cc.readlater.network.article.ArticleApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class HistoryViewModel(val database: SleepDatabaseDao, application: Application) : AndroidViewModel(application) {
    /**
     * Must be assigned before any launched load runs, because loadArticles reads and writes its
     * fields with no null check.
     */
    lateinit var fragment: HistoryFragment

    private var viewModelJob = Job()
    /**
     * Runs on the main thread, so LiveData values and fragment fields can be set directly.
     */
    private val uiScope =  CoroutineScope(Dispatchers.Main + viewModelJob)


    private val _articleList = MutableLiveData<List<Article>>()
    val articleList: LiveData<List<Article>>
        get() = _articleList

    private var loadMoreCount = 0


    /**
     * Holds the article to open until doneNavigating resets it.
     */
    private val _navigateToReading = MutableLiveData<Article>()
    val navigateToReading: LiveData<Article>
        get() = _navigateToReading


    init {
        Log.d("initHistoryArticles", "获取历史数据")
        // The coroutine starts after the constructor returns; if activity is still null then, the
        // token becomes empty and the list is set to empty.
        loadArticles()
    }

    var activity: MainActivity? = null

    /**
     * With isLoadMore false, the response replaces the list and the swipe spinner shows; with
     * true, it is appended.
     */
    private fun loadArticles(isLoadMore: Boolean = false, page: Int = 1, pageSize: Int = 20) {
        uiScope.launch {
            val token:String = activity?.userViewModel?.token?.value ?: ""
            // Without a token there is nothing to load: show an empty list
            if (token.isEmpty()) {
                _articleList.value = arrayListOf()
                fragment.isLoading = false
                fragment.hasMore = false
                fragment.swp.isRefreshing = false
                return@launch
            }
            if (!isLoadMore) {
                fragment.swp.isRefreshing = true
            }
            val articleListDeferred = ArticleApi.retrofitService.articleList("3", token, page, pageSize)
            try {
                val res = articleListDeferred.await()
                val resData = res.content
                if (res.code == "success" && resData != null) {
                    if (isLoadMore) {
                        val preData :ArrayList<Article> = arrayListOf()
                        // Needs an earlier load to have set the list; otherwise !! throws, the
                        // catch below logs it, and the page is stepped back.
                        preData.addAll(_articleList.value!!)
                        preData.addAll(resData)
                        _articleList.value = preData
                        fragment.isLoading = false
                        // A full page means more may follow: with pageSize 20, 20 results keep
                        // hasMore true and 7 set it false.
                        fragment.hasMore = resData.size >= pageSize
                    } else {
                        _articleList.value = resData
                        fragment.isLoading = false
                        fragment.hasMore = resData.size >= pageSize
                    }
                } else {
                    // Paging flags stay unchanged here; the block after the try handles them.
                    Toast.makeText(activity, res.errMsg, Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                Log.d("historyArticles Error", "Failure: " + e.message)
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
        // Clearing the value stops an observer that attaches again from opening the same article
        // twice.
        _navigateToReading.value = null
    }

    @SuppressLint("LogNotTimber")
    fun testRefresh() {
        val article = Article(1111, "https://www.baidu.com", "refresh测试",  1,"123")
        _articleList.value = listOf(article)
    }

    @SuppressLint("LogNotTimber")
    fun testLoadMore(currentPage: Number) {
        // Trace: calls one and two append and keep hasMore true, call three appends and sets it
        // false, and later calls return without changes.
        this.loadMoreCount++
        if (this.loadMoreCount > 3) {
            return
        }
        val article = Article(1111, "https://www.baidu.com",  "load more 测试 $loadMoreCount", 1,"123")
        val originData = ArrayList(_articleList.value!!)
        originData.add(article)

        _articleList.value = originData
        fragment.isLoading = false
        Log.d("onScrolledLoading", fragment.isLoading.toString())
        fragment.hasMore = this.loadMoreCount < 3
    }

    @SuppressLint("LogNotTimber")
    fun refresh() {
        loadArticles()
    }


    @SuppressLint("LogNotTimber")
    fun loadMore(currentPage: Int) {
        // pageSize stays 20, so the fragment's currentPage alone picks the page.
        loadArticles( true, currentPage)
    }



    @SuppressLint("LogNotTimber")
    fun addFavorite(token:String, articleId: Long) {
        uiScope.launch {
            val postData = JSONObject()
            postData.put("articleId", articleId)
            postData.put("token", token)
            // On success, only a toast is shown and the list is left unchanged.
            val requestBody = RequestBody.create(MediaType.parse("application/json"), postData.toString())
            val favoriteCreate = ArticleApi.retrofitService.favoriteCreate(requestBody)
            try {
                val res = favoriteCreate.await()
                if (res.code == "success") {
                    Toast.makeText(activity, "收藏成功", Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(activity, res.errMsg, Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                Log.d("addFavorite Error", "Failure: " + e.message)
            }
        }
    }


    @SuppressLint("LogNotTimber")
    fun delArticle(token:String, articleId: Long) {
        uiScope.launch {
            val postData = JSONObject()
            postData.put("token", token)
            postData.put("articleId", articleId)
            val requestBody = RequestBody.create(MediaType.parse("application/json"), postData.toString())
            val deleteArticle = ArticleApi.retrofitService.delArticle(requestBody)
            try {
                val res = deleteArticle.await()
                if (res.code == "success") {
                    // Removes every entry with that id instead of reloading; a null list stays
                    // null.
                    _articleList.value = articleList.value?.filter { it.id != articleId }
                } else {
                    Toast.makeText(activity, res.errMsg, Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                Log.d("delArticle Error", "Failure: " + e.message)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels any pending await, so no result is applied after the ViewModel is cleared.
        viewModelJob.cancel()
    }

}
