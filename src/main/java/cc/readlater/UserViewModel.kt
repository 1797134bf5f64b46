package cc.readlater

import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class UserViewModel(application: Application) : AndroidViewModel(application) {
    // Store user properties in shared preferences
    private val sharedPreferencesName = "user"
    private val app = application

    private val _token = MutableLiveData<String>()
    val token: LiveData<String>
        get() = _token

    private val _phone = MutableLiveData<String>()
    val phone: LiveData<String>
        get() = _phone

    private val _email = MutableLiveData<String>()
    val email: LiveData<String>
        get() = _email

    private val _isTemp = MutableLiveData<Boolean>()
    val isTemp: LiveData<Boolean>
        get() = _isTemp

    init {
        // Restores saved values at creation, so observers get them right away.
        restoreFromSharedPreferences()
    }

    /*
     * Set user when properties are provided.
     * Empty strings mean missing value
     */
    fun setUser(
        token: String,
        email: String,
        phone: String
    ) {

        // Values are only set when they change, because setting LiveData notifies observers even
        // for an equal value.
        if (_email.value != email) _email.value = email
        if (_phone.value != phone) _phone.value = phone
        if (_token.value != token) _token.value = token
        // isTemp is derived from the three fields, so it must follow their update and precede
        // save.
        updateIsTemp()
        save()
    }

    /*
     * Calculate tempuser property
     * Precondition: user properties
     * Postcondition: tempuser property calculated
     */
    private fun updateIsTemp() {
        val token = _token.value ?: ""
        val phone = _phone.value ?: ""
        val email = _email.value ?: ""

        // Without a token, whether the user is temporary is unknown, so isTemp is null rather than
        // false.
        if (token.isEmpty()){
            _isTemp.value = null
        } else {
            // A user with a token but neither phone nor email counts as temporary.
            _isTemp.value = phone.isEmpty() && email.isEmpty()
        }
    }


    private fun save() {
        // Place the new items into shared preferences without waiting for
        // the visitor to quit. This reduces potential data loss.

        app.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE)?. apply {
            val editor = edit()

            editor.putString("token", _token.value)
            editor.putString("email", _email.value)
            editor.putString("phone", _phone.value)
            // apply() writes to disk asynchronously and does not block the caller.
            editor.apply()
        }
    }

    /**
     * Restore state from the local storage
     */
    private fun restoreFromSharedPreferences() {
        app.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE)?. apply {
            _token.value = this.getString("token", "")
            _email.value = this.getString("email", "")
            _phone.value = this.getString("phone", "")
            updateIsTemp()
        }
    }

    /*
     Take over user properties stored in the activity's preferences

     - Update user properties
     - Clear them in the activity's preferences
     */
    fun restore(activity: FragmentActivity) {
        // getPreferences is this activity's own file, separate from the "user" file.
        activity.getPreferences(Context.MODE_PRIVATE)?.
        apply {
            val token = getString("token", "")
            val email = getString("email", "")
            val phone = getString("phone", "")
            // Values are only taken over when a token exists; otherwise the activity's preferences
            // are left untouched.
            if (token.isNotEmpty()) {
                setUser(
                    token,
                    email,
                    phone
                )
                // Blanking the keys makes later calls see an empty token and do nothing. setUser
                // has already saved the values to the "user" file.
                with(edit()) {
                    putString("token", "")
                    putString("email", "")
                    putString("phone", "")
                    apply()
                }
            }
        }
    }
}
