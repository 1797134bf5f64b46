package cc.readlater.pswReset

import android.util.Log
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cc.readlater.MainActivity
import cc.readlater.R
import cc.readlater.login.LoginUser
import cc.readlater.md5
import cc.readlater.network.user.UserApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class PswResetViewModel : ViewModel() {
    var activity: MainActivity? = null

    // the Job for coroutines of all user
    private val viewModelJob = Job()

    // the CoroutineScope for coroutines of all user
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    // a variable related to user identification valid
    private val _loginUser = MutableLiveData<LoginUser>()
    val loginUser: LiveData<LoginUser>
        get() = _loginUser

    // a variable related to navigation
    private val _navigateToHome = MutableLiveData<Boolean>()
    val navigateToHome: LiveData<Boolean>
        get() = _navigateToHome

    // control variable to hide keyboard
    private val _hideKeyboard = MutableLiveData<Boolean>()
    val hideKeyboard: LiveData<Boolean>
        get() = _hideKeyboard

    // the psw reset step flag
    // 0: input email step
    // 1: input verCode and newPsw step
    private val _step = MutableLiveData<Int>(0)
    val step: LiveData<Int>
        get() = _step

    // temp parameters to catch attached data from UI
    private var email = ""
    private var verCode = ""
    private var newPsw = ""
    private var confirmedNewPsw = ""

    // reset the navigation flag after navigating home
    fun doneNavigateToHome() {
        _navigateToHome.value = false
    }

    // set the hide keyboard flag false after keyboard hidden
    fun doneHideKeyboard() {
        _hideKeyboard.value = false
    }

    // to receive value from UI to get email
    fun emailChanged(newEmail: CharSequence) {
        email = newEmail.toString()
    }

    // to send a verification code to email address when reset psw
    fun sendVerCodeByEmail() {
        _hideKeyboard.value = true

        when {
            // check whether the email address empty or not
            email.isEmpty() -> {
                Toast.makeText(activity, activity!!.resources.getString(R.string.user_email_empty_tip), Toast.LENGTH_LONG).show()
                return
            }
            Regex("""^.+@.+$""").matchEntire(email) == null -> {
                Toast.makeText(activity, activity!!.resources.getString(R.string.user_email_format_tip), Toast.LENGTH_LONG).show()
                return
            }
        }

        // coroutine to send the email address to get the verification code
        uiScope.launch {
            try {
                val paramObj = JSONObject()
                paramObj.put("email", email)
                val requestBody = RequestBody.create(MediaType.parse("application/json"), paramObj.toString())
                val sendCodeDeferred = UserApi.retrofitService.resetPswSendCodeByEmail(requestBody)
                val res = sendCodeDeferred.await()

                if (res.code == "success") {
                    // the email address is right, change the step to next step, waiting user input verCode and newPsw
                    _step.value = 1
                } else {
                    // wrong with sending the verificationCode
                    Toast.makeText(activity, res.errMsg, Toast.LENGTH_LONG).show()
                }
            } catch(e: Exception) {
                Log.d("sendEmailVerCode Error", "Failure: ${e.message}")
            }
        }
    }

    // to receive value from UI to get newVerCode
    fun verCodeChanged(newVerCode: CharSequence) {
        verCode = newVerCode.toString()
    }

    // to receive value from UI to get newPsw
    fun newPswChanged(newPswText: CharSequence) {
        newPsw = newPswText.toString()
    }

    // to receive value from UI to get confirmedNewPsw
    fun confirmedNewPswChanged(confirmedNewPswText: CharSequence) {
        confirmedNewPsw = confirmedNewPswText.toString()
    }

    fun resetPswByEmail() {
        _hideKeyboard.value = true

        when {
            // check whether the verCode is empty
            verCode.isEmpty() -> {
                Toast.makeText(activity, activity!!.resources.getString(R.string.psw_reset_code_empty_tip), Toast.LENGTH_LONG).show()
                return
            }
            // check whether the confirmedNewPsw is same as the newPsw or not
            newPsw != confirmedNewPsw -> {
                Toast.makeText(activity, activity!!.resources.getString(R.string.psw_reset_psw_same_tip), Toast.LENGTH_LONG).show()
                return
            }
            // check whether the newPsw's format is valid or not
            Regex("""^[0-9a-zA-Z]{4,20}$""").matchEntire(newPsw) == null -> {
                Toast.makeText(activity, activity!!.resources.getString(R.string.psw_format_tip), Toast.LENGTH_LONG).show()
                return
            }
        }

        uiScope.launch {
            try {
                val paramObj = JSONObject()
                paramObj.put("email", email)
                paramObj.put("code", verCode)
                paramObj.put("psw", md5(newPsw))
                val requestBody = RequestBody.create(MediaType.parse("application/json"), paramObj.toString())
                val loginDeferred = UserApi.retrofitService.resetPswByEmail(requestBody)
                val res = loginDeferred.await()

                if (res.code == "success" && res.content != null && res.content.isNotEmpty()) {
                    _loginUser.value = LoginUser(res.content, email, "")
                    _navigateToHome.value = true
                } else {
                    Toast.makeText(activity,  res.errMsg, Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                Log.d("resetPswByEmail Error", "Failure: ${e.message}")
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        viewModelJob.cancel()
        activity = null
    }
}
