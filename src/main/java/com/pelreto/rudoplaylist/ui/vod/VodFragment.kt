/*
 * Shows an on-demand catalog screen: a vertical list of categories, each holding a horizontal row
 * of show posters, filled from VodViewModel's LiveData. The fragment watches loading, error and
 * category values, and rebuilds the outer adapter each time a non-null category list arrives. A
 * poster tap travels from VodTitleAdapter through the handler VodFeedAdapter passes down, ending
 * in navigateToVodDetail. The binding exists only between onCreateView and onDestroyView, so every
 * use of it goes through the nullable mBinding. VodHeaderAdapter and PromotedTitlesPagerAdapter
 * build a single header row with a paged set of promoted shows.
 */
package com.pelreto.rudoplaylist.ui.vod

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.pelreto.commons.api.RemoteAPI
import com.pelreto.rudoplaylist.R
import com.pelreto.rudoplaylist.SearchActivity
import com.pelreto.rudoplaylist.databinding.FragmentVodBinding
import com.pelreto.rudoplaylist.ui.main.shareApp
import com.pelreto.rudoplaylist.ui.vod.promoted.PromotedTitleFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.squareup.picasso.Picasso

class VodFragment : Fragment() {

    /**
     * viewModels() scopes the view model to this fragment, so it outlives view recreation and its
     * init load runs once per scope, not once per view.
     */
    private val viewModel: VodViewModel by viewModels()

