package cc.readlater

import android.util.Log
import android.widget.Toast
import androidx.lifecycle.ViewModel
import cc.readlater.network.StringRes
import cc.readlater.network.logger.LoggerApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class LoggerViewModel : ViewModel() {
    // This is the job for all coroutines started by this ViewModel.
    // Cancelling this job will cancel all coroutines started by this ViewModel.
    private val viewModelJob = Job()
    // This is the main scope for all coroutines launched by LoggerViewModel.
    // Since we pass viewModelJob, you can cancel all coroutines launched by uiScope by calling
    // viewModelJob.cancel()
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    /**
     * Calls the log visit request
     */
    fun visit(token: String) {
        // Runs on the main thread; onCleared cancels it, including a pending await.
        uiScope.launch {
            val payload = JSONObject()
            payload.put("token", token)
            val body = RequestBody.create(MediaType.parse("application/json"), payload.toString()) // okhttp3
            val loggerApi = LoggerApi.retrofitService

            val visitDeferred = loggerApi.visit(body)
            try {
                visitDeferred.await()
            } catch (e: Exception) {
                Log.d("logger visit Error", "Failure: " + e.message)
            }
        }
    }

    /**
     * Calls the api fetching language
     */
    fun testGetLang(activity: MainActivity) {
        // The application context outlives the activity, which may be recreated before the answer.
        val context = activity.applicationContext
        uiScope.launch {
            val payload = JSONObject()
            // Sends an empty JSON object "{}" as the body.
            val body = RequestBody.create(MediaType.parse("application/json"), payload.toString()) // okhttp3
            val loggerApi = LoggerApi.retrofitService

            val testGetLangDeferred = loggerApi.testGetLang(body)
            try {
                val res: StringRes = testGetLangDeferred.await()
                // Showing a Toast needs the UI thread, which Dispatchers.Main provides here.
                Toast.makeText(context, res.content, Toast.LENGTH_LONG).show()
            } catch (e: Exception) {
                Log.d("logger visit Error", "Failure: " + e.message)
            }
        }
    }

    /**
     * When the ViewModel is finished, we cancel our coroutine [viewModelJob].
     */
    override fun onCleared() {
        super.onCleared()
        // Cancels every coroutine launched through uiScope.
        viewModelJob.cancel()
    }

}
