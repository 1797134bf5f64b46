/*
 * Builds a FavoriteViewModel from the given DAO and application when the requested class is
 * assignable from it, and throws IllegalArgumentException for any other class.
 */
package cc.readlater.favorite

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import cc.readlater.database.SleepDatabaseDao

class FavoriteViewModelFactory(
        private val dataSource: SleepDatabaseDao,
        private val application: Application) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(FavoriteViewModel::class.java)) {
            return FavoriteViewModel(dataSource, application) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
