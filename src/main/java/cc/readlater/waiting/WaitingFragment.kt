/*
 * Shows the list of waiting articles, driven by a WaitingArticleViewModel that this fragment
 * builds from the shared database DAO. Item taps go through the view model's navigateToReading
 * event. The fragment passes that event to activity-scoped reading and home view models to switch
 * the route. Each item's popup menu asks the view model to favorite, finish or delete an article
 * with the user's token. Paging state in isLoading, hasMore and currentPage is shared by the
 * pull-to-refresh and scroll listeners, which call refresh and loadMore(page).
 */
package cc.readlater.waiting

import android.app.AlertDialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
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
import cc.readlater.database.SleepDatabase
import cc.readlater.databinding.FragmentWaitingBinding
import cc.readlater.history.ArticleAdapter
import cc.readlater.history.ArticleListener
import cc.readlater.home.HomeViewModel
import cc.readlater.home.ReadingArticleViewModel
import cc.readlater.home.Route
import cc.readlater.network.article.Article

class WaitingFragment : Fragment() {

    /**
     * While true, the scroll listener asks for no further page; it is set true when a page request
     * starts and cleared each time the view is created.
     */
    var isLoading = false
    /**
     * When false, scrolling to the end triggers no more loads.
     */
    var hasMore = true
    var currentPage = 1
    lateinit var swp: SwipeRefreshLayout

    /**
     * Scoped to the activity, so the same instances are shared with its other fragments; resolved
     * on first use, and activity!! throws if the fragment is detached at that moment.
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

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val mainActivity = activity as MainActivity
        val binding = DataBindingUtil.inflate<FragmentWaitingBinding>(inflater, R.layout.fragment_waiting, container, false)
        val application = requireNotNull(this.activity).application
        val datasource = SleepDatabase.getInstance(application).sleepDatabaseDao

        val viewModelFactory = WaitingArticleViewModelFactory(datasource, application)
        val waitingArticleViewModel =
                ViewModelProviders.of(
                        this, viewModelFactory).get(WaitingArticleViewModel::class.java)
        waitingArticleViewModel.activity = mainActivity
        waitingArticleViewModel.fragment = this;
        // Null emissions are skipped; for an article, the reading view model gets its id, url and
        // title, the route changes to Reading, and then doneNavigating is called.
        waitingArticleViewModel.navigateToReading.observe(viewLifecycleOwner, Observer<Article?> {
            if (it != null) {
                readingArticleViewModel.setArticle(it.id, it.url, it.title)
                homeViewModel.setRoute(Route.Reading)
                waitingArticleViewModel.doneNavigating()
            }
        })

        binding.waitingArticleViewModel = waitingArticleViewModel
        binding.lifecycleOwner = this

        val adapter = ArticleAdapter(ArticleListener({ article ->
            waitingArticleViewModel.onArticleClicked(article)
        } , { view, article ->
            val popup = PopupMenu(activity, view.findViewById(R.id.popup_anchor))
            // Returns true for the three handled items, so the menu treats the click as consumed.
            popup.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.addFavorite -> {
                        // A missing token counts as not logged in, as does a temporary user; both
                        // get a toast instead of a favorite request.
                        val token = userViewModel.token.value ?: ""
                        if (token.isEmpty() || userViewModel.isTemp.value == true) {
                            Toast.makeText(activity, resources.getString(R.string.not_login_tip), Toast.LENGTH_SHORT).show()
                            true
                        } else {
                            waitingArticleViewModel.addFavorite(token, article.id)
                            true
                        }

                    }
                    R.id.finishArticle -> {
                        // Finish and delete read the token through the activity's userViewModel
                        // and make no login check before calling the view model.
                        waitingArticleViewModel.finishArticle(mainActivity.userViewModel.token.value ?: "", article.id)
                        true
                    }
                    R.id.delArticle -> {
                        // Deletion happens only from the dialog's confirm button; cancel just
                        // closes it.
                        AlertDialog.Builder(mainActivity)
                                .setMessage(resources.getString(R.string.article_del_dialog_msg))
                                .setTitle(resources.getString(R.string.article_del_dialog_title))
                                .setPositiveButton(resources.getString(R.string.article_del_dialog_confirm)) { _, _ ->
                                    waitingArticleViewModel.delArticle(mainActivity.userViewModel.token.value ?: "", article.id)
                                }
                                .setNegativeButton(resources.getString(R.string.article_del_dialog_cancel)) { _, _ -> }
                                .create()
                                .show()
                        true
                    }
                    else -> false
                }
            }
            popup.menuInflater.inflate(R.menu.waiting_article_popup_menu, popup.menu)
            popup.show()

        }))

        val articleList = binding.articleList.also {
            it.adapter = adapter
        }

        // A null list leaves the adapter's current list as it is but still shows the empty view,
        // as an empty list does.
        waitingArticleViewModel.articleList.observe(viewLifecycleOwner, Observer {
            it?.let {
                adapter.submitList(it)
            }
            if (it.isNullOrEmpty()){
                binding.empty.visibility = View.VISIBLE
            }else{
                binding.empty.visibility = View.GONE
            }
        })
        isLoading = false
        hasMore = true
        // Shared by both listeners and a failed load-more, it restarts at 1 every time the view is
        // created.
        currentPage = 1

        swp = binding.swp

        // Resets the page so the next load-more asks for page 2.
        swp.setOnRefreshListener {
            currentPage = 1;
            waitingArticleViewModel.refresh()
        }

        // Load the next page once the last item has scrolled into view
        articleList.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = articleList.layoutManager as LinearLayoutManager
                // Positions are zero-based, so +1 gives a count; e.g. last visible index 19 with
                // 20 items gives 20 >= 20, so page 1 becomes 2 and loadMore(2) runs.
                val last = layoutManager.findLastVisibleItemPosition() + 1
                val all = layoutManager.itemCount
                Log.d("onScrolled","${isLoading},${hasMore},${last},${all}")
                if (!isLoading && hasMore && last >= all){
                    currentPage++
                    isLoading = true
                    waitingArticleViewModel.loadMore(currentPage)
                }
            }
        })

        return binding.root
    }


}