    /**
     * Set in onCreateView and cleared in onDestroyView, so it refers to views only while they
     * exist; every use goes through safe calls.
     */
    private var mBinding: FragmentVodBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates without attaching to the container, because the fragment manager adds the
        // returned root itself.
        return FragmentVodBinding.inflate(inflater, container, false).also { mBinding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are bound to viewLifecycleOwner, so they are removed with the view and receive
        // the latest value again when a new view is created.
        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading -> mBinding?.progressBar?.isVisible = isLoading }
        viewModel.displayingError.observe(viewLifecycleOwner) { isVisible -> mBinding?.buttonRetry?.isVisible = isVisible }
        // A null list is ignored and the list keeps its current adapter; each non-null list
        // replaces both the layout manager and the adapter.
        viewModel.categories.observe(viewLifecycleOwner) { categories ->
            if (categories != null) {
                // The label lets the tap lambda, nested in the adapter's apply block where this is
                // the adapter, reach the RecyclerView's context.
                mBinding?.recyclerViewVodFeed?.apply recyclerViewVodFeed@{
                    layoutManager = LinearLayoutManager(this@recyclerViewVodFeed.context)
                    adapter = VodFeedAdapter(categories) { show ->
                        navigateToVodDetail(this@recyclerViewVodFeed.context, show)
                    }.apply {
                        // PREVENT_WHEN_EMPTY holds back restoring the scroll position until the
                        // adapter has items, so a recreated list can return to where it was once
                        // data arrives.
                        stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                    }
                }
            }
        }
        // Retry reruns the same load; the view model clears the error flag first, which hides this
        // button.
        mBinding?.buttonRetry?.setOnClickListener { viewModel.getVodFeedAsync() }
        //Initialize UI components
        mBinding?.viewHeader?.also { view ->
                    view.findViewById<TextView>(R.id.textview_now_on)?.let { textview ->
                        textview.text = "On Demand"
                    }
                }
        mBinding?.imageviewShareApp?.setOnClickListener { shareApp() }
    }

    override fun onDestroyView() {
        // The binding is dropped before super so the fragment keeps no views past their lifetime.
        mBinding = null
        super.onDestroyView()
    }

    /**
     * One row per category; the tap handler is passed unchanged to each row's inner
     * VodTitleAdapter, so with a null handler poster taps do nothing.
     */
    class VodFeedAdapter(private val categories: List<RemoteAPI.C13VodCategory>,
                         private val itemTappedHandler: ((RemoteAPI.C13VodShow) -> Unit)?
    ) : RecyclerView.Adapter<VodFeedViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VodFeedViewHolder = VodFeedViewHolder(parent)

        override fun onBindViewHolder(holder: VodFeedViewHolder, position: Int) {
            // getOrNull skips an out-of-range position instead of throwing, leaving the row as it
            // was last bound.
            categories.getOrNull(position)?.also { category ->
                holder.itemView.apply {
                    findViewById<TextView>(R.id.textview_vod_category).text = category.title
                    findViewById<View>(R.id.textview_view_all)?.setOnClickListener {
                        // The category goes over as a Gson JSON string under EXTRA_VOD_CATEGORY.
                        // SearchActivity must read the same key and parse the same type.
                        context.startActivity(Intent(this.context, SearchActivity::class.java).putExtra(SearchActivity.EXTRA_VOD_CATEGORY, Gson().toJson(category)))
                    }
                    // Every bind creates a new layout manager and adapter, so a recycled row shows
                    // only the new category's shows.
                    findViewById<RecyclerView>(R.id.recyclerview_vod_category_titles)?.also { recyclerViewVodTitles ->
                        val shows = category.shows
                        recyclerViewVodTitles.apply {
                            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                            // Content changes do not resize the row's RecyclerView, which lets it
                            // skip re-measuring.
                            setHasFixedSize(true)
                            // Nested scrolling is off so the horizontal rows do not take part in
                            // the outer vertical list's scrolling.
                            isNestedScrollingEnabled = false
                            adapter = VodTitleAdapter(shows, itemTappedHandler)
                        }
                    }
                }
            }
        }

        override fun getItemCount(): Int = categories.size
    }

    class VodFeedViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.recycler_vod_category, parent, false))

    class VodTitleAdapter(private val titles: List<RemoteAPI.C13VodShow>,
                          private val itemTappedHandler: ((RemoteAPI.C13VodShow) -> Unit)?
    ) : RecyclerView.Adapter<VodTitleViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VodTitleViewHolder = VodTitleViewHolder(parent)

        override fun onBindViewHolder(holder: VodTitleViewHolder, position: Int) {
            titles.getOrNull(position)?.also { show ->
                holder.itemView.apply {
                    // ifBlank turns an empty or whitespace-only image string into null, so it
                    // follows the same path as a missing one.
                    findViewById<ImageView>(R.id.imageview_vod_title).also { imageView ->
                        // A null url cancels the row's pending load and clears the poster it showed.
                        Picasso.get()
                            .load(show.image?.ifBlank{null})
                            .fit()
                            .centerCrop()
                            .into(imageView)
                    }
                    // The listener is replaced on each bind, so a recycled view reports the show
                    // bound to it now.
                    setOnClickListener { itemTappedHandler?.invoke(show) }
                }
            }
        }

        override fun getItemCount(): Int = titles.size
    }

    class VodTitleViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.recycler_vod_title, parent, false))

    /**
     * Always a single row; a new shows list takes effect only on the next bind. The logo is hidden
     * and the search button shown unless the caller says otherwise.
     */
    class VodHeaderAdapter(var shows: List<RemoteAPI.C13VodShow>, val showLogo: Boolean = false, val showSearchButton: Boolean = true) : RecyclerView.Adapter<VodHeaderViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VodHeaderViewHolder = VodHeaderViewHolder(parent)

        override fun onBindViewHolder(holder: VodHeaderViewHolder, position: Int) {
            holder.itemView.apply {
                val tabLayout = findViewById<TabLayout>(R.id.tab_layout_promoted_titles)
                findViewById<ViewPager2>(R.id.view_pager_promoted_titles)?.also { viewPager ->
                    (viewPager.context as? FragmentActivity)?.also { activity ->
                        viewPager.adapter = PromotedTitlesPagerAdapter(activity, shows)
                        // The mediator adds one tab per page; the empty configure block leaves the
                        // tabs without text or icons.
                        TabLayoutMediator(tabLayout, viewPager) { _, _ ->

                        }.attach()
                    }
                }
                findViewById<View>(R.id.button_search)?.apply {
                    visibility = if (showSearchButton) View.VISIBLE else View.GONE
                    setOnClickListener { navigateToSearch(context) }
                }
                findViewById<View>(R.id.imageview_logo)?.apply {
                    visibility = if (showLogo) View.VISIBLE else View.GONE
                }
            }
        }

        /**
         * The header is always exactly one item.
         */
        override fun getItemCount(): Int = 1
    }

    class VodHeaderViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.recycler_vod_header, parent, false)
    )

    class PromotedTitlesPagerAdapter(fa: FragmentActivity, private val promotedTitles: List<RemoteAPI.C13VodShow>) : FragmentStateAdapter(fa) {

        override fun getItemCount(): Int = promotedTitles.size

        /**
         * Positions come from getItemCount, so the index stays within promotedTitles.
         */
        override fun createFragment(position: Int): Fragment = PromotedTitleFragment.newInstance(promotedTitles[position])
    }
}
