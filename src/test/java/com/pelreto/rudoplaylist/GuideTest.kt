/*
 * Robolectric tests of the live guide screen, run against the API stub. They cover what each
 * channel row shows and what selecting a channel switches: media, banner, separator and analytics.
 * They also cover a blocked channel, a channel chosen by navigation argument, share and
 * picture-in-picture, and the retry path. The activity is built lazily once per test. Rows and
 * their nested event lists are found by adapter position, which needs them laid out, so the
 * helpers force a layout while they wait.
 */
package com.pelreto.rudoplaylist

import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.comscore.streaming.AdvertisementMetadata
import com.comscore.streaming.ContentMetadata
import com.comscore.streaming.StreamingAnalytics
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.gson.Gson
import com.pelreto.commons.api.RemoteAPI
import com.pelreto.commons.api.Result
import com.pelreto.rudoplaylist.api.playlists.RudoPlaylist
import com.pelreto.rudoplaylist.playback.exo.PortraitPlayerFragment
import com.pelreto.rudoplaylist.ui.main.EpgEventAdapter
import com.pelreto.rudoplaylist.ui.main.MainFragment
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1000dp")
class GuideTest {

    private val stub = Stub.use()
    private val activity by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().visible().get() }
    private val guide get() = activity.findViewById<RecyclerView>(R.id.recycler_epg)
    private val fragment get() = activity.castPrimaryNavigationFragment<MainFragment>()!!
    private val player get() = fragment.childFragmentManager.findFragmentById(R.id.fragment_portrait_player) as PortraitPlayerFragment

    private fun row(position: Int) = guide.findViewHolderForAdapterPosition(position)!!.itemView
    private fun events(position: Int) = guide.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<RecyclerView>(R.id.recycler_epg_events)
    private fun event(row: Int, position: Int) = events(row)!!.findViewHolderForAdapterPosition(position)!!.itemView

    private fun showGuide() {
        waitUntil { guide.adapter?.itemCount == 3 && fragment.rudoMediaManager.media != null }
        // Nested lists get holders only after a layout pass, so layout is forced on each check
        // until row 0 has more than one event.
        waitUntil { guide.layout(0, 0, guide.width, guide.height); (events(0)?.adapter?.itemCount ?: 0) > 1 }
    }

    private fun select(position: Int, key: String) {
        row(position).performClick()
        waitUntil { fragment.rudoMediaManager.media?.playlist?.key_live == key && player.player?.isPlaying == true }
    }

    @Test
    fun rowsShowEventsNotEndedOrThePlaceholder() {
        showGuide()
        val under = event(0, 0)
        val time = under.findViewById<TextView>(R.id.textview_epg_event_time).text.split(" - ")
        val now = DateTime.now().toString("HH:mm")
        // HH:mm strings sort in time order. The second test covers an event that crosses midnight:
        // for 23:00 - 01:00 at 23:30, 23:30 < 01:00 fails but 01:00 <= 23:00 holds.
        assertTrue(time[0] <= now && (now < time[1] || time[1] <= time[0]))
        val progress = under.findViewById<ProgressBar>(R.id.progressbar_epg_event)
        assertEquals(View.VISIBLE, progress.visibility)
        // The stub lays each daily schedule over yesterday, today and tomorrow, so channel 13 has
        // an event covering the current time.
        val epg = (runBlocking { RemoteAPI.shared.getEpg() } as Result.Success).data.first { it.key_live == "13" }.events!!
        val millis = System.currentTimeMillis()
        val (begin, end) = epg.map { DateTime(it.beginTime).millis to DateTime(it.endTime).millis }.first { millis in it.first until it.second }
        // The expected progress is the share of the event already elapsed: 15 minutes into an
        // hour-long event gives 25, within 1 point.
        assertEquals(100.0 * (millis - begin) / (end - begin), progress.progress.toDouble(), 1.0)

        // A row with no events shows a single placeholder with a title and subtitle but no time.
        assertEquals(1, events(2)!!.adapter!!.itemCount)
        val placeholder = event(2, 0)
        assertEquals("13 Deportes", placeholder.findViewById<TextView>(R.id.textview_epg_event_title).text)
        assertEquals("Fútbol en vivo", placeholder.findViewById<TextView>(R.id.textview_epg_event_subtitle).text)
        assertEquals(View.GONE, placeholder.findViewById<View>(R.id.textview_epg_event_time).visibility)

        // An event that has started and has no length shows no progress.
        val instant = DateTime.now().toString()
        val adapter = EpgEventAdapter(listOf(RemoteAPI.EpgEvent("Avance", null, instant, instant)), null, null)
        val holder = adapter.onCreateViewHolder(guide, 0).also { adapter.onBindViewHolder(it, 0) }
        assertEquals(View.GONE, holder.itemView.findViewById<View>(R.id.progressbar_epg_event).visibility)
    }

    @Test
    fun selectingAChannelSwitchesMediaBorderBannerAndAnalytics() {
        showGuide()
        val banner = activity.findViewById<View>(R.id.layout_banner_container)
        // The first channel shows the banner with an ad view inside it.
        assertEquals(View.VISIBLE, banner.visibility)
        assertTrue(activity.findViewById<FrameLayout>(R.id.view_banner_container).getChildAt(0) is AdManagerAdView)

        // Choosing row 1 moves playback to 13c's live stream, hides the banner, and tags both the
        // content metadata and the last ad metadata with 13c.
        select(1, "13c")
        assertTrue(player.mediaUrl!!.endsWith("/hls/live-13c/index.m3u8"))
        assertEquals(View.GONE, banner.visibility)
        assertEquals("13c", (StreamingAnalytics.lastMetadata as ContentMetadata).values["stationTitle"])
        val ad = StreamingAnalytics.playedMetadata.last() as AdvertisementMetadata
        assertEquals("13c", ad.relatedContentMetadata!!.values["stationTitle"])
        // The selected row hides its separator while the others keep theirs; layout is forced so
        // the rows are bound again.
        waitUntil { guide.layout(0, 0, guide.width, guide.height); row(1).findViewById<View>(R.id.view_separator).visibility == View.GONE }
        assertEquals(View.VISIBLE, row(0).findViewById<View>(R.id.view_separator).visibility)
    }

    @Test
    fun blockedChannelShowsTheReasonAndReleasesThePlayer() {
        showGuide()
        // A blocked channel shows its reason and releases the player, leaving its player field
        // null.
        row(2).performClick()
        waitUntil { activity.findViewById<View>(R.id.container_channel_blocked).visibility == View.VISIBLE }
        assertEquals("Sin derechos de transmisión", activity.findViewById<TextView>(R.id.text_view_channel_blocked_reason).text)
        assertEquals(null, player.player)
    }

    @Test
    fun playlistArgumentSelectsThatChannel() {
        showGuide()
        // The JSON is compared after a round trip, so the playlist the guide ends up playing must
        // equal the argument field for field.
        val json = Gson().toJson(RudoPlaylist("13c", "13 Cultura", null, null, null, null, Stub.server.baseUrl() + "hls/live-13c/index.m3u8"))
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // Navigating to the guide with a playlist argument selects that channel, and the guide
        // still lists three rows.
        navHost.navController.navigate(R.id.navigation_guide, bundleOf("playlist" to json))
        waitUntil { fragment.rudoMediaManager.media?.playlist?.key_live == "13c" && guide.adapter?.itemCount == 3 }
        assertEquals(json, Gson().toJson(fragment.rudoMediaManager.media!!.playlist))
    }

    @Test
    fun shareAndPictureInPicture() {
        activity.findViewById<View>(R.id.imageview_share_app).performClick()
        val share = shadowOf(activity).nextStartedActivity
        // Sharing opens an ACTION_VIEW intent that has a data URI.
        assertEquals(Intent.ACTION_VIEW, share.action)
        assertNotNull(share.data)

        // The activity copies its picture-in-picture state into the application's isRunningInPiP
        // value, in both directions.
        activity.onPictureInPictureModeChanged(true, Configuration())
        assertEquals(true, RudoPlaylistApplication.shared.isRunningInPiP.value)
        activity.onPictureInPictureModeChanged(false, Configuration())
        assertEquals(false, RudoPlaylistApplication.shared.isRunningInPiP.value)
    }

    @Test
    fun apiErrorShowsRetryAndRetryLoads() {
        // Looked up again on each call, since the button is read both before and after the reload.
        val retry = { activity.findViewById<View>(R.id.button_retry_epg) }
        retryAfterAnError(retry) { showGuide() }
        assertEquals(View.GONE, retry().visibility)
    }
}
