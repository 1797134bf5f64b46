/*
 * Drives a login screen: it holds the typed email and password, checks them, and sends login or
 * verification-code requests through UserApi in coroutines on the main thread. Results reach the
 * UI through LiveData: an accepted login stores a LoginUser and raises navigateToHome. Rejected
 * responses show a Toast through the attached activity, while thrown exceptions are only logged.
 * The one-shot events navigateToHome and hideKeyboard stay true until the observer calls the
 * matching done method, and activity must be set before emailLogin runs.
 */
package cc.readlater.login

import android.util.Log
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cc.readlater.MainActivity
import cc.readlater.R
import cc.readlater.md5
import cc.readlater.network.user.UserApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class LoginViewModel : ViewModel() {

    /**
     * Parent job of every coroutine launched here; cancelling it in onCleared stops pending
     * requests.
     */
    private val viewModelJob = Job()
    /**
     * The Main dispatcher lets the coroutines set LiveData value and show Toasts directly after
     * each await.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    /**
     * Serves as the Toast context and as the source of the shared token; emailLogin dereferences
     * it with !!, so it must be attached first.
     */
    var activity: MainActivity? = null

    /**
     * 用户登录信息
     */
    private val _loginUser = MutableLiveData<LoginUser>()
    val loginUser: LiveData<LoginUser>
        get() = _loginUser

    /**
     * 登录成功后跳转首页事件
     */
    private val _navigateToHome = MutableLiveData<Boolean>()
    val navigateToHome: LiveData<Boolean>
        get() = _navigateToHome
    /**
     * Resetting to false after handling keeps the observer from navigating again when it sees the
     * stored true a second time.
     */
    fun doneNavigateToHome() {
        _navigateToHome.value = false
    }

    /**
     * 登录时隐藏键盘事件
     */
    private val _hideKeyboard = MutableLiveData<Boolean>()
    val hideKeyboard: LiveData<Boolean>
        get() = _hideKeyboard
    fun doneHideKeyboard() {
        _hideKeyboard.value = false
    }

    /**
     * 登录类型, 默认为 邮箱登录方式
     */
    private val _loginType = MutableLiveData("email")
    val loginType: LiveData<String>
        get() = _loginType

    /**
     * 登录界面是否已勾选隐私保护声明
     */
    private val _privacyChecked = MutableLiveData(false)
    val privacyChecked: LiveData<Boolean> = _privacyChecked

    /**
     * 登录按钮是否可用
     */
    private val _loginBtnDisabled = MutableLiveData(false)
    val loginBtnDisabled: LiveData<Boolean> = _loginBtnDisabled

    /**
     * 邮箱
     */
    private var email: String = ""
    /**
     * 密码, 客户端需要进行散列后传输
     */
    private var psw: String = ""

    /**
     * 根据登录方式触发相应的登录操作
     */
    fun login() {
        // Only "email" leads to a request; any other value, including null, makes login do
        // nothing.
        when(_loginType.value) {
            "email" -> emailLogin()
        }
    }

    /**
     * 发送验证码
     */
    fun sendVerCode(phone: String) {
        uiScope.launch {
            try {
                val args = JSONObject()
                args.put("phone", phone)
                val body = RequestBody.create(MediaType.parse("application/json"), args.toString())
                // await suspends the coroutine until the response arrives, without blocking the
                // main thread.
                val resp = UserApi.retrofitService.getVerCode(body).await()
                if (resp.code == "success") {
                    Toast.makeText(activity, "验证码：${resp.content?.code}", Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(activity, resp.errMsg, Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                Log.d("getVerCode Error", "Failure: ${e.message}")
            }
        }
    }

    /**
     * 手机登录
     */
    fun phoneLogin(token: String, phone: String, code: String) {
        uiScope.launch {
            try {
                val args = JSONObject()
                args.put("phone", phone)
                args.put("code", code)
                args.put("token", token)
                val body = RequestBody.create(MediaType.parse("application/json"), args.toString())
                val resp = UserApi.retrofitService.login(body).await()

                val content = resp.content
                // A login counts only if code is "success" and content, used as the token, is
                // non-empty; for example, "success" with an empty content falls to the else branch
                // and shows errMsg.
                if (resp.code == "success" && content != null && content.length > 0) {
                    _loginUser.value = LoginUser(
                        token = content,
                        email = "",
                        phone = phone
                    )

                    _navigateToHome.value = true
                } else {
                    Toast.makeText(activity, resp.errMsg, Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                Log.d("login Error", "Failure: ${e.message}")
            }
        }

    }

    /**
     * 邮箱登录
     */
    fun emailLogin() {
        // Raised before any check, so the keyboard hides even when a check below rejects the
        // input.
        _hideKeyboard.value = true
        // The checks run in order and stop at the first failure, each showing its own Toast.
        if (_privacyChecked.value == false) {
            Toast.makeText(activity, activity!!.resources.getString(R.string.login_privacy_tip), Toast.LENGTH_SHORT).show()
            return
        }

        if (email.isEmpty()) {
            Toast.makeText(activity, activity!!.resources.getString(R.string.user_email_empty_tip), Toast.LENGTH_SHORT).show()
            return
        }

        // The length is counted in UTF-16 chars, so a 31-char address is rejected before the
        // format check.
        if (email.length > 30) {
            Toast.makeText(activity, activity!!.resources.getString(R.string.login_email_length_tip), Toast.LENGTH_LONG).show()
            return
        }

        // Only requires some text, an @ and more text: "a@b" passes, while "@b" fails.
        val emailRegex = "^.+@.+\$".toRegex()
        if (!emailRegex.matches(email)) {
            Toast.makeText(activity, activity!!.resources.getString(R.string.user_email_format_tip), Toast.LENGTH_LONG).show()
            return
        }

        // Accepts 4 to 20 ASCII letters or digits: "abcd" passes, while "abc" and "pass!" fail.
        val pswRegex = "^[0-9a-zA-Z]{4,20}\$".toRegex()
        if (!pswRegex.matches(psw)) {
            Toast.makeText(activity, activity!!.resources.getString(R.string.psw_format_tip), Toast.LENGTH_LONG).show()
            return
        }

        // A missing activity, view model or token falls back to an empty string instead of
        // stopping the login.
        val token = activity?.userViewModel?.token?.value ?: ""

        doEmailLogin(token, email, psw)
    }

    /**
     * 执行邮箱登录请求
     */
    private fun doEmailLogin(token: String, email: String, psw: String) {

        // 密码md5散列处理
        val md5Psw = md5(psw)

        // The md5 hash is computed before launching, and the request carries it under "psw" in
        // place of the typed password.
        uiScope.launch {
            try {
                val args = JSONObject()
                args.put("email", email)
                args.put("psw", md5Psw)
                args.put("token", token)
                val body = RequestBody.create(MediaType.parse("application/json"), args.toString())
                val resp = UserApi.retrofitService.loginByEmail(body).await()

                val content = resp.content
                if (resp.code == "success" && content != null && content.length > 0) {
                    // Email login stores the typed email with an empty phone, while phoneLogin
                    // does the reverse.
                    _loginUser.value = LoginUser(
                        token = content,
                        email = email,
                        phone = ""
                    )

                    _navigateToHome.value = true
                } else {
                    Toast.makeText(activity, resp.errMsg, Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                // Network or parse errors only reach the log; no Toast appears and navigateToHome
                // stays unchanged.
                Log.d("emailLogin Error", "Failure: ${e.message}")
            }
        }
    }

    /**
     * 勾选隐私声明后触发
     */
    fun privacyCheckedChanged(checked: Boolean) {
        _privacyChecked.value = checked
    }

    private fun updateLoginBtnDisabled() {

    }


    /**
     * 邮箱文本框内容变化后触发
     * 用于更新用户输入的邮箱地址
     */
    fun emailChanged(newEmail: CharSequence) {
        // Kept as a plain String rather than LiveData, and read only when emailLogin runs.
        email = newEmail.toString()
    }

    /**
     * 密码文本框内容变化后触发
     * 用于更新用户输入的密码
     */
    fun pswChanged(newPsw: CharSequence) {
        psw = newPsw.toString()
    }

    /**
     * Cancelling viewModelJob cancels every uiScope coroutine, and activity is cleared so a
     * request finishing later no longer resumes here.
     */
    override fun onCleared() {
        super.onCleared()
        viewModelJob.cancel()
        activity = null
    }
}
