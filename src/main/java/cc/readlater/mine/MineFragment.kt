/*
 * Shows the "mine" screen, where the user logs in or out, opens favorites and history, checks for
 * app updates, sends feedback and copies a contact address. The fragment inflates a data-bound
 * layout and gives it a fragment-scoped MineViewModel plus the user model shared with the
 * activity. Each click listener either navigates to another screen or opens a dialog. Feedback
 * text goes to MineViewModel.feedback together with the current token and article URL, both read
 * from activity-scoped view models.
 */
package cc.readlater.mine

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import cc.readlater.MainActivity
import cc.readlater.R
import cc.readlater.UserViewModel
import cc.readlater.databinding.FragmentMineBinding
import cc.readlater.home.ReadingArticleViewModel

class MineFragment : Fragment() {

    /**
     * Scoped to the activity, so it holds the same instance that other fragments use; lazy so the
     * activity is attached before first access.
     */
    private val readingArticleViewModel: ReadingArticleViewModel by lazy {
        ViewModelProviders.of(activity!!)
                .get(ReadingArticleViewModel::class.java)
    }

    private val userViewModel: UserViewModel by lazy {
        ViewModelProviders.of(activity!!)
                .get(UserViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = DataBindingUtil.inflate<FragmentMineBinding>(
        inflater, R.layout.fragment_mine, container, false
    ).apply {
        val mainActivity = activity as MainActivity
        // Scoped to this fragment, unlike the two shared models above; it gets the activity only
        // so it can show toasts and read resources.
        val viewModel = ViewModelProviders.of(this@MineFragment)
            .get(MineViewModel::class.java)
        viewModel.activity = mainActivity
        this.viewModel = viewModel
        this.layoutUserViewModel = userViewModel
        // Lets the binding observe LiveData only while the view exists.
        this.lifecycleOwner = viewLifecycleOwner

        login.setOnClickListener {
            findNavController().navigate(R.id.action_homeFragment_to_loginFragment)
        }

        gotoFavorite.setOnClickListener {
            findNavController().navigate(R.id.action_homeFragment_to_favoriteFragment)
        }

        gotoHistory.setOnClickListener {
            findNavController().navigate(R.id.action_homeFragment_to_historyFragment)
        }

        // Passes empty values to both shared models, so other screens that observe them see the
        // logout.
        logout.setOnClickListener {
            userViewModel.setUser("", "", "")
            readingArticleViewModel.setArticle(null, "", "")
        }

        checkAppUpdate.setOnClickListener {
            mainActivity.checkAppUpdate()
        }

        feedback.setOnClickListener {
            // 设置editText
            val editText = EditText(mainActivity)
            // Without padding the text would touch the dialog edges.
            editText.setPadding( 70, 60, 60, 40)
            // 设置对话框
            val dialog: AlertDialog = AlertDialog.Builder(mainActivity)
                .setTitle(resources.getString(R.string.feedback_dialog_title))
                .setPositiveButton(resources.getString(R.string.feedback_dialog_confirm)) { dialog, which -> }
                .setNegativeButton(resources.getString(R.string.feedback_dialog_cancel)) { dialog, which -> }
                .setView(editText)
                .setCancelable(false)
                .create() //创建AlertDialog对象并且返回它
            dialog.show() //显示对话框
            // The listener is replaced after show(), because getButton returns null earlier and
            // the builder's listener always dismisses. This way an empty message keeps the dialog
            // open.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener {
                    val msg = editText.text.toString()
                    if (msg.isEmpty()) {
                        Toast.makeText(activity, resources.getString(R.string.feedback_empty_tip), Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }
                    // A missing token or article URL is sent as an empty string, not as null.
                    val token = userViewModel.token.value ?: ""
                    val articleUrl = readingArticleViewModel.articleUrl.value ?: ""
                    viewModel.feedback(token, msg, articleUrl)
                    dialog.dismiss()
                }
            editText.requestFocus()
        }

        // 联系邮箱
        contactUs.setOnClickListener {
            // 设置联系邮箱到对话框
            val textView = TextView(mainActivity)
            textView.text = viewModel.contactEmail
            textView.setPadding(50, 60, 50, 40)
            textView.textSize = 18F
            textView.setTextColor(resources.getColor(R.color.textGray))
            // The copy button gets the same late-listener treatment, so the dialog closes only
            // after the copy and toast.
            val dialog: AlertDialog = AlertDialog.Builder(mainActivity)
                .setTitle(resources.getString(R.string.contact_dialog_title))
                .setPositiveButton(resources.getString(R.string.contact_dialog_copy)) { dialog, which -> }
                .setView(textView)
                .create() //创建AlertDialog对象并且返回它
            dialog.show() //显示对话框
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener {
                    val copyText = viewModel.contactEmail
                    val clipboard = mainActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText("contactEmail", copyText))
                    Toast.makeText(activity, resources.getString(R.string.contact_copy_tip), Toast.LENGTH_SHORT).show()
                    dialog.dismiss()
                }
        }
    }.root
}
