/*
 * Builds the WaitingArticleViewModel, which needs the DAO and Application passed to its
 * constructor, so ViewModelProvider cannot create it by itself.
 */
package cc.readlater.waiting

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cc.readlater.database.SleepDatabaseDao

class WaitingArticleViewModelFactory(
        private val dataSource: SleepDatabaseDao,
        private val application: Application) :
        ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // Any other requested class, including an unrelated view model, gets an
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(WaitingArticleViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return WaitingArticleViewModel(dataSource, application) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
