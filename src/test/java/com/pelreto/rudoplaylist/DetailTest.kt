/*
 * Robolectric tests of a VOD show's detail screen, built from an intent that carries the show as
 * JSON and run against the API stub. The list is a ConcatAdapter of a header, the episode rows and
 * a loading footer. Helpers find rows by adapter position and wait for the episode adapter to hold
 * a given count. The tests cover paging, re-sorting through the picker dialog, playing an episode,
 * and recovering from API errors.
 */
package com.pelreto.rudoplaylist

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.comscore.streaming.ContentMetadata
import com.comscore.streaming.StreamingAnalytics
import com.google.gson.Gson
import com.pelreto.commons.api.RemoteAPI
import com.pelreto.rudoplaylist.playback.vod.RudoEpisode
import com.pelreto.rudoplaylist.ui.vod.detail.LoadingFooterAdapter
import com.pelreto.rudoplaylist.ui.vod.detail.VodDetailFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DetailTest {

    /**
     * Stub.use() runs for every test instance and turns failing off, so a test that left the
     * server failing doesn't affect the next one.
     */
    private val stub = Stub.use()
    /**
     * The wide image points at the stub's /img/ path, so its hit count shows whether the header
     * loaded it.
     */
    private val show = RemoteAPI.C13VodShow("los-80", "Los 80", null, stub.baseUrl() + "img/los-80-wide.png", "Una familia chilena.")
    private fun intent(action: String) = Intent(RuntimeEnvironment.getApplication(), DetailActivity::class.java)
        .setAction(action).putExtra(DetailActivity.EXTRA_VOD_TITLE, Gson().toJson(show))
    /**
     * Lazy, so a test can set the server failing before the activity makes its first request.
     */
    private val controller by lazy { Robolectric.buildActivity(DetailActivity::class.java, intent("vod")).setup().visible() }
    private val activity get() = controller.get()
    private val list get() = activity.findViewById<RecyclerView>(R.id.recycler_view_vod_title_episodes)
    private val episodes get() = (list.adapter as ConcatAdapter).adapters[1] as VodDetailFragment.VodEpisodesAdapter
    private fun row(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView

    private fun showEpisodes(count: Int) = waitUntil { list.adapter != null && episodes.itemCount == count }
    /**
     * Position 1 is the footer only while no episode rows are listed, as after a failed first
     * page.
     */
    private fun retry() = list.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<View>(R.id.button_retry)

    private fun openPicker(): AlertDialog {
        val shown = ShadowDialog.getLatestDialog()
        row(0).findViewById<Button>(R.id.button_sort_episodes).performClick()
        // The dialog shown before the tap is remembered, so an older dialog isn't taken for the
        // picker.
        waitUntil { ShadowDialog.getLatestDialog().let { it != null && it != shown } }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun showsHeaderAndLoadsEpisodesPageByPage() {
        showEpisodes(5)
        waitUntil { row(0).findViewById<TextView>(R.id.text_view_vod_title_description).text.startsWith("La vida de la familia") }
        waitUntil { stub.hits("/img/los-80-wide.png") > 0 }
        assertEquals("Capítulo 12", episodes.episodes!![0].title)

        // Scrolling to the end makes the list ask for the next page, which takes it from 5
        // episodes to 10.
        repeat(20) { list.scrollBy(0, 100) }
        showEpisodes(10)
    }

    @Test
    fun sortingReloadsInTheChosenOrder() {
        showEpisodes(5)
        openPicker()
        controller.recreate() // the open picker is restored with the screen
        showEpisodes(5)
        // Item 1 of the picker puts the oldest first, so the list starts again at Capítulo 1.
        openPicker().listView.performItemClick(null, 1, 1)
        waitUntil { episodes.episodes?.firstOrNull()?.title == "Capítulo 1" }
        assertEquals((1..5).map { "Capítulo $it" }, episodes.episodes!!.take(5).map { it.title })
        assertEquals("Más antiguos", row(0).findViewById<Button>(R.id.button_sort_episodes).text)
    }

    @Test
    fun tappingAnEpisodeCountsItAndPlaysItsM3u8() {
        showEpisodes(5)
        val views = stub.views("los-80-12")
        row(1).performClick()
        // The tap posts a view for the episode and starts playback once the URL arrives.
        waitUntil { stub.views("los-80-12") == views + 1 && shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals("Capítulo 12", (StreamingAnalytics.lastMetadata as ContentMetadata).values["episodeTitle"])

        val playback = shadowOf(activity).nextStartedActivity
        assertEquals(PlaybackActivity::class.java.name, playback.component!!.className)
        val episode = Gson().fromJson(playback.getStringExtra("vod"), RudoEpisode::class.java)
        // The server builds the URL from the request's Host header; baseUrl() ends in a slash, so
        // both forms match.
        assertEquals("${stub.baseUrl()}hls/los-80-12/index.m3u8", episode.url)
        controller.recreate()
        waitUntil { list.adapter != null && episodes.itemCount > 0 }
        // The one-shot URL isn't delivered again after recreation, so no second playback starts.
        assertEquals(null, shadowOf(activity).peekNextStartedActivity())

        val player = Robolectric.buildActivity(PlaybackActivity::class.java, playback).setup().get()
        assertEquals("Capítulo 12", player.title)
        // A fetched segment and a playing player together show that playback really began.
        waitUntil { stub.hits("/hls/los-80-12/segment0.ts") > 0 && player.playerFragment!!.player!!.isPlaying }
    }

    @Test
    fun apiErrorShowsRetryInTheFooterAndRetryLoads() {
        retryAfterAnError(::retry) { showEpisodes(5) }

        // A footer bound again in the loading state hides the retry button it showed.
        val footer = LoadingFooterAdapter(null).apply { displayingError = true }
        val holder = footer.onCreateViewHolder(list, 0)
        footer.onBindViewHolder(holder, 0)
        holder.itemView.findViewById<View>(R.id.button_retry).performClick()
        footer.onBindViewHolder(holder, 0)
        assertEquals(View.GONE, holder.itemView.findViewById<View>(R.id.button_retry).visibility)
    }

    @Test
    fun aReloadAfterAnErrorClearsTheFooterError() {
        // Set before the lazy activity exists, so even the first page fails.
        Stub.server.setFailing(true)
        waitUntil { retry()?.visibility == View.VISIBLE }
        Stub.server.setFailing(false)
        // Re-sorting reloads from the first page and clears the error, so the failed footer
        // doesn't stop paging.
        openPicker().listView.performItemClick(null, 0, 0)
        // The footer, loading again, may ask for the next page at once.
        waitUntil { list.adapter != null && episodes.itemCount >= 5 }
        repeat(20) { list.scrollBy(0, 100) }
        waitUntil { episodes.itemCount >= 10 }
    }

    @Test
    fun closeSearchAndOtherActions() {
        activity.findViewById<View>(R.id.button_search).performClick()
        assertEquals(SearchActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.findViewById<View>(R.id.button_close).performClick()
        assertTrue(activity.isFinishing)
        assertThrows(Exception::class.java) { Robolectric.buildActivity(DetailActivity::class.java, intent("live")).setup() }
    }
}
