/*
 * Shows the current read-later article in a ReadingWebView and keeps the page, the toolbar title
 * and a page script in step with shared view models. onCreateView first reads the cached script
 * from a private file and asks ReadingViewModel for a newer one. It then builds the web view and
 * wires the text-selection actions. Last, it registers observers, so later changes to the article
 * id, title or URL, the login token or the finish flag reload the page or update the title. The
 * fields version and insertJavaScript hold the script; updatePositionScript replaces them, and
 * MyWebViewClient injects the script each time a page starts loading.
 */
package cc.readlater.reading

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JsResult
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cc.readlater.MainActivity
import cc.readlater.R
import cc.readlater.SCRIPT_FILENAME
import cc.readlater.UserViewModel
import cc.readlater.databinding.FragmentReadingBinding
import cc.readlater.home.HomeViewModel
import cc.readlater.home.ReadingArticleViewModel
import cc.readlater.home.Route
import cc.readlater.webview.ActionSelectListener
import cc.readlater.webview.ReadingWebView
import cc.readlater.webview.ReadyListener

class ReadingFragment : Fragment() {
    /**
     * Set in onCreateView; the alert dialog in MyWebChromeClient builds on it, so it throws if
     * used before the view is created.
     */
    lateinit var mActivity: MainActivity

    /**
     * Stays null until a script file with a numeric first line has been read, or
     * updatePositionScript sets it; fetchScript receives whatever value it holds.
     */
    var version: Long? = null
    /**
     * Null until onCreateView runs; loadEmptyTip dereferences it with !!, so calling that earlier
     * throws.
     */
    private var webView: WebView? = null
    /**
     * The also block runs only on the first access, giving the view model back-references to this
     * fragment and its activity.
     */
    val viewModel: ReadingViewModel by lazy {
        ViewModelProviders.of(this).get(ReadingViewModel::class.java).also {
            it.activity = activity as MainActivity
            it.fragment = this
        }
    }
    private val userViewModel: UserViewModel by lazy {
        ViewModelProviders.of(activity!!).get(UserViewModel::class.java)
    }
    val readingArticleViewModel: ReadingArticleViewModel by lazy {
        ViewModelProviders.of(activity!!).get(ReadingArticleViewModel::class.java)
    }
    private val homeViewModel: HomeViewModel by lazy {
        ViewModelProviders.of(activity!!).get(HomeViewModel::class.java)
    }
    /**
     * Script body without its version line; stays empty when no usable file exists, so only the
     * start flag is injected.
     */
    var insertJavaScript: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = DataBindingUtil.inflate<FragmentReadingBinding>(
            inflater,
            R.layout.fragment_reading,
            container,
            false
        )

        val mainActivity = activity as MainActivity

        mActivity = mainActivity

        val model = viewModel
        // Runs before any page loads, so onPageStarted already sees the cached script and
        // fetchScript is asked with the cached version.
        loadScript(model)

        binding.viewModel = model

        val layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
        val webView = ReadingWebView(mainActivity.applicationContext).apply {
            setLayoutParams(layoutParams)
        }

        binding.container.addView(webView)

        val excerptAction = mainActivity.resources.getString(R.string.reading_excerpt_action)
        val copyAction = mainActivity.resources.getString(R.string.reading_copy_action)

        // The keys are the localized labels, and the same list goes to the web view, so a selected
        // label finds its handler here; two equal labels would leave one entry.
        val actionMap = mapOf<String, (title: String, text: String) -> Unit>(
            Pair(excerptAction) { _: String, text: String ->
                val token = userViewModel.token.value ?: ""

                // Notes are only saved for a non-empty token that is not marked temporary; a null
                // isTemp counts as a real login.
                if (token.isNotEmpty() && userViewModel.isTemp.value != true) {
                    // The article id is read with !!, so choosing the excerpt action while no
                    // article is set throws.
                    model.addNote(
                        userViewModel.token.value ?: "",
                        text,
                        readingArticleViewModel.articleId.value!!,
                        readingArticleViewModel.articleUrl.value ?: "",
                        readingArticleViewModel.articleTitle.value ?: ""
                    )
                } else {
                    Toast.makeText(activity, mainActivity.resources.getString(R.string.not_login_tip), Toast.LENGTH_SHORT).show()
                }
            },
            Pair(copyAction) { _: String, text: String ->
                val clipboard = mainActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

                val clip = ClipData.newPlainText("text", text)
                clipboard.setPrimaryClip(clip)
            }
        )

