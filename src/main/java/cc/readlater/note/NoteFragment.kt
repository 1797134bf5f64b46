/*
 * Shows the user's notes grouped by article in a paged list with pull-to-refresh, and lets each
 * note be copied or deleted. onCreateView inflates the data-bound layout, gives a NoteViewModel
 * references to this fragment and the main activity, and sends its articleList LiveData to
 * ArticleNotesAdapter, whose NotesRender callback builds one TextView per note by hand. Tapping an
 * article passes it to the activity-scoped ReadingArticleViewModel and switches HomeViewModel to
 * the reading route. The scroll listener requests later pages using the isLoading, hasMore and
 * currentPage fields. In this file isLoading is cleared only when the view is created, and hasMore
 * is never changed.
 */
package cc.readlater.note

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cc.readlater.MainActivity
import cc.readlater.R
import cc.readlater.UserViewModel
import cc.readlater.databinding.FragmentNoteBinding
import cc.readlater.databinding.ListItemArticleNotesBinding
import cc.readlater.home.HomeViewModel
import cc.readlater.home.ReadingArticleViewModel
import cc.readlater.home.Route
import cc.readlater.network.note.ArticleNotes
import cc.readlater.network.note.Note

class NoteFragment : Fragment() {
    /**
     * Scoped to the hosting activity, so other fragments of that activity see the same instances;
     * activity!! throws if first used while the fragment is detached.
     */
    private val userViewModel by lazy {
        ViewModelProviders.of(activity!!).get(UserViewModel::class.java)
    }

    private val readingArticleViewModel by lazy {
        ViewModelProviders.of(activity!!).get(ReadingArticleViewModel::class.java)
    }

    private val homeViewModel by lazy {
        ViewModelProviders.of(activity!!).get(HomeViewModel::class.java)
    }

    /**
     * Public and mutable. The scroll listener reads them, and the view model holds this fragment
     * through noteViewModel.fragment.
     */
    var isLoading = false
    var hasMore = true
    var currentPage = 1
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var swp: SwipeRefreshLayout


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding =
            DataBindingUtil.inflate<FragmentNoteBinding>(
                inflater,
                R.layout.fragment_note,
                container,
                false
            )
        val mainActivity = activity as MainActivity

        // Scoped to this fragment, so it outlives view recreation. Its activity and fragment
        // references are reassigned every time the view is built.
        val noteViewModel = ViewModelProviders.of(this).get(NoteViewModel::class.java)
        noteViewModel.activity = mainActivity
        noteViewModel.fragment = this

        binding.noteViewModel = noteViewModel
        binding.lifecycleOwner = this

        // The first lambda handles a tap on an article. The second lambda, taking a view and an
        // article, is empty, so that action does nothing.
        val articleListAdapter = ArticleNotesAdapter(ArticleNotesListener({
            readingArticleViewModel.setArticle(it.articleId, it.articleUrl, it.articleTitle)
            homeViewModel.setRoute(Route.Reading)
        }, { view, article ->

        }), object : NotesRender {
            override fun render(binding: ListItemArticleNotesBinding, articleNotes: ArticleNotes) {
                // Recycled row bindings still hold the previous article's note views, so without
                // clearing them notes would pile up across rebinds.
                binding.notes.removeAllViews()
                articleNotes.notes.forEachIndexed { index, note ->
                    val splitParams = LinearLayout.LayoutParams(
                        0,
                        0
                    ).apply {
                        // The split view has zero size and stays invisible; it only anchors the
                        // note's popup menu. Its margins are raw pixels: 270 from the left and -30
                        // on top, which pulls it up into the note's 30 px bottom padding. The
                        // popup position therefore varies with screen density.
                        setMargins(270, -30, 0, 30)
                    }
                    val split = TextView(mainActivity)
                    split.layoutParams = splitParams
                    val textView = TextView(mainActivity).apply {
                        text = note.content
                        textSize = 16F
                        setTextColor(
                            this@NoteFragment.resources.getColor(R.color.black)
                        )
                        setPadding(0, 30, 0, 30)
                        // Every note except the last gets a bottom border. With three notes,
                        // indexes 0 and 1 get one and index 2 does not.
                        if (index != articleNotes.notes.size - 1) {
                            background = this@NoteFragment.resources.getDrawable(R.drawable.ic_bottom_border)
                        }
                        setOnLongClickListener(object : View.OnLongClickListener {
                            override fun onLongClick(v: View?): Boolean {
                                // The menu is anchored to the note's split view, not to the
                                // long-pressed TextView.
                                showNoteActionsPopupMenu(split, note, noteViewModel)
                                return true
                            }
                        })
                    }
                    // Each note's text is followed by its own anchor, so the popup opens just
                    // under the note it belongs to.
                    binding.notes.addView(textView)
                    binding.notes.addView(split)
                }
            }
        })

