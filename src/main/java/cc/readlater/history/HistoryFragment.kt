/*
 * Builds the reading-history screen from a data-bound layout and wires it to a HistoryViewModel
 * created through a factory that receives the database DAO and the application. The view model
 * receives references to this fragment and the activity, and exposes two LiveData streams that are
 * observed here: one for navigating to a chosen article and one for the current article list. Each
 * list item sends taps to the view model and opens a popup menu offering add-to-favorites and
 * confirmed deletion. Paging state lives in public fields; a swipe refresh starts again from page
 * 1, and scrolling to the end asks for the next page.
 */
package cc.readlater.history

import android.app.AlertDialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cc.readlater.MainActivity
import cc.readlater.R
import cc.readlater.UserViewModel
import cc.readlater.database.SleepDatabase
import cc.readlater.databinding.FragmentHistoryBinding
import cc.readlater.home.HomeViewModel
import cc.readlater.home.ReadingArticleViewModel
import cc.readlater.home.Route

class HistoryFragment : Fragment() {
    lateinit var swp: SwipeRefreshLayout

    /**
     * These view models are scoped to the activity, so their state is shared with other fragments
     * in the same activity; being lazy, activity!! is only evaluated on first use and throws if
     * the fragment is detached by then.
     */
    private val userViewModel: UserViewModel by lazy {
        ViewModelProviders.of(activity!!).get(UserViewModel::class.java)
    }
    private val readingArticleViewModel: ReadingArticleViewModel by lazy {
        ViewModelProviders.of(
            activity!!
        ).get(ReadingArticleViewModel::class.java)
    }
    private val homeViewModel: HomeViewModel by lazy {
        ViewModelProviders.of(activity!!).get(HomeViewModel::class.java)
    }

    /**
     * Guards read by the scroll listener; they are public, so code holding a reference to this
     * fragment can change them.
     */
    var isLoading: Boolean = false
    var hasMore: Boolean = true
    var currentPage = 1

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val binding = DataBindingUtil.inflate<FragmentHistoryBinding>(
            inflater, R.layout.fragment_history, container, false
        )
        // Throws ClassCastException if the fragment is hosted by any activity other than
        // MainActivity.
        val thisActivity = activity as MainActivity

        val application = requireNotNull(this.activity).application
        val dataSource = SleepDatabase.getInstance(application).sleepDatabaseDao
        val viewModelFactory = HistoryViewModelFactory(dataSource, application)

        val historyViewModel =
            ViewModelProviders.of(this, viewModelFactory).get(HistoryViewModel::class.java)
        historyViewModel.activity = thisActivity
        historyViewModel.fragment = this

        // Null values are ignored, so once the value is cleared the observer does nothing.
        historyViewModel.navigateToReading.observe(viewLifecycleOwner, Observer { article ->
            article?.let {
                // The article's id, url and title are stored in the shared view model before
                // navigating, so the reading screen can pick them up.
                readingArticleViewModel.setArticle(
                    it.id, it.url, it.title
                )
                homeViewModel.setRoute(Route.Reading)
                findNavController().navigate(R.id.action_historyFragment_to_homeFragment)
                findNavController().popBackStack()
                historyViewModel.doneNavigating()
            }
        })

        binding?.historyViewModel = historyViewModel
        binding?.lifecycleOwner = this
        binding.header.findViewById<Button>(R.id.back).setOnClickListener { activity?.onBackPressed() }
        binding.header.findViewById<TextView>(R.id.title).text =
            resources.getString(R.string.fragment_history)

        val adapter = ArticleAdapter(  // 绑定文章列表
            ArticleListener({ article ->
                historyViewModel.onArticleClicked(article)
            }, { view, article ->
                val popup = PopupMenu(activity, view.findViewById(R.id.popup_anchor))
                popup.setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        R.id.addFavorite -> {
                            // A null token becomes an empty string, so a missing token and an
                            // empty token take the same not-logged-in path.
                            val token = userViewModel.token.value ?: ""
                            // Temporary users count as not logged in, even when they hold a token.
                            if (token.isEmpty() || userViewModel.isTemp.value == true) {
                                Toast.makeText(
                                    activity, resources.getString(R.string.not_login_tip),
                                    Toast.LENGTH_SHORT
                                ).show()
                                return@setOnMenuItemClickListener true
                            }

                            historyViewModel.addFavorite(token, article.id)
                        }

                        R.id.delArticle -> {
                            // Deletion happens only from the confirm button; unlike favorites, no
                            // login check is made, and the token comes from the activity's own
                            // view model.
                            AlertDialog.Builder(thisActivity)
                                .setMessage(resources.getString(R.string.article_del_dialog_msg))
                                .setTitle(resources.getString(R.string.article_del_dialog_title))
                                .setPositiveButton(resources.getString(R.string.article_del_dialog_confirm)) { _, _ ->
                                    val token = thisActivity.userViewModel.token.value ?: ""
                                    historyViewModel.delArticle(token, article.id)
                                }
                                .setNegativeButton(resources.getString(R.string.article_del_dialog_cancel)) { _, _ -> }
                                .create()
                                .show()
                        }

                        else -> return@setOnMenuItemClickListener false
                    }
                    // Both handled menu ids end here and report the click as consumed; other ids
                    // return false above.
                    true
                }
                // The menu is inflated after the listener is set and before the popup is shown.
                popup.menuInflater.inflate(R.menu.history_article_popup_menu, popup.menu)
                popup.show()
            })
        )
        binding?.articleList?.adapter = adapter

        historyViewModel.articleList.observe(viewLifecycleOwner, Observer {
            it?.let {
                adapter.submitList(it)
            }

            // The empty placeholder shows only when the list has zero items.
            binding?.empty?.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
        })

        // 分页
        // These fields belong to the fragment instance, so they are reset each time the view is
        // created rather than carried over from an earlier view.
        currentPage = 1
        isLoading = false
        hasMore = true
        swp = binding.swp
        // Resetting the page to 1 means the next loadMore after a refresh asks for page 2.
        swp.setOnRefreshListener {
            currentPage = 1
            historyViewModel.refresh()
        }

        binding.articleList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The cast assumes the list uses a LinearLayoutManager; any other layout manager
                // throws here.
                val manager = binding.articleList.layoutManager as LinearLayoutManager
                // Example: if the last visible index is 19, nowPosition is 20; with itemCount 20,
                // the end has been reached.
                val nowPosition =
                    manager.findLastVisibleItemPosition() + 1  // 当前屏幕所看到的子项个数
                val totalCount = manager.itemCount
                Log.d(
                    "onScrolled",
                    "$isLoading,$hasMore,$nowPosition,$totalCount"
                )
                // With isLoading true or hasMore false, scrolling triggers nothing; at the end of
                // a list with 20 items, page 1 becomes page 2 and is requested once.
                if (!isLoading && hasMore && nowPosition >= totalCount) {
                    currentPage++
                    isLoading = true
                    historyViewModel.loadMore(currentPage)
                }
            }
        })


        // The observers and listeners attached above live on this view hierarchy and its lifecycle
        // owners.
        return binding?.root
    }
}