        webView.setActionList(actionMap.keys.toList())
        webView.linkJSInterface()
        // A title with no entry in the map is ignored.
        webView.setActionSelectListener(ActionSelectListener { title, text ->
            actionMap[title]?.let {
                it(title, text)
            }
        })
        webView.setReadyListener(object : ReadyListener {
            // Clears the loading flag that loadPage sets to true.
            override fun onReady() {
                homeViewModel.setIsLoading(false)
            }
        })
        this.webView = webView

        with (webView.settings) {
            javaScriptEnabled = true
            domStorageEnabled = true
        }

        webView.webChromeClient = MyWebChromeClient()

        with (webView.settings) {
            // 1024 * 1024 * 8 gives 8,388,608 bytes of app cache.
            setAppCacheMaxSize((1024 * 1024 * 8).toLong())
            allowFileAccess = false
            setAppCacheEnabled(true)
            setAppCachePath(activity?.application?.cacheDir?.absolutePath)
            databaseEnabled = true
        }

        webView.webViewClient = MyWebViewClient()

        // A title change both refreshes the toolbar title and persists the reading state.
        readingArticleViewModel.articleTitle.observe(this, Observer {
            updateTitle()
            readingArticleViewModel.save(mainActivity)
        })

        readingArticleViewModel.articleUrl.observe(this, Observer {
            updateTitle()
        })

        readingArticleViewModel.let { readingArticleViewModel ->
            readingArticleViewModel.articleId.observe(this, Observer {
                if (it != null) {
                    loadPage(readingArticleViewModel.articleUrl.value ?: "")
                } else {
                    loadEmptyTip()
                }
                readingArticleViewModel.save(mainActivity)
            })

            readingArticleViewModel.finishArticleTip.observe(this, Observer {
                // The flag is reset right after use, so one finished article starts only one new
                // reading.
                if (it == true) {
                    readingArticleViewModel.initializeNowReading(userViewModel.token.value ?: "")
                    readingArticleViewModel.doneFinishArticleTip()
                }
            })
        }

        userViewModel.let { userViewModel ->
            userViewModel.token.observe(this, Observer {
                if (it.isNotEmpty()) {
                    // user logging in
                    initReadingWhenNecessary()
                } else {
                    loadEmptyTip()
                }
            })
        }

