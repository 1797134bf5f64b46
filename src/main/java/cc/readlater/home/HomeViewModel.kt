/*
 * Holds the home screen's UI state as read-only LiveData: the current route, the title, whether a
 * reading article exists, and a loading flag. The route, title and reading-article flag are set
 * directly through their setters, so those setters must be called on the main thread. setIsLoading
 * instead posts its change through a main-dispatcher coroutine, which is tied to a job that
 * onCleared cancels.
 */
package cc.readlater.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class HomeViewModel : ViewModel() {
    private val viewModelJob = Job()
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    private val _currentRoute = MutableLiveData<Route>()
    val currentRoute: LiveData<Route>
        get() = _currentRoute

    fun setRoute(newRoute: Route) {
        // Skips an equal route, so observers are not notified again with the same value.
        if ((_currentRoute.value) != newRoute) {
            _currentRoute.value = newRoute
        }
    }

    private val _title = MutableLiveData<String>()
    val title: LiveData<String>
        get() = _title
    fun setTitle(newTitle :String) {
        _title.value = newTitle
    }

    private val _existReadingArticle = MutableLiveData<Boolean>()
    val existReadingArticle : LiveData<Boolean>
        get() = _existReadingArticle
    fun setExistReadingArticle(exist: Boolean) {
        _existReadingArticle.value = exist
    }

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading : LiveData<Boolean>
        get() = _isLoading
    fun setIsLoading(loading: Boolean) {
        // Runs on Dispatchers.Main so callers on other threads can use it. The value is written
        // later, after this call returns.
        uiScope.launch {
            _isLoading.value = loading
        }

    }

    override fun onCleared() {
        super.onCleared()
        // Drops any loading-flag writes still waiting once the ViewModel is discarded.
        viewModelJob.cancel()
    }
}
