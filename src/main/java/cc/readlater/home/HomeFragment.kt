/*
 * Hosts the app's home screen: a top bar with a popup menu, a bottom bar, and a content area that
 * switches between reading, waiting, note and mine child fragments according to
 * HomeViewModel.currentRoute. onCreateView inflates the binding once, wires the menu and
 * bottom-bar clicks, and subscribes to activity-scoped view models whose LiveData drive menu
 * visibility, toasts, the loading spinner and route changes. Each route change runs hideFragment
 * and then showFragment, which keeps the reading fragment alive but removes and re-adds the
 * others. Until privacyViewModel holds a non-zero confirmed version, a blocking privacy dialog is
 * shown, and agreeing routes to Reading.
 */
package cc.readlater.home

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController

import cc.readlater.MainActivity
import cc.readlater.R
import cc.readlater.UserViewModel
import cc.readlater.databinding.FragmentHomeBinding
import cc.readlater.mine.MineFragment
import cc.readlater.note.NoteFragment
import cc.readlater.privacy.PrivacyViewModel
import cc.readlater.reading.ReadingFragment
import cc.readlater.waiting.WaitingFragment

class HomeFragment : Fragment() {
    /**
     * The view models come from the activity's provider, so any other code that asks the same
     * activity for them shares their state. The first access must happen while the fragment is
     * attached, because activity!! throws otherwise.
     */
    private val userViewModel: UserViewModel by lazy {
        ViewModelProviders.of(activity!!).get(UserViewModel::class.java)
    }
    private val readingArticleViewModel: ReadingArticleViewModel by lazy {
        ViewModelProviders.of(activity!!).get(ReadingArticleViewModel::class.java)
    }
    private val privacyViewModel: PrivacyViewModel by lazy {
        ViewModelProviders.of(activity!!).get(PrivacyViewModel::class.java)
    }
    private val homeViewModel: HomeViewModel by lazy {
        ViewModelProviders.of(activity!!).get(HomeViewModel::class.java)
    }

    /**
     * The reading fragment is created once, then only hidden and shown, so its state survives tab
     * switches; the other three are removed on every switch and added again when chosen.
     */
    private var readingFragment: ReadingFragment? = null
    private var waitingFragment: Fragment? = null
    private var noteFragment: Fragment? = null
    private var mineFragment: Fragment? = null
    /**
     * Kept across onCreateView calls; a non-null value means the one-time setup below has already
     * run, so the same root view is returned again.
     */
    var binding: FragmentHomeBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The cast assumes the host activity is MainActivity and throws ClassCastException under
        // any other activity.
        val mainActivity = (activity as MainActivity)

