/*
 * Keeps a paged list of favorite articles fetched from the server, plus a one-shot navigation
 * target for the reading screen. loadArticles posts a JSON request with token, page and pageSize
 * on the main-thread scope. It then replaces or extends the list and writes isLoading, hasMore and
 * the spinner state straight into the fragment, so activity and fragment must be set before a
 * launched load runs. delFavorite deletes on the server and drops the article locally without
 * reloading.
 */
package cc.readlater.favorite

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

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONObject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FavoriteViewModel (val database: SleepDatabaseDao,
                       application: Application) : AndroidViewModel(application) {

    /**
     * Used only as the token source and the toast context; while it is null the token is empty and
     * loads yield an empty list.
     */
    var activity: MainActivity?=null;
    lateinit var fragment:FavoriteFragment;

    private var loadMoreCount = 0

    private val _navigateToReading = MutableLiveData<Article?>()

    override fun onCleared() {
        super.onCleared()
        viewModelJob.cancel()
    }

    /**
     * Parent of every coroutine launched here, so cancelling it in onCleared cancels all in-flight
     * requests.
     */
    private var viewModelJob = Job()
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    private val _articleList = MutableLiveData<List<Article>>();

    /**
     * Sits after viewModelJob and uiScope because Kotlin runs initializers in declaration order,
     * and the first load needs uiScope built.
     */
    init {
        Log.d("initFavoriteArticles","获取历史数据");
        loadArticles()
    }

    val navigateToReading: LiveData<Article?>
        get() = _navigateToReading


    val articleList: LiveData<List<Article>>
        get() = _articleList;

    private fun loadArticles(isLoadMore: Boolean=false,page:Int=1,pageSize:Int=20) {


        uiScope.launch {
            // Without a token nothing is requested: the list is emptied and the fragment's
            // loading, paging and spinner flags are cleared.
            var token=activity?.userViewModel?.token?.value?:"";
            if(token.length==0){
                _articleList.value= ArrayList();
                fragment.isLoading=false;
                fragment.hasMore=false;
                fragment.swp.isRefreshing = false;
                return@launch;
            }
            // Only a refresh shows the spinner; load more relies on fragment.isLoading instead.
            if(!isLoadMore)
                fragment.swp.isRefreshing = true;

            val json= JSONObject();
            json.put("token",token);
            json.put("page",page);
            json.put("pageSize",pageSize);
            val mediaType = MediaType.parse("application/json");
            val requestBody = RequestBody.create(mediaType, json.toString());

            val favoriteListDeferred = ArticleApi.retrofitService.favoriteList(requestBody);
            try {
                val res = favoriteListDeferred.await();
                // A non-success code and a success with null content both end in the errMsg toast.
                if(res.code=="success" && res.content!=null){
                    if(isLoadMore){
                        // 加载更多
                        var result=ArrayList<Article>();
                        // Old items come first, then new ones, in a fresh list; for example 20
                        // shown plus 20 fetched gives 40.
                        result.addAll(_articleList.value!!);
                        result.addAll(res.content!!);
                        _articleList.value= result;
                        fragment.isLoading=false;
                        // A full page suggests more remain: 20 of 20 keeps hasMore true, while 13
                        // of 20 sets it false.
                        fragment.hasMore=res.content!!.size>=pageSize;
                    }else{
                        // 刷新
                        _articleList.value= res.content;
                        fragment.isLoading=false;
                        fragment.hasMore=res.content!!.size>=pageSize;
                    }

                }else{
                    Toast.makeText(activity, res.errMsg, Toast.LENGTH_LONG).show()
                }

            } catch (e: Exception) {
                // Network or parsing failures are only logged, which leaves isLoading set for the
                // step-back below.
                Log.d("favoriteArticles Error","Failure: ${e.message}");
            }

            if(!isLoadMore)
                fragment.swp.isRefreshing = false;
            else if(fragment.isLoading){
                // Only a failed load-more leaves isLoading set: clear it and step the page back, so
                // the next scroll asks for the same page again.
                fragment.isLoading=false;
                fragment.currentPage--;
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
        loadArticles();
    }

    fun loadMore(currentPage:Int) {
        loadArticles(true,currentPage);
    }

    fun delFavorite(token:String,articleId:Long) {
        uiScope.launch {

            val json= JSONObject();
            json.put("articleId",articleId);
            json.put("token",token);
            val mediaType = MediaType.parse("application/json");
            val requestBody = RequestBody.create(mediaType, json.toString());

            val favoriteDelDeferred = ArticleApi.retrofitService.favoriteDel(requestBody);
            try {
                val res = favoriteDelDeferred.await();
                // On success the filter removes every article with that id; a null list stays
                // null.
                if(res.code=="success" ){
                    // 刷新列表
                    _articleList.value = _articleList.value?.filter { a -> a.id!=articleId }

                }else{
                    Toast.makeText(activity, res.errMsg, Toast.LENGTH_LONG).show()
                }

            } catch (e: Exception) {
                Log.d("delFavorite Error","Failure: ${e.message}");
            }
        }
    }
}