        return binding.root
    }

    /**
     * Asks for a new reading only when no article URL is known yet, so logging in keeps an article
     * already open.
     */
    private fun initReadingWhenNecessary() {
        val token = userViewModel.token.value ?: ""
        val url = readingArticleViewModel.articleUrl.value ?: ""

        if (url.isEmpty()) {
            loadEmptyTip()
            readingArticleViewModel.initializeNowReading(token)
        }
    }

    private fun updateTitle() {
        // Only the reading route owns the toolbar title, so other screens are left untouched.
        if (homeViewModel.currentRoute.value != Route.Reading) {
            return
        }

        homeViewModel.setTitle((if (readingArticleViewModel.articleTitle.value.isNullOrEmpty()) {
            if (readingArticleViewModel.articleUrl.value.isNullOrEmpty()) {
                resources.getString(R.string.fragment_reading)
            } else {
                readingArticleViewModel.articleUrl.value
            }
        } else {
            readingArticleViewModel.articleTitle.value
        }) ?: "")
    }

    private fun loadPage(articleUrl: String) {
        (webView as ReadingWebView).apply {
            // An empty URL shows the empty tip instead of loading.
            if (articleUrl.isNotEmpty()) {
                loadUrl(articleUrl)
            } else {
                loadEmptyTip()
            }
            // Resets the touch state, so link handling in MyWebViewClient and the title check in
            // onPageFinished treat the new page as not yet touched.
            resetTouchedByUser()
        }
        homeViewModel.setIsLoading(true)
    }

    fun loadEmptyTip() {
        val mainActivity = activity as MainActivity

        // The HTML is passed as base64 text with the "base64" encoding argument to loadData.
        webView!!.loadData(
            Base64.encodeToString(
                getEmptyTipHtml(mainActivity).toByteArray(Charsets.UTF_8),
                Base64.NO_PADDING
            ),
            "text/html",
            "base64"
        )

        if (homeViewModel.currentRoute.value == Route.Reading) {
            homeViewModel.setTitle(mainActivity.resources.getString(R.string.fragment_reading))
        }
    }

    private fun loadScript(model: ReadingViewModel) {
        val mainActivity = activity as MainActivity

        // Expected format is a version line then the script, e.g. "3\nrun()" gives version 3 and
        // script "run()"; a missing file or non-numeric first line is caught and leaves both
        // fields unchanged.
        try {
            // The bytes are decoded once at the end, so a character split across two reads stays whole.
            val fileText = java.io.ByteArrayOutputStream()
            val fis = mainActivity.openFileInput(SCRIPT_FILENAME)
            val buffer = ByteArray(1024)
            var len = fis.read(buffer)
            while (len != -1) {
                fileText.write(buffer, 0, len)
                len = fis.read(buffer)
            }
            fis.close()
            val text = fileText.toString("UTF-8")
            // First line holds the script version, the rest is the script itself
            val index = text.indexOf("\n")
            // Without any newline nothing is set, though fetchScript is still called below.
            if (index != -1) {
                version = text.substring(0, index).toLong()
                insertJavaScript = text.substring(index + 1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Runs even when reading failed, so a null version asks for the script from scratch.
        model.fetchScript(version)
    }

    /**
     * Writes "version\nscript", the format loadScript parses; the in-memory values change even if
     * the write fails.
     */
    fun updatePositionScript(newVersion: Long, newPositionScript: String) {
        version = newVersion
        insertJavaScript = newPositionScript

        val mainActivity = activity as MainActivity
        val fileText = "${version}\n${insertJavaScript}"
        try {
            val fos = mainActivity.openFileOutput(SCRIPT_FILENAME, Context.MODE_PRIVATE)
            fos.write(fileText.toByteArray(Charsets.UTF_8))
            fos.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Reloading fires onPageStarted again, so the new script is injected into the current
        // page.
        webView?.reload()
    }

    fun reload() {
        val url = readingArticleViewModel.articleUrl.value ?: ""
        // With no article URL there is nothing to reload.
        if (url.isNotEmpty()) {
            loadPage(url)
        }
    }

    inner class MyWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)

            // Set article title
            if ((readingArticleViewModel.articleUrl.value == url || !(webView as ReadingWebView).touchedByUser)
                && view.title != url
                && readingArticleViewModel.articleId.value != null
                && view.title != readingArticleViewModel.articleTitle.value) {
                readingArticleViewModel.setArticleTitle(view.title ?: "")
                viewModel.updateArticleTitleWhenNecessary(
                    userViewModel.token.value ?: "",
                    view.title ?: "",
                    readingArticleViewModel.articleId.value!!
                )
            }

            Log.d("ReadingFragment", "onPageFinished execute")
        }

        // Inject the position script as soon as the page starts loading
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)

            // The flag assignment runs first, then the stored script, as one string.
            val javascript = """
                    (function () {
                        window.__readLaterStartInjected__ = true
                    })();

                """ +
                insertJavaScript

            // evaluateJavascript exists from KitKat; older versions run the code through a
            // javascript: URL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                view.evaluateJavascript(javascript, null)
            } else {
                view.loadUrl("javascript:$javascript")
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            var consume = false
            // Network URLs (http or https) load inside the web view; any other scheme is always
            // consumed here.
            if (URLUtil.isNetworkUrl(url)) {
                consume = false
            } else {
                val webView = view as ReadingWebView
                // Non-network links open in another app only after a user touch, so a page
                // redirecting on its own to such a URL does nothing; a failed launch is only
                // logged.
                if (webView.touchedByUser) {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        this@ReadingFragment.startActivity(intent)
                    } catch (e: Exception) {
                        Log.i("error", "shouldOverrideUrlLoading Exception:$e")
                    }

                }
                consume = true
            }
            return consume
        }
    }

    inner class MyWebChromeClient : WebChromeClient() {
        override fun onJsAlert(
            view: WebView?,
            url: String?,
            message: String?,
            result: JsResult?
        ): Boolean {

            // The positive button does nothing beyond closing the dialog.
            AlertDialog.Builder(mActivity).setMessage(message)
                .setTitle("alert")
                .setPositiveButton("确认") { dialog, which -> }
                .create()
                .show()

            // Confirming at once keeps the page script from waiting on the dialog; returning true
            // tells the web view the alert was handled.
            result?.confirm()
            return true
        }
    }
}
