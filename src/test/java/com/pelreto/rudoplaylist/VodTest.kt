/*
 * Robolectric tests of the VOD tab. They cover the category feed and its title rows, opening a
 * show's detail, the view-all list and search, the retry path, and the promoted-titles header. The
 * activity is built lazily per test and switched to the VOD tab, then waits until the feed list
 * exists. The feed counts as loaded once the second category's nested list holds two titles. Some
 * tests drive adapters directly to check binding cases the feed doesn't reach.
 */
package com.pelreto.rudoplaylist

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.pelreto.commons.api.RemoteAPI
import com.pelreto.rudoplaylist.ui.vod.VodFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1000dp")
class VodTest {

    private val stub = Stub.use()
    private val activity by lazy {
        Robolectric.buildActivity(MainActivity::class.java).setup().visible().get().apply {
            // The feed view exists only after the tab's fragment is shown, hence the wait below.
            findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_vod
            waitUntil { findViewById<View?>(R.id.recycler_view_vod_feed) != null }
        }
    }
    private val feed get() = activity.findViewById<RecyclerView>(R.id.recycler_view_vod_feed)
    private fun category(position: Int) = feed.findViewHolderForAdapterPosition(position)?.itemView

    private fun showFeed() = waitUntil {
        (category(1)?.findViewById<RecyclerView>(R.id.recyclerview_vod_category_titles)?.adapter?.itemCount ?: 0) == 2
    }

    @Test
    fun feedShowsCategoriesWithTitlesAndATitleOpensItsDetail() {
        showFeed()
        assertEquals(2, feed.adapter!!.itemCount)
        assertEquals("Series", category(0)!!.findViewById<TextView>(R.id.textview_vod_category).text)
        val titles = category(0)!!.findViewById<RecyclerView>(R.id.recyclerview_vod_category_titles)
        // The second title opens DetailActivity with the VOD action and the show as JSON.
        titles.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, detail.component!!.className)
        assertEquals(DetailActivity.ACTION_VOD, detail.action)
        val show = Gson().fromJson(detail.getStringExtra(DetailActivity.EXTRA_VOD_TITLE), RemoteAPI.C13VodShow::class.java)
        assertEquals("socias", show.key)

        // A title row recycled for a show with a blank image drops the poster it showed.
        val shows = listOf(RemoteAPI.C13VodShow("los-80", "Los 80", stub.baseUrl() + "img/los-80.png", null, null), show.copy(image = " "))
        val adapter = VodFragment.VodTitleAdapter(shows, null)
        // Attached to the activity so the row gets laid out, because fit() waits for a measured
        // size before it loads.
        val row = adapter.onCreateViewHolder(feed, 0).also { activity.setContentView(it.itemView) }
        val poster = row.itemView.findViewById<ImageView>(R.id.imageview_vod_title)
        adapter.onBindViewHolder(row, 0)
        waitUntil { poster.drawable != null }
        adapter.onBindViewHolder(row, 1)
        assertEquals(null, poster.drawable)
    }

    @Test
    fun viewAllListsTheCategoryAndSearchFindsTitles() {
        showFeed()
        // View all opens SearchActivity, listing that category's titles.
        category(1)!!.findViewById<View>(R.id.textview_view_all).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, intent.component!!.className)

        val search = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().visible().get()
        val results = search.findViewById<RecyclerView>(R.id.recycler_view_search_results)
        assertEquals("Documentales", search.findViewById<TextView>(R.id.textview_search_title).text)
        assertEquals(2, results.adapter!!.itemCount)

        // SOCIA matches socias, so the filter ignores case.
        search.findViewById<EditText>(R.id.edittext_search).setText("SOCIA")
        waitUntil { results.adapter!!.itemCount == 1 }
        // A layout pass gives the filtered list its holders before one is tapped.
        results.layout(0, 0, results.width, results.height)
        results.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("socias", Gson().fromJson(shadowOf(search).nextStartedActivity.getStringExtra(DetailActivity.EXTRA_VOD_TITLE), RemoteAPI.C13VodShow::class.java).key)

        search.findViewById<EditText>(R.id.edittext_search).setText("nada")
        // A query with no match empties the list.
        waitUntil { results.adapter!!.itemCount == 0 }
    }

    @Test
    fun apiErrorShowsRetryAndRetryLoads() {
        val retry = { activity.findViewById<View>(R.id.button_retry) }
        retryAfterAnError(retry) { showFeed() }
        // Once the feed has loaded, the retry button is hidden again.
        assertEquals(View.GONE, retry().visibility)
    }

    @Test
    fun promotedTitlesHeaderHasAPageATitle() {
        val shows = listOf(RemoteAPI.C13VodShow("los-80", "Los 80", null, null, null), RemoteAPI.C13VodShow("socias", "Socias", null, null, null))
        // The header adapter is tested in a list of its own, with two shows.
        val header = RecyclerView(activity).apply {
            layoutManager = androidx.recyclerview.widget.LinearLayoutManager(activity)
            adapter = com.pelreto.rudoplaylist.ui.vod.VodFragment.VodHeaderAdapter(shows)
        }
        activity.setContentView(header)
        waitUntil { header.findViewHolderForAdapterPosition(0) != null }
        val row = header.findViewHolderForAdapterPosition(0)!!.itemView
        // There is one pager page and one tab per show, and the header's search button opens
        // SearchActivity.
        assertEquals(2, row.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager_promoted_titles).adapter!!.itemCount)
        assertEquals(2, row.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout_promoted_titles).tabCount)
        row.findViewById<View>(R.id.button_search).performClick()
        assertEquals(SearchActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
