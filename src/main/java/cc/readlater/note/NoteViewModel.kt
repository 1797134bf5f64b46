/*
 * Fetches pages of articles with their notes from the note API, deletes single notes, and
 * publishes the resulting list through LiveData while setting the fragment's spinner and paging
 * flags directly. Every request runs as a coroutine on the main dispatcher under one job, which
 * onCleared cancels. A refresh replaces the list, a load-more merges a further page through
 * appendArticleNotesList, and delNote edits the current list. The coroutine started from init
 * reads fragment, so fragment must be assigned before that coroutine runs.
 */
package cc.readlater.note

import android.app.Application
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cc.readlater.MainActivity
import cc.readlater.network.note.ArticleNotes
import cc.readlater.network.note.Note
import cc.readlater.network.note.NoteApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class NoteViewModel(application: Application) : AndroidViewModel(application) {
    private var viewModelJob = Job()
    /**
     * Running on the main dispatcher lets coroutines set LiveData.value and the fragment's fields
     * directly, and cancelling viewModelJob stops every one of them at once.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)


    private val _articleList = MutableLiveData<List<ArticleNotes>>()
    val articleList : LiveData<List<ArticleNotes>>
        get() = _articleList

    /**
     * Index in articleList of a row whose notes changed while the item object stayed the same;
     * null means nothing is pending.
     */
    private val _needRefreshItemPos = MutableLiveData<Int?>()
    val needRefreshItemPos : LiveData<Int?>
        get() = _needRefreshItemPos

    lateinit var  fragment: NoteFragment
    /**
     * Resets the position so the same row change is not handled twice.
     */
    fun doneRefreshItem(){
        _needRefreshItemPos.value = null
    }

    /**
     * Source of the token and the Toast context; onCleared drops it.
     */
    var activity: MainActivity? = null

    init {
        Log.d("initArticleNotes","获取笔记数据")
        loadArticles()
    }

    private fun loadArticles(isLoadMore: Boolean = false, page: Int = 1, pageSize: Int = 20 ){

            uiScope.launch {

                // The token is read when the coroutine runs, so a missing activity or empty token
                // empties the list and clears every paging flag instead of sending a request.
                val token = activity?.userViewModel?.token?.value
                if (token.isNullOrEmpty()){
                    _articleList.value = arrayListOf()
                    fragment.isLoading = false
                    fragment.hasMore = false
                    fragment.swp.isRefreshing = false
                    return@launch
                }
                if (!isLoadMore) {
                    fragment.swp.isRefreshing = true
                }
                val requestJson = JSONObject()
                requestJson.put("token", token)
                requestJson.put("page", page)
                requestJson.put("pageSize", pageSize)
                val requestBody = RequestBody.create(
                    MediaType.parse("application/json"),
                    requestJson.toString()
                )

                val service = NoteApi.retrofitService
                try{
                    val res = service.articleNotesList(requestBody).await()
                    val articleNotesList = res.content
                    // Success needs both the "success" code and non-null content; any other reply
                    // shows errMsg and leaves isLoading untouched.
                    if (res.code == "success" && articleNotesList != null) {
                        if (isLoadMore) {
                            val totalContent = arrayListOf<ArticleNotes>()
                            // A load-more requires an earlier load to have set the list, and
                            // copying it makes the posted value a new list object.
                            totalContent.addAll(_articleList.value!!)
                            appendArticleNotesList(totalContent, ArrayList(articleNotesList))
                            _articleList.value = totalContent
                            fragment.isLoading = false
                            // A page of fewer notes than pageSize is the last one. With pageSize 20,
                            // 13 notes means no more, while exactly 20 means ask again.
                            fragment.hasMore = (
                                when {
                                    countNotes(articleNotesList) < pageSize -> false
                                    else -> true
                                }
                            )
                        } else {
                            // A refresh replaces the whole list with this page without merging.
                            _articleList.value = articleNotesList
                            fragment.isLoading = false
                            fragment.hasMore = (
                                when {
                                    // Notes are counted, not articles: 5 articles holding 20 notes
                                    // in total still make a full page of 20.
                                    countNotes(articleNotesList) < pageSize -> false
                                    else -> true
                                }
                            )
                        }
                    } else {
                        Toast.makeText(activity, res.errMsg, Toast.LENGTH_LONG).show()
                    }
                }catch (e: Exception){
                    // Network, parsing and null-list errors are only logged.
                    Log.d("articleNotes Error","Failure: ${e.message}")
                }
                if (!isLoadMore) {
                    fragment.swp.isRefreshing = false
                } else if (fragment.isLoading) {
                    // Only a failed load-more leaves isLoading set: clear it and step the page
                    // back, so the next scroll asks for the same page again.
                    fragment.isLoading = false
                    fragment.currentPage--
                }
            }

    }

    // When the first new article matches the last loaded one, its notes are merged into that item
    private fun appendArticleNotesList(total: ArrayList<ArticleNotes>, newContent: ArrayList<ArticleNotes>): ArrayList<ArticleNotes>{
        // An empty page leaves total as it is.
        if (newContent.isEmpty()){
            return total
        }
        // Articles match by articleUrl only: if total ends with A and newContent is [A, B], A's
        // new notes join the existing last item and only B is appended.
        if (total.isEmpty() || total.last().articleUrl!=newContent[0].articleUrl){
            total.addAll(newContent)
        }else{
            // Points at the merged last row, whose item object is unchanged and so needs its own
            // redraw.
            _needRefreshItemPos.value = total.size - 1
            val totalNotes = total.last().notes
            // The cast requires notes to be an ArrayList at runtime; addAll then changes the
            // existing item in place.
            totalNotes as ArrayList<Note>
            totalNotes.addAll(newContent[0].notes)
            when {
                // Ascending createdTime keeps the old and new notes in one time order.
                totalNotes.size > 1 -> totalNotes.sortBy { note -> note.createdTime }
            }
            // The remaining articles are sorted the same way before being appended.
            val newContentTailList = newContent.subList(1, newContent.size)
            for (articleNotes in newContentTailList){
                val notes = articleNotes.notes
                notes as ArrayList<Note>
                when{
                    notes.size > 1 -> notes.sortBy { note -> note.createdTime }
                }
            }
            total.addAll(newContentTailList)
        }
        return total
    }

    /**
     * Sums notes over all articles; an empty list gives 0.
     */
    private fun countNotes(articleNotesList: List<ArticleNotes>): Int{
        var number = 0
        for (articleNotes in articleNotesList){
            number += articleNotes.notes.size
        }
        return number
    }

    /**
     * Reloads page 1 and replaces the list.
     */
    fun refresh(){
        loadArticles()
    }

    /**
     * The fragment supplies the page number to fetch.
     */
    fun loadMore(currentPage: Int){
        loadArticles(true, currentPage)
    }


    fun delNote(token: String, noteId: Long){
        // An empty token returns without sending any request.
        if (token.isEmpty()){
            return
        }
        uiScope.launch {
            val requestJson = JSONObject()
            requestJson.put("noteId", noteId)
            requestJson.put("token", token)

            val requestBody = RequestBody.create(
                MediaType.parse("application/json"),
                requestJson.toString()
            )

            val service = NoteApi.retrofitService
            try {
                val res = service.delNote(requestBody).await()
                if (res.code == "success") {

                    var findArticleNotes: ArticleNotes? = null
                    // Each note matching noteId is dropped by building a new notes list; with
                    // duplicate ids, findArticleNotes ends on the last article that matched.
                    for (articleNotes in _articleList.value!!){
                        for (note in articleNotes.notes){
                            if (note.id == noteId){
                                articleNotes.notes = articleNotes.notes.minus(note)
                                findArticleNotes = articleNotes
                            }
                        }
                    }
                    if (findArticleNotes != null){
                        // An article left with no notes is removed through a new list, while one
                        // that still has notes only has its row position posted.
                        if (findArticleNotes.notes.isEmpty()){
                            _articleList.value = _articleList.value!!.minus(findArticleNotes)
                        }else{
                            _needRefreshItemPos.value = _articleList.value!!.indexOf(findArticleNotes)
                        }
                    }
                } else {
                    Toast.makeText(activity, res.errMsg, Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                Log.d("delNote Error", e.message.toString())
            }
        }
    }


    override fun onCleared() {
        super.onCleared()
        // Stops any running load or delete and releases the activity reference.
        viewModelJob.cancel()
        activity = null
    }
}
