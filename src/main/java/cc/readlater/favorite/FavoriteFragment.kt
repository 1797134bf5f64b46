/*
 * Shows the user's favorite articles in a list with swipe-to-refresh, scroll-driven paging, a
 * per-item popup for removing a favorite, and a jump to the reader. onCreateView builds a
 * FavoriteViewModel from the database DAO through a factory and gives it the host activity and
 * this fragment. It then observes the view model's LiveData: articleList feeds the adapter and the
 * empty placeholder, and navigateToReading passes the article to activity-scoped view models
 * before navigating home. The public isLoading, hasMore and currentPage fields hold the paging
 * state that the scroll listener reads and updates.
 */
package cc.readlater.favorite

import android.annotation.SuppressLint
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
import cc.readlater.databinding.FragmentFavoriteBinding
import cc.readlater.history.ArticleAdapter
import cc.readlater.history.ArticleListener
import cc.readlater.home.HomeViewModel
import cc.readlater.home.ReadingArticleViewModel
import cc.readlater.home.Route

class FavoriteFragment : Fragment() {
    /**
     * Activity-scoped view models shared with other screens, resolved on first use; activity!!
     * throws if accessed while the fragment is not attached.
     */
    internal val userViewModel: UserViewModel by lazy {
        ViewModelProviders.of(activity!!).get(UserViewModel::class.java)
    }
    private val readingArticleViewModel: ReadingArticleViewModel by lazy {
        ViewModelProviders.of(activity!!).get(ReadingArticleViewModel::class.java)
    }
    private val homeViewModel: HomeViewModel by lazy {
        ViewModelProviders.of(activity!!).get(HomeViewModel::class.java)
    }

    /**
     * isLoading blocks further loadMore requests while one is pending, hasMore stops paging once
     * cleared, and currentPage is the last page requested.
     */
    var isLoading = false
    var hasMore = true
    var currentPage = 1
    lateinit var swp: SwipeRefreshLayout

    @SuppressLint("FragmentLiveDataObserve")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding: FragmentFavoriteBinding =
            DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_favorite,
                container,
                false
            )

        val application = requireNotNull(this.activity).application
        val dataSource = SleepDatabase.getInstance(application).sleepDatabaseDao
        val viewModelFactory = FavoriteViewModelFactory(dataSource, application)

        val favoriteViewModel =
            ViewModelProviders.of(
                this, viewModelFactory
            ).get(FavoriteViewModel::class.java)

        // The cast throws if the host activity is not a MainActivity.
        favoriteViewModel.activity = activity as MainActivity
        favoriteViewModel.fragment = this

        /**
         * Opens the selected article in the reading route of the home screen.
         */
        favoriteViewModel.navigateToReading.observe(viewLifecycleOwner, Observer { article ->
            article?.let {
                // The article and route are stored in activity-scoped view models before
                // navigating, so they are already set when the home screen reads them.
                readingArticleViewModel.setArticle(
                    it.id,
                    it.url,
                    it.title
                )
                homeViewModel.setRoute(Route.Reading)
                findNavController().navigate(
                    R.id.action_favoriteFragment_to_homeFragment
                )
                findNavController().popBackStack()

                // Marks the navigation event as handled once the article has been opened.
                favoriteViewModel.doneNavigating()
            }
        })

        binding.favoriteViewModel = favoriteViewModel

        // Needed so LiveData used in the layout's binding expressions updates the views.
        binding.lifecycleOwner = this

        binding.header.findViewById<Button>(R.id.back).setOnClickListener {
            activity?.onBackPressed()
        }
        binding.header.findViewById<TextView>(R.id.title).text = resources.getString(R.string.fragment_favorite)

        // The first callback opens the tapped article; the second shows a popup menu anchored to
        // the item's popup_anchor view.
        val adapter = ArticleAdapter(ArticleListener({ article ->
            favoriteViewModel.onArticleClicked(article)
        }, { view, article ->
            val moreMenu = PopupMenu(activity, view.findViewById(R.id.popup_anchor))
            moreMenu.setOnMenuItemClickListener { item ->
                var handled = false
                when (item.itemId) {
                    R.id.delFavorite -> {
                        val token = userViewModel.token.value ?: ""
                        // A missing token falls back to an empty string, so both a signed-out and
                        // a temporary user get the tip, and the click is consumed without deleting
                        // anything.
                        if (token.isEmpty() || userViewModel.isTemp.value == true) {
                            Toast.makeText(
                                    activity,
                                    this@FavoriteFragment.resources.getString(R.string.not_login_tip),
                                    Toast.LENGTH_SHORT
                                )
                                .show()
                            return@setOnMenuItemClickListener true
                        }
                        favoriteViewModel.delFavorite(token, article.id)
                        handled = true
                    }
                }
                // True only for the delete item; other menu ids return false so they are not
                // treated as handled.
                handled
            }
            moreMenu.menuInflater.inflate(
                R.menu.favorite_article_popup_menu,
                moreMenu.menu
            )
            moreMenu.show()
        }))
        binding.articleList?.adapter = adapter
        favoriteViewModel.articleList.observe(viewLifecycleOwner, Observer {
            it?.let {
                adapter.submitList(it)
            }
            // An empty list shows the placeholder and any other list hides it.
            if (it.isEmpty()) {
                binding.empty?.visibility = View.VISIBLE
            } else {
                binding.empty?.visibility = View.GONE
            }
        })

        this.isLoading = false
        this.hasMore = true
        // Shared by the refresh and scroll listeners and a failed load-more, it starts over each
        // time the view is created.
        this.currentPage = 1

        this.swp = binding.swp
        this.swp.setOnRefreshListener {
            // Resets paging so the next scroll past the end asks for page 2.
            currentPage = 1
            favoriteViewModel.refresh()
        }

        binding.articleList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val lm = binding.articleList.layoutManager as LinearLayoutManager
                // The +1 turns the zero-based index into a count: with 20 items and index 19
                // visible, 20 >= 20 triggers a load. An empty list gives -1 + 1 = 0 >= 0, which
                // also triggers one.
                val lastVisibleItem = lm.findLastVisibleItemPosition() + 1
                val totalCount = lm.itemCount
                Log.d("onScrolled", "${this@FavoriteFragment.isLoading},${this@FavoriteFragment.hasMore},$lastVisibleItem,$totalCount")
                if (!this@FavoriteFragment.isLoading && this@FavoriteFragment.hasMore && lastVisibleItem >= totalCount) {
                    // The page number is advanced before the request, and isLoading is set so
                    // later scroll events do not ask for the same page again until it is cleared.
                    currentPage++
                    this@FavoriteFragment.isLoading = true
                    favoriteViewModel.loadMore(currentPage)
                }
            }
        })

        return binding.root
    }
}