        // The popup, the click listeners and the observers are all set up only here. Because the
        // observers use the fragment itself as lifecycle owner, they are not registered again when
        // the view is recreated.
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false)
            readingArticleViewModel.restore(activity!!)

            // The popup is anchored to the top-bar actions view and is reused for every click on
            // it.
            val popupMenu = PopupMenu(activity, binding!!.homeTop.topActions)
            popupMenu.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    // A missing token is passed as an empty string rather than null.
                    R.id.actionFinishArticle -> {
                        readingArticleViewModel.onFinishArticle(
                            userViewModel.token.value ?: ""
                        )
                        true
                    }
                    R.id.addFavorite -> {
                        val token = userViewModel.token.value ?: ""
                        // Favorite changes need a real login: an empty token or a temporary user
                        // gets the not-logged-in toast and no call.
                        if (token.isEmpty() || userViewModel.isTemp.value == true) {
                            Toast.makeText(activity, resources.getString(R.string.not_login_tip), Toast.LENGTH_SHORT).show()
                        } else {
                            readingArticleViewModel.addFavorite(userViewModel.token.value ?: "")
                        }
                        true
                    }
                    R.id.delFavorite -> {
                        val token = userViewModel.token.value ?: ""
                        if (token.isEmpty() || userViewModel.isTemp.value == true) {
                            Toast.makeText(activity, resources.getString(R.string.not_login_tip), Toast.LENGTH_SHORT).show()
                        } else {
                            readingArticleViewModel.delFavorite(userViewModel.token.value ?: "")
                        }
                        true
                    }
                    R.id.copyArticleUrl -> {
                        copyArticleUrl()
                        true
                    }
                    else -> false
                }
            }
            popupMenu.menuInflater.inflate(R.menu.popup_menu, popupMenu.menu)

            binding?.apply {
                viewModel = homeViewModel

                homeTop.topActions?.let { view ->
                    view.setOnClickListener {
                        // Favorite state is requested only while it is still null, so the first
                        // menu open fetches it; the isFavorite observer then sets which favorite
                        // item shows.
                        if (readingArticleViewModel.isFavorite.value == null) readingArticleViewModel.initIsFavorite(
                            userViewModel.token.value ?: ""
                        )
                        popupMenu.show()
                    }
                }

                homeBottom.reading.setOnClickListener(object : DoubleClickListener() {
                    override fun onSingleClick(v: View) {
                        homeViewModel.setRoute(Route.Reading)
                    }

                    override fun onDoubleClick(v: View) {
                        readingFragment?.reload()
                    }
                })
            }

            /**
             * 刷新阅读界面 顶部item显示
             *
             * 存在阅读文章 显示操作item，否则隐藏
             */
            readingArticleViewModel.articleUrl.observe(this, Observer<String> {
                // Only a non-null, non-empty URL counts as an open article, so an empty string
                // hides the article actions just like null does.
                homeViewModel.setExistReadingArticle(it != null && it.isNotEmpty())
            })

            /**
             * 动态显示home top
             */
            readingArticleViewModel.isFavorite.observe(this, Observer<Boolean?> {
                // A null value leaves both favorite items as the menu resource inflated them. true
                // shows only delFavorite, false shows only addFavorite.
                if (it != null) {
                    popupMenu.menu.findItem(R.id.delFavorite).isVisible = it == true
                    popupMenu.menu.findItem(R.id.addFavorite).isVisible = it == false
                }
            })

            // toast
            readingArticleViewModel.toastText.observe(this, Observer<String?> {
                // Null or empty messages are skipped, so clearing toastText to "" never shows a
                // blank toast.
                if (it != null && it.isNotEmpty()) {
                    Toast.makeText(mainActivity, it, Toast.LENGTH_LONG).show()
                }
            })

            homeViewModel.currentRoute.observe(this, Observer<Route> {
                // Every route value, including a repeat of the current one, rebuilds the visible
                // child through hideFragment and showFragment.
                showFragment(it)
            })

            // loading动画
            val rotate = RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f)
            // The spinner turns 0 to 360 degrees around the icon's centre at a constant speed, one
            // turn per 1700 ms, and repeats until loading turns false.
            rotate.interpolator = LinearInterpolator()
            rotate.repeatCount = Animation.INFINITE
            rotate.duration = 1700

            homeViewModel.isLoading.observe(this, Observer<Boolean> {
                if (it == true) {
                    binding!!.homeBottom.readingImage.startAnimation(rotate)
                } else {
                    // Setting the animation to null detaches the running rotation, so the icon
                    // stops where it is.
                    binding!!.homeBottom.readingImage.animation = null
                }
            })

            // 隐私协议变更
            if (privacyViewModel.confirmedVersion.value != null && privacyViewModel.confirmedVersion.value != 0) {
                // Covers a version already confirmed when this setup runs, so the reading route is
                // set without waiting for a change.
                homeViewModel.setRoute(Route.Reading)
            }

            privacyViewModel.confirmedVersion.observe(this, Observer<Int> {
                if (it != null && it != 0) {
                    homeViewModel.setRoute(Route.Reading)
                }
            })
        }

        // This check sits outside the binding guard, so the dialog appears on every onCreateView
        // while the version is null or 0.
        if (privacyViewModel.confirmedVersion.value == null || privacyViewModel.confirmedVersion.value != null && privacyViewModel.confirmedVersion.value == 0
        ) {
            showPrivacyDialog()
        }
        // Binding expressions are tied to the current view's lifecycle, which is set again each
        // time the view is recreated.
        binding?.setLifecycleOwner(viewLifecycleOwner)

        return binding!!.root
    }

    private fun showPrivacyDialog() {
        val mainActivity = (activity as MainActivity)

        // Declared before the span so the span's onClick can dismiss the dialog that is built
        // later.
        var dialog: AlertDialog? = null

        val spannable = SpannableStringBuilder(resources.getString(R.string.privacy_dialog_part2))
        // The clickable span covers all of the middle text; tapping it closes the dialog and
        // navigates to the privacy screen.
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                dialog?.dismiss()
                findNavController().navigate(R.id.action_homeFragment_to_privacyFragment)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // The link keeps the default link styling except for the underline.
                ds.isUnderlineText = false
            }
        }, 0, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val builder = SpannableStringBuilder()
        builder.append(resources.getString(R.string.privacy_dialog_part1))
            .append(spannable)
            .append(resources.getString(R.string.privacy_dialog_part3))

        val textView = TextView(mainActivity)
        textView.text = builder
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        textView.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight hides the coloured background a tapped link would otherwise
        // flash.
        textView.highlightColor = Color.TRANSPARENT
        textView.textSize = 16f
        textView.setTextColor(resources.getColor(R.color.black))
        textView.setPadding(70, 60, 60, 40)

        // setCancelable(false) means only the two buttons close the dialog. Agree passes 1 to
        // setVersion, and once confirmedVersion becomes non-zero the observer routes to Reading.
        // Deny finishes the whole task through finishAffinity.
        dialog = AlertDialog.Builder(mainActivity)
            .setTitle(resources.getString(R.string.privacy_title))
            .setPositiveButton(
                resources.getString(R.string.privacy_agree_action))
            { _, _ -> privacyViewModel.setVersion(1) }
            .setNegativeButton(
                resources.getString(R.string.privacy_deny_action)
            )
            { _, _ -> mainActivity.finishAffinity() }
            .setView(textView)
            .setCancelable(false)
            .create()
        dialog.show()

        // The buttons are looked up after show(), because AlertDialog creates them only when it is
        // shown.
        val yesButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        yesButton.isAllCaps = false

        val noButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        noButton.isAllCaps = false
    }

    /**
     * Two commits happen per switch: hideFragment's commit hides or removes the current children,
     * then this one adds or shows the target and sets the bar title.
     */
    private fun showFragment(route: Route) {
        hideFragment()
        val fragmentManager = activity!!.supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        when (route) {
            Route.Reading -> {
                if (readingFragment == null) {
                    readingFragment = ReadingFragment()
                    transaction.add(R.id.fl_content, readingFragment!!)
                } else {
                    transaction.show(readingFragment!!)
                }

                // The title prefers a non-empty article title, then a non-empty URL, then the
                // default reading label. For example, a title of "" and a URL of "x" give "x".
                val title =
                    if (readingArticleViewModel.articleTitle.value != null && readingArticleViewModel.articleTitle.value!!.isNotEmpty())
                        readingArticleViewModel.articleTitle.value
                    else if (readingArticleViewModel.articleUrl.value != null && readingArticleViewModel.articleUrl.value!!.isNotEmpty()
                    ) readingArticleViewModel.articleUrl.value else resources.getString(R.string.fragment_reading)
                homeViewModel.setTitle(title ?: "")
            }
            Route.Waiting -> {
                if (waitingFragment == null) {
                    waitingFragment = WaitingFragment()
                    transaction.add(R.id.fl_content, waitingFragment!!)
                } else {
                    // hideFragment removed this fragment, so it is added again here even when the
                    // instance already exists.
                    transaction.add(R.id.fl_content, waitingFragment!!)
                }
                homeViewModel.setTitle(
                    resources.getString(R.string.fragment_waiting)
                )
            }
            Route.Note -> {
                if (noteFragment == null) {
                    noteFragment = NoteFragment()
                    transaction.add(R.id.fl_content, noteFragment!!)
                } else {
                    transaction.add(R.id.fl_content, noteFragment!!)
                }
                homeViewModel.setTitle(
                    resources.getString(R.string.fragment_note)
                )
            }
            Route.Mine -> {
                if (mineFragment == null) {
                    mineFragment = MineFragment()
                    transaction.add(R.id.fl_content, mineFragment!!)
                } else {
                    transaction.add(R.id.fl_content, mineFragment!!)
                }
                homeViewModel.setTitle(
                    resources.getString(R.string.fragment_mine)
                )
            }
            else -> {}
        }
        // Like the transaction in hideFragment, this one is committed asynchronously; the two run
        // in order on the main thread.
        transaction.commit()
    }

    private fun hideFragment() {
        val fragmentManager = activity!!.supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // Hiding, unlike removing, keeps the reading fragment's view and loaded page alive.
        if (readingFragment != null) {
            transaction.hide(readingFragment!!)
        }
        if (waitingFragment != null) {
            transaction.remove(waitingFragment!!)
        }
        if (mineFragment != null) {
            transaction.remove(mineFragment!!)
        }
        if (noteFragment != null) {
            transaction.remove(noteFragment!!)
        }
        transaction.commit()
    }

    private fun copyArticleUrl() {
        val clipboard = activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Copies the current articleUrl value as plain text under the clip label "articleUrl",
        // then confirms with a short toast.
        clipboard.setPrimaryClip(ClipData.newPlainText("articleUrl", readingArticleViewModel.articleUrl.value))
        Toast.makeText(activity, resources.getString(R.string.copied_tip), Toast.LENGTH_SHORT).show()
    }
}
