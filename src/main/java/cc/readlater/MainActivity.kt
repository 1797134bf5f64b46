/*
 * Hosts the app's main screen and handles two flows: turning a shared or copied web link into a
 * saved article, and updating the app. A link arrives either in a SEND intent, which is added at
 * once, or from the clipboard after privacy consent; the clipboard link is checked against the
 * server and offered through the showAddDialog LiveData, whose observer shows an add dialog. add
 * and doAdd save the article, creating a temporary account first when there is no token. The
 * update path runs checkAppUpdate, then checkPermission, then downloadApp, and DownloadReceiver
 * checks the downloaded package's signature before opening the installer. All network work runs in
 * uiScope on the main thread and is cancelled in onDestroy.
 */
package cc.readlater

import android.app.AlertDialog
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cc.readlater.home.ArticleState
import cc.readlater.home.ReadingArticleViewModel
import cc.readlater.network.BASE_URL
import cc.readlater.network.article.ArticleApi
import cc.readlater.network.sharedPrimaryLocale
import cc.readlater.network.user.UserApi
import cc.readlater.network.version.Version
import cc.readlater.network.version.VersionApi
import cc.readlater.privacy.PrivacyViewModel
import java.io.File
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class MainActivity : AppCompatActivity() {

    /**
     * Parent job of every coroutine launched through uiScope, so cancelling it in onDestroy stops
     * all pending article, account and version requests together.
     */
    private val viewModelJob = Job()
    /**
     * Main dispatcher, so code after each await can show toasts and dialogs and set LiveData
     * directly.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    // 待弹窗确认添加的文章地址
    internal val _showAddDialog = MutableLiveData<String>()
    /**
     * Read-only view of the pending link. Each non-null value opens one dialog, and the value is
     * reset to null afterwards so a re-registered observer does not replay a link that was already
     * shown.
     */
    val showAddDialog: LiveData<String>
        get() = _showAddDialog

    /**
     * Obtained lazily through ViewModelProviders with this activity as owner, so each instance
     * outlives configuration changes of the activity.
     */
    private val readingArticleViewModel:ReadingArticleViewModel by lazy{
        ViewModelProviders.of(this).get(ReadingArticleViewModel::class.java)
    }
    val userViewModel:UserViewModel by lazy {
        ViewModelProviders.of(this).get(UserViewModel::class.java)
    }
    val loggerViewModel:LoggerViewModel by lazy {
        ViewModelProviders.of(this).get(LoggerViewModel::class.java)
    }

    private val privacySharedViewModel: PrivacyViewModel by lazy {
        ViewModelProviders.of(this).get(PrivacyViewModel::class.java)
    }


    /**
     * Sets up the layout, restores the saved user and records the primary locale in the shared
     * network setting.
     */
    override fun onCreate(savedInstanceState:Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // 没有token时只从本地恢复，不执行登录
        if (userViewModel.token.value == null || userViewModel.token.value == ""){
            // Restores only when the token is null or empty, so a token already held by the
            // ViewModel (for example after rotation) is kept.
            userViewModel.restore(this)
        }

        // From Android N the configuration holds a locale list and the first entry is used; older
        // versions only offer the process default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val locale = this.resources.configuration.locales[0]
            sharedPrimaryLocale = locale
        } else {
            sharedPrimaryLocale = Locale.getDefault()
        }
    }

    override fun onResume() {
        super.onResume()

        val intent = this.intent
        if (intent.getAction() == "android.intent.action.SEND") {
            // 分享文章，需要判断是否有合适的 url
            val clipboardText = intent?.clipData?.getItemAt(0)?.text.toString()
            val len = clipboardText.length

            if (len > 0) {
                val urlPattern: Regex = Regex("https?:\\/\\/[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]")
                val url = urlPattern.find(clipboardText)?.value

                if (url != null) {
                    // Shared links skip the confirmation dialog and are added straight away in the
                    // waiting state.
                    add(url, ArticleState.Waiting.state)

                    // 当前分享行为消耗地址信息，防止onResume再次findArticleInClipboard
                    val cd = ClipData.newPlainText("empty", "")
                    // The intent still has the SEND action on later resumes, so it still takes
                    // this branch. It then finds empty text and does nothing, instead of adding
                    // the link again.
                    intent.clipData = cd

                } else {
                    // 分享内容中没有有效的 http链接
                    Toast.makeText(this, this.resources.getString(R.string.share_empty_url_tip), Toast.LENGTH_LONG).show()
                }
            }
        } else {
            // 处理正常激活事件，寻找粘贴板上的新文章

            // 隐私授权之前不能自动添加文章
            if (privacySharedViewModel.confirmedVersion.value != null && privacySharedViewModel.confirmedVersion?.value != 0) {
                findArticleInClipboard()
            } else {
                // Until privacy consent is confirmed, the clipboard is checked once a non-zero
                // confirmed version arrives. The observer of an earlier resume is dropped first.
                privacySharedViewModel.confirmedVersion.removeObservers(this)
                privacySharedViewModel.confirmedVersion.observe(this, object:Observer<Int>{
                    override fun onChanged(version: Int?) {
                        if (version != null && version != 0) {
                            findArticleInClipboard()
                        }
                    }
                })
            }
            // Records a visit on every resume that is not a share, with an empty string when there
            // is no token.
            loggerViewModel.visit(userViewModel.token.value ?: "")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Requests still in flight must not toast or open dialogs on a destroyed activity.
        viewModelJob.cancel()
    }

    /**
     * Only delegates to the default back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * 检查剪切板文章
     * 如果当前剪切板有新的文章，则弹窗提示[直接阅读]、[加入待读]、[不添加]
     */
    private fun findArticleInClipboard() {
        // decorView post 的目的是在不影响用户当前操作的情况下进行弹窗
        val decorView: View = this.window.decorView
        // Posting defers the clipboard read and any dialog until the current message has finished,
        // so the screen finishes resuming first.
        decorView.post {
            val clipboard = this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = clipboard.primaryClip
            // A missing clip again becomes the text "null", which the pattern does not match.
            val clipboardText = clipData?.getItemAt(0)?.text.toString()
            Log.d("在 mian, 剪切板:",clipboardText)

            // The pattern also accepts ftp and file links, but only http and https links pass the
            // check below.
            val pattern: Regex = Regex("(https?|ftp|file)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]")

            val url = pattern.find(clipboardText)?.value ?: ""

            if (url.isNotEmpty()) {
                val httpRegx = Regex("^(http:|https:)")
                // 只处理 http/https 链接
                if (httpRegx.containsMatchIn(url)) {
                    // Without a token, checkUrlExist sets the value at once, before the observer
                    // below exists. The observer is still called, because LiveData delivers its
                    // latest value to a new observer on an active owner.
                    checkUrlExist(url)
                }
            }

            // Each resume posts a new block, so earlier observers are removed to keep one dialog
            // per link.
            showAddDialog.removeObservers(this)
            showAddDialog.observe(this, Observer<String> { url ->
                if (url != null) {

                    val builder: AlertDialog.Builder = AlertDialog.Builder(this)
                    builder.setMessage(url)
                    val title:String = this.resources.getString(R.string.share_article_dialog_title)
                    builder.setTitle(title)
                    val nowAction:String = this.resources.getString(R.string.share_article_dialog_now)
                    // "Read now" adds the article and forces doAdd to open it, replacing any
                    // article being read.
                    builder.setPositiveButton(nowAction, DialogInterface.OnClickListener { _, _ ->
                        add(url, ArticleState.Waiting.state, true)
                    })
                    val waitAction:String = this.resources.getString(R.string.share_article_dialog_wait)
                    // "Read later" adds it waiting. doAdd opens it only when nothing is currently
                    // being read.
                    builder.setNegativeButton(waitAction, DialogInterface.OnClickListener { _, _ ->
                        add(url, ArticleState.Waiting.state)
                    })
                    val noAction:String = this.resources.getString(R.string.share_article_dialog_no)
                    // "Don't add" clears the clipboard so the same link is not offered on the next
                    // resume.
                    builder.setNeutralButton(noAction, DialogInterface.OnClickListener { _, _ ->
                        // 清空剪切板
                        val cd = ClipData.newPlainText("empty", "")
                        clipboard.setPrimaryClip(cd)
                    })
                    val dialog = builder.create()
                    dialog.show()

                    // 处理完显示后再清空
                    _showAddDialog.value = null
                }
            })
        }
    }

    /**
     * Without a token the server cannot be asked, so the link is offered directly. With a token,
     * the dialog appears only when the server reports the article does not exist yet. Request
     * errors are logged and no dialog is shown.
     */
    internal fun checkUrlExist(url: String) {
        val token = userViewModel.token.value ?: ""
        if (token.isEmpty()) {
            _showAddDialog.value = url
            return
        }
        uiScope.launch{
            // 需要捕获并处理网络请求的异常
            try {
                val res = ArticleApi.retrofitService.checkExist(url, token).await()
                if (!res.content) {
                    _showAddDialog.value = url
                }
            } catch (e: Exception) {
                Log.d("checkExist Error", "Failure: " + e.message)
            }
        }
    }


    /**
     * Adds directly when a token is held. Otherwise it creates a temporary account with an empty
     * JSON object as body, "{}", and adds using the returned token. If the create call fails or
     * returns no content, nothing is shown; an empty token gives a toast.
     */
    fun add(url: String, state: Int, immediateLoad:Boolean = false) {
        val token = userViewModel.token.value ?: ""
        if (token.isNotEmpty()) {
            doAdd(url, state, immediateLoad)
            return
        }

        // 没有token时先创建临时账号，再添加文章
        uiScope.launch{

            try {
                val obj = JSONObject()
                val body: RequestBody = RequestBody.create(MediaType.parse("application/json"), obj.toString())
                val res = UserApi.retrofitService.createTemp(body).await()
                if (res.code == "success" && res.content != null) {
                    val token = res.content ?: ""
                    if (token.length > 0) {
                        // doAdd stores the new token once the article is added: stored earlier, it
                        // starts the reading page's lastReading, whose empty answer could arrive
                        // after the new article was opened and close it again.
                        doAdd(url, state, immediateLoad, token)
                    } else {
                        Toast.makeText(this@MainActivity, this@MainActivity.resources.getString(R.string.tmp_account_create_fail), Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (e: Exception) {
                Log.d("user createTemp Error", "Failure: " + e.message)
            }
        }
    }

    /**
     * The token comes from newToken first, then the stored token, then an empty string.
     */
    private fun doAdd(url: String, state: Int, immediateLoad:Boolean = false, newToken: String? = null) {

        val token = newToken ?: userViewModel.token.value ?: ""
        uiScope.launch {
            try {
                Log.d("addArticle param", "$url, $state")
                val res = ArticleApi.retrofitService.addArticle(url, state, token).await()
                // The temporary token is stored once the add call returns, whatever its result
                // code. If the call throws, the token is not stored.
                if (newToken != null) userViewModel.setUser(newToken, "", "")
                if (res.code == "success" && res.content != null) {
                    Toast.makeText(this@MainActivity, this@MainActivity.resources.getString(R.string.add_article_success), Toast.LENGTH_LONG).show()

                    // 当前没有在读文章或要求立即阅读时，打开新添加的文章
                    if (readingArticleViewModel.articleUrl.value == null || readingArticleViewModel.articleUrl.value!!.isEmpty() || immediateLoad) {
                        val article = res.content!!
                        readingArticleViewModel.setArticle(article.id, article.url, article.title)
                    }

                } else {
                    // The server's errMsg is appended to the failure text.
                    Toast.makeText(this@MainActivity, this@MainActivity.resources.getString(R.string.add_article_fail) + ": " + res.errMsg, Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                Log.d("addArticle Error", "Failure: " + e.message)
            }
        }
    }

    /**
     * 版本升级相关处理
     */
    fun checkAppUpdate() {

        // Sends the installed version code. A success with null content means no newer version,
        // and any other success shows the offered version's description and name.
        val activity = this
        this.uiScope.launch {
            try {
                val parameter = JSONObject()
                parameter.put("versionCode", AppUtils.getAppVersionCode(activity))

                val body: RequestBody = RequestBody.create(MediaType.parse("application/json"), parameter.toString())
                val res = VersionApi.retrofitService.getNewer(body).await()

                if ("success" == res.code) {
                    val content = res.content

                    if (content == null) {
                        Toast.makeText(this@MainActivity, this@MainActivity.resources.getString(R.string.app_no_updates), Toast.LENGTH_LONG).show()
                    } else {
                        val builder = AlertDialog.Builder(this@MainActivity)
                        builder.setMessage(content.desc)
                        val title:String = this@MainActivity.resources.getString(R.string.app_latest_version)
                        builder.setTitle(title + content.name)
                        // Keeps the offered version for the download, which may happen only after
                        // the permission callback.
                        builder.setPositiveButton(this@MainActivity.resources.getString(R.string.app_update_action), DialogInterface.OnClickListener { _, _ ->
                            this@MainActivity.updateVersion = content
                            this@MainActivity.checkPermission()
                        })
                        // Skipping stores nothing, so the same version is offered again on the
                        // next check.
                        builder.setNeutralButton(this@MainActivity.resources.getString(R.string.app_not_update_action), DialogInterface.OnClickListener { _, _ ->
                            // 跳过本版本，则下次发现新版本，依然有这一提示
                            // 不执行任何动作
                        })
                        builder.create().show()
                    }
                } else {
                    Toast.makeText(this@MainActivity, res.errMsg, Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                // The installed version code is logged with the failure.
                Log.d("version/getNewer Error", AppUtils.getAppVersionCode(activity).toString() + "Failure: " + e.message)
            }
        }
    }

    /**
     * Carries the chosen version across the permission request, since onRequestPermissionsResult
     * receives only the request code and results.
     */
    var updateVersion: Version? = null
    /**
     * Matched in onRequestPermissionsResult to recognise the answer to this request.
     */
    val WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 127

    /**
     * Runtime permission requests exist only from Android M. On older versions the permission is
     * granted at install, so the download starts directly.
     */
    internal fun checkPermission() {
        // 动态申请 WRITE_EXTERNAL_STORAGE 权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && this.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE), WRITE_EXTERNAL_STORAGE_REQUEST_CODE)
        } else {// 表明用户已经授予权限
            this.downloadApp(updateVersion)
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
            // grantResults is empty when the request was interrupted, and that case is treated as
            // a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//点击了授权
                this.downloadApp(updateVersion)
            } else {//没有授权
                Toast.makeText(this, this.resources.getString(R.string.app_update_no_permission), Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Does nothing without a version. Any exception while preparing or enqueuing is printed and
     * the update is abandoned.
     */
    private fun downloadApp(version: Version?) {

        if (version == null) {
            return
        }

        try {
            // For version name "1.2.0" the file becomes "read_later_1.2.0.apk" in the external
            // storage root.
            val downloadUpdateApkFileName:String = "read_later_" + version.name

            val activity = this
            // e.g. BASE_URL + "version/download?versionName=1.2.0".
            val downloadUrl = Uri.parse(BASE_URL + "version/download?versionName=" + version.name)

            val downloadManager = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val request = DownloadManager.Request(downloadUrl)

            request.setVisibleInDownloadsUi(true)
            //设置通知栏标题和描述
            request.setTitle(activity.resources.getString(R.string.app_name))
            request.setDescription(activity.resources.getString(R.string.app_update_to) + version.name)
            //设置文件类型
            val mimeString = "application/vnd.android.package-archive"
            request.setMimeType(mimeString)
            //在通知栏中显示，下载完成后仍然显示
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            }

            //只有手机装有sd卡才下载，保存文件到sd卡根目录
            if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
                Log.i("download app", "没有SD卡")
                return
            }

            val sdcard = Environment.getExternalStorageDirectory().absolutePath
            val filename = sdcard + File.separator + downloadUpdateApkFileName + ".apk"

            var file = File(filename)
            // A leftover file from an earlier download is removed, so the exact path handed to the
            // receiver is written fresh.
            if (file.exists()) {
                file.delete()
            }
            request.setDestinationUri(Uri.fromFile(File(filename)))

            Toast.makeText(activity, activity.resources.getString(R.string.app_update_download_tip), Toast.LENGTH_LONG).show()
            // The returned id is how the receiver recognises this download among all completions.
            val downloadId = downloadManager.enqueue(request)

            // 下载完成后安装
            val receiver = DownloadReceiver(filename)
            receiver.downloadId = downloadId
            val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            // Registered on the activity. The receiver unregisters itself when its own download
            // completes.
            activity.registerReceiver(receiver, filter)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Listens for download completion and installs the file at the given path only when it belongs
     * to the expected download and is signed like the running app.
     */
    private class DownloadReceiver(val downloadUpdateApkFilePath: String) : BroadcastReceiver() {

        /**
         * Stays -1 until set after enqueue. A broadcast without an id also reads as -1 and is
         * ignored.
         */
        var downloadId: Long = -1L

        override fun onReceive(context: Context?, intent: Intent?) {
            val completedId = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L) ?: -1L
            // Completions of other downloads reach this receiver too and are skipped.
            if (completedId == -1L || completedId != downloadId) {
                return
            }
            // Its download is done, so this receiver is not needed any more.
            context?.unregisterReceiver(this)
            if(downloadUpdateApkFilePath.isNotEmpty()){

                // A mismatch stops here, so the file is left on storage without being installed.
                if (!isSignedLikeThisApp(context!!, downloadUpdateApkFilePath)) {
                    Log.i("download app", "apk signature mismatch")
                    return
                }

                //自动安装
                installApp(context, downloadUpdateApkFilePath)
            }
        }

        /**
         * Returns true only when the archive can be parsed, has this app's package name, both
         * signature arrays exist, the archive has at least one signature, and both sets of
         * signature strings are equal. Comparing sets ignores order. Any exception gives false.
         */
        @Suppress("DEPRECATION")
        private fun isSignedLikeThisApp(context: Context, apkPath: String): Boolean {
            return try {
                val pm = context.packageManager
                val archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES) ?: return false
                if (archive.packageName != context.packageName) return false
                val installed = pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
                val archiveSigs = archive.signatures ?: return false
                val installedSigs = installed.signatures ?: return false
                archiveSigs.isNotEmpty() &&
                    archiveSigs.map { it.toCharsString() }.toSet() == installedSigs.map { it.toCharsString() }.toSet()
            } catch (e: Exception) {
                false
            }
        }

        /**
         * 安装下载好的apk文件
         * @param context
         * @param apkPath
         */
        fun installApp(context: Context, apkPath: String) {
            //安装应用的意图
            val intent = Intent(Intent.ACTION_VIEW)
            //设置数据和type
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // From Android N a file URI cannot be passed to another app, so a FileProvider content
            // URI with the authority packageName + ".fileprovider" is used and the installer is
            // granted read access. Older versions take the plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val file = File(apkPath)
                val contentUri =
                    FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
            } else {
                intent.setDataAndType(Uri.fromFile(File(apkPath)), "application/vnd.android.package-archive")
            }
            // The context here may not be an activity, which is why the intent carries
            // FLAG_ACTIVITY_NEW_TASK.
            context.startActivity(intent)
        }
    }
}
