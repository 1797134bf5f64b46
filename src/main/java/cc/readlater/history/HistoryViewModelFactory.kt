/*
 * Builds HistoryViewModel with the given DAO and Application for ViewModelProvider and rejects any
 * other class with IllegalArgumentException.
 */
package cc.readlater.history

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cc.readlater.database.SleepDatabaseDao

/**
 * Provides the HistoryViewModel
 */
class HistoryViewModelFactory(private val dataSource: SleepDatabaseDao, private val application: Application) : ViewModelProvider.Factory {
    @Suppress("unchecked_cast")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts supertypes of HistoryViewModel, which the cast then
        // satisfies.
        if (modelClass.isAssignableFrom(HistoryViewModel::class.java)) {
            return HistoryViewModel(dataSource, application) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
