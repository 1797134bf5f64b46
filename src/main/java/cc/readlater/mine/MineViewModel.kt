/*
 * Sends user feedback to the logger service and reports the result as a toast. The fragment sets
 * activity, then calls feedback. That call builds a JSON body, awaits the Retrofit Deferred on a
 * main-thread coroutine and toasts either a thanks message or the server's error text. Clearing
 * the model cancels pending calls and drops the activity.
 */
package cc.readlater.mine

import android.util.Log
import android.widget.Toast
import androidx.lifecycle.ViewModel
import cc.readlater.MainActivity
import cc.readlater.R
import cc.readlater.network.logger.LoggerApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class MineViewModel : ViewModel() {

    /**
     * Set by the fragment before feedback runs; used for the toast context and resources.
     */
    var activity: MainActivity? = null

    override fun onCleared() {
        super.onCleared()
        viewModelJob.cancel()
        this.activity = null
    }

    private val viewModelJob = Job()
    /**
     * The Main dispatcher lets the toasts run right after await, which suspends rather than
     * blocks.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    fun feedback(token: String, msg: String, articleUrl: String) {
        uiScope.launch {
            val jsonObject = JSONObject()
            jsonObject.put("token", token)
            jsonObject.put("msg", msg)
            jsonObject.put("articleUrl", articleUrl)
            val jsonStr = jsonObject.toString()
            val body = RequestBody.create(MediaType.parse("application/json"), jsonStr)

            val feedbackDeferred = LoggerApi.retrofitService.feedback(body)
            try {
                val httpResponse = feedbackDeferred.await()
                // Only the code "success" shows the thanks string; any other code shows errMsg
                // from the response.
                when (httpResponse.code) {
                    "success" -> {
                        Toast.makeText(activity,
                            activity!!.resources.getString(R.string.feedback_tip),
                            Toast.LENGTH_LONG).show()
                    }
                    else -> {
                        Toast.makeText(activity, httpResponse.errMsg, Toast.LENGTH_LONG).show()
                    }
                }
            } catch (e: Exception) {
                // Network or parsing failures from await are only logged; the user sees no toast.
                Log.d("feedback Error", "Failure: " + e.message)
            }
        }
    }

    // contact address shown in the contact dialog
    val contactEmail: String = "contact@mail.example"
}
