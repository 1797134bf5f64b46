/*
 * Sends reading-screen requests to the backend (saving a note, fetching a newer position script,
 * renaming an article), each as a JSON body posted through a Retrofit service inside a main-thread
 * coroutine. Results reach the UI through the public activity and fragment fields, as toasts or a
 * script pushed into the fragment. Every coroutine shares one Job, which onCleared cancels before
 * dropping both references. Request failures are only logged.
 */
package cc.readlater.reading

import android.util.Log
import android.widget.Toast
import androidx.lifecycle.ViewModel
import cc.readlater.MainActivity
import cc.readlater.R
import cc.readlater.network.article.ArticleApi
import cc.readlater.network.note.NoteApi
import cc.readlater.network.positionscript.PositionScriptApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class ReadingViewModel : ViewModel() {

    var activity: MainActivity? = null

    var fragment: ReadingFragment? = null

    /**
     * Parent of every coroutine launched here; cancelling it stops any request still awaiting a
     * response.
     */
    private val viewModelJob = Job()

    /**
     * Dispatchers.Main runs the JSON building, the result handling and the toasts on the UI
     * thread, while await suspends instead of blocking.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    fun addNote(token: String, content: String, articleId: Long, articleUrl: String, articleTitle: String) {
        uiScope.launch {
            val json = JSONObject()
            json.put("token", token)
            json.put("content", content)
            json.put("articleId", articleId)
            json.put("articleUrl", articleUrl)
            json.put("articleTitle", articleTitle)

            val requestBody = RequestBody.create(MediaType.parse("application/json"), json.toString())
            // The call returns a Deferred; awaiting it inside try sends network or parsing
            // failures to the catch, where they are logged rather than crashing the coroutine.
            val deferred = NoteApi.retrofitService.addNote(requestBody)
            try {
                val res = deferred.await()
                // Only the literal code "success" counts; any other code shows the server's errMsg
                // as a long toast.
                if (res.code == "success") {
                    Toast.makeText(activity,
                            activity!!.resources.getString(R.string.reading_excerpt_success_tip),
                            Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(activity, res.errMsg, Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                Log.d("addNote Error", "Failure: ${e.message}")
            }
        }
    }

    fun fetchScript(version: Long?) {
        uiScope.launch {
            val json = JSONObject()
            // org.json's put with a null value removes the key, so a null version sends the empty
            // object {}.
            json.put("version", version)

            val requestBody = RequestBody.create(MediaType.parse("application/json"), json.toString())
            val deferred = PositionScriptApi.retrofitService.getNewScript(requestBody)
            try {
                val res = deferred.await()
                // The fragment gets the new version and script only when both checks pass;
                // fragment?. skips the update if the fragment reference is null.
                if (res.code == "success" && res.content != null) {
                    fragment?.updatePositionScript(res.content!!.version, res.content!!.content)
                }
            } catch (e: Exception) {
                Log.d("addArticle Error", "Failure: ${e.message}")
            }
        }
    }

    /**
     * Posts id, title and token; the outcome is neither shown nor returned, and only exceptions
     * are logged.
     */
    fun updateArticleTitleWhenNecessary(token: String, newArticleTitle: String, articleId: Long) {
        uiScope.launch {
            val json = JSONObject()
            json.put("id", articleId)
            json.put("title", newArticleTitle)
            json.put("token", token)

            val requestBody =
                    RequestBody.create(MediaType.parse("application/json"), json.toString())
            val deferred = ArticleApi.retrofitService.updateTitle(requestBody)
            try {
                // The response code is checked but its result is not used
                deferred.await().code == "success"
            } catch (e: Exception) {
                Log.d("article title Error", "Failure: ${e.message}")
            }
        }
    }

    override fun onCleared() {
        super.onCleared()

        // Cancelling first makes pending awaits throw CancellationException, which the catch
        // blocks above log, so no result handler runs after the references are cleared.
        viewModelJob.cancel()

        // Releasing the references lets the activity and fragment be collected, since a ViewModel
        // can outlive them.
        activity = null
        fragment = null
    }
}