        binding.articleList?.adapter = articleListAdapter
        noteViewModel.articleList.observe(viewLifecycleOwner, Observer {
            it?.let {
                articleListAdapter.submitList(it)
            }
            // An empty list shows the empty placeholder and hides nothing else.
            if (it.isEmpty()) {
                binding.empty?.visibility = View.VISIBLE
            } else {
                binding.empty?.visibility = View.GONE
            }
        })

        isLoading = false
        hasMore = true
        // Every recreated view starts again from page 1. The refresh listener, the scroll listener
        // and a failed load-more share the page counter.
        currentPage = 1
        swp = binding.swp
        // Pull-to-refresh returns the counter to page 1 but leaves isLoading and hasMore as they
        // are.
        swp.setOnRefreshListener {
            currentPage = 1
            noteViewModel.refresh()
        }
        binding.articleList.run {
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val layoutManager = (binding.articleList?.layoutManager) as LinearLayoutManager
                    // The +1 turns a zero-based position into a count of items up to the last
                    // visible one. With 20 items and index 19 on screen, 20 >= 20 triggers a load.
                    // For an empty list the position is NO_POSITION (-1), so the value is 0, which
                    // also meets the 0-item count.
                    val lastVisibleItem = layoutManager.findLastVisibleItemPosition() + 1
                    val totalCount = layoutManager.itemCount
                    Log.d("onScrolled", "$isLoading,$hasMore,$lastVisibleItem,$totalCount")
                    // Load the next page once the last item has scrolled into view
                    if (!isLoading && hasMore && lastVisibleItem >= totalCount) {
                        // The page is advanced before the request. Setting isLoading blocks
                        // further scroll events from requesting the same page again until it is
                        // cleared.
                        currentPage += 1
                        isLoading = true
                        noteViewModel.loadMore(currentPage)
                    }
                }
            })
        }
        noteViewModel.needRefreshItemPos.observe(
            viewLifecycleOwner,
            Observer<Int?> { position ->
                position?.let {
                    // Redraws only the one row whose notes changed, then reports back to the view
                    // model that the position was handled.
                    articleListAdapter.notifyItemChanged(it)
                    noteViewModel.doneRefreshItem()
                }
            })

        return binding.root
    }

    /**
     * textView is whatever view the popup anchors to; the caller passes the note's split view.
     */
    private fun showNoteActionsPopupMenu(
        textView: View,
        note: Note,
        noteViewModel: NoteViewModel
    ) {
        PopupMenu(activity, textView).apply {
            setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                override fun onMenuItemClick(item: MenuItem?): Boolean {
                    val mainActivity = activity as MainActivity
                    when (item?.itemId) {
                        R.id.copyNote -> {
                            val clipboard =
                                mainActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            val clip = ClipData.newPlainText("note", note.content)
                            clipboard.setPrimaryClip(clip)

                            Toast.makeText(
                                activity,
                                resources.getString(R.string.copied_tip),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        R.id.delNote -> {
                            // A null token becomes empty, so one check covers both a missing and
                            // an empty token. Temporary users are turned away as well. Returning
                            // true consumes the click without opening the dialog.
                            val token = userViewModel.token.value?:""
                            if (token.isEmpty() || userViewModel.isTemp.value == true) {
                                Toast.makeText(
                                    activity,
                                    resources.getString(R.string.not_login_tip),
                                    Toast.LENGTH_SHORT
                                ).show()
                                return true
                            }
                            AlertDialog.Builder(mainActivity)
                                .setMessage(
                                    resources.getString(R.string.note_del_dialog_msg)
                                )
                                .setTitle(
                                    resources.getString(R.string.note_del_dialog_title)
                                )
                                .setPositiveButton(
                                    resources.getString(R.string.note_del_dialog_del_action),
                                    object : DialogInterface.OnClickListener {
                                        override fun onClick(dialog: DialogInterface?, which: Int) {
                                            // Uses the token read when the menu item was clicked,
                                            // not a value read again when deletion is confirmed.
                                            noteViewModel.delNote(token, note.id)
                                        }
                                    })
                                .setNegativeButton(
                                    resources.getString(R.string.note_del_dialog_cancel_action),
                                    object : DialogInterface.OnClickListener {
                                        override fun onClick(dialog: DialogInterface?, which: Int) {

                                        }
                                    })
                                .create()
                                .show()
                        }
                        else -> return false
                    }
                    return true
                }
            })
            // The menu is filled inside apply, before show() displays it.
            menuInflater.inflate(R.menu.note_action_popup_menu, menu)
        }.show()
    }
}
