/*
 * Keeps the confirmed privacy version as LiveData and stores it in the "privacy" shared
 * preferences under "privacyVersion". The constructor restores the stored value, or 0 when none
 * exists.
 */
package cc.readlater.privacy

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class PrivacyViewModel(application: Application) : AndroidViewModel(application) {

    val app = application

    private val _confirmedVersion = MutableLiveData<Int>()
    val confirmedVersion: LiveData<Int>
        get() = _confirmedVersion

    init {
        restore()
    }

    /**
     * Sets the LiveData value directly, so this must be called on the main thread.
     */
    fun setVersion(version: Int = 0) {
        _confirmedVersion.value = version
        // Saving after the assignment lets save() read the new value.
        save()
    }

    private fun save() {
        app.getSharedPreferences("privacy", Context.MODE_PRIVATE)?.run {
            edit().apply {
                putInt("privacyVersion", _confirmedVersion.value ?: 0)
                // apply() writes the change to disk asynchronously.
                apply()
            }
        }
    }

    private fun restore() {
        app.getSharedPreferences("privacy", Context.MODE_PRIVATE)?.run {
            _confirmedVersion.value = getInt("privacyVersion", 0)
        }
    }

}
