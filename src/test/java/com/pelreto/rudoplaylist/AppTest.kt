/*
 * Robolectric tests of the main screen, run against the shared API stub. They cover what a cold
 * start shows, when the DPS id is fetched or kept, the timed reload of the special event, and
 * helpers called directly: bindings, adapters, ad parameters and the user agent. The stub server's
 * counters carry over from earlier tests, so each test reads a count first and asserts on the
 * difference. waitUntil and idleFor move main-looper time forward.
 */
package com.pelreto.rudoplaylist

import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelreto.commons.api.DPSIdManager
import com.pelreto.commons.api.NewsItem
import com.pelreto.commons.api.RemoteAPI
import com.pelreto.commons.api.Result
import com.pelreto.rudoplaylist.databinding.*
import com.pelreto.rudoplaylist.ui.main.MainFragment
import com.pelreto.rudoplaylist.ui.main.getImaDaiParameters
import com.pelreto.rudoplaylist.utils.RudoPlaylistUserAgent
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppTest {

    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun startShowsNavigationGuideSpecialAndStoresOneDpsId() {
        val stub = Stub.use()
        val dpsCalls = stub.hits("/dpsid")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val guide = activity.findViewById<RecyclerView>(R.id.recycler_epg)
        // Three guide rows and a saved id together mean the start has finished.
        waitUntil { guide.adapter?.itemCount == 3 && DPSIdManager.shared.id(context) != null }

        assertEquals(2, activity.findViewById<BottomNavigationView>(R.id.nav_view).menu.size())
        // A start with no stored id asks for one exactly once.
        assertEquals(dpsCalls + 1, stub.hits("/dpsid"))
        waitUntil { activity.findViewById<View>(R.id.compact_player).visibility == View.VISIBLE }
        assertEquals("Festival de Viña", activity.findViewById<TextView>(R.id.textview_player_title).text)
    }

    @Test
    fun storedDpsIdSkipsTheCallAndAnErrorStoresNone() {
        val stub = Stub.use()
        DPSIdManager.shared.save("stored", context)
        val dpsCalls = stub.hits("/dpsid")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // A call that must not happen gives nothing to wait for, so one second of looper time
        // passes instead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(dpsCalls, stub.hits("/dpsid"))
        assertEquals("stored", DPSIdManager.shared.id(context))

        // Clearing this preferences file drops the saved id, so the next start has to ask again.
        context.getSharedPreferences("defaultPreferences", 0).edit().clear().commit()
        // This is the same server, now failing, so the stub reference above still counts its
        // calls.
        Stub.use(failing = true)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitUntil { stub.hits("/dpsid") == dpsCalls + 1 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(null, DPSIdManager.shared.id(context))
    }

    @Test
    fun specialEventIsLoadedAgainEveryMinute() {
        val stub = Stub.use()
        val calls = stub.hits("/special")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitUntil { stub.hits("/special") == calls + 1 }
        // Sixty seconds of looper time are enough for one more scheduled reload, with no real wait
        // of that length.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        waitUntil { stub.hits("/special") == calls + 2 }
    }

    @Test
    fun publicHelpersWorkAsCalled() {
        Stub.use()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val inflater = activity.layoutInflater
        // Each generated binding's static inflate(LayoutInflater) is called by reflection, so any
        // layout that can't inflate fails the test.
        listOf(ActivityDetailBinding::class.java, FragmentVodBinding::class.java, FragmentVodDetailBinding::class.java,
            MainActivityBinding::class.java, MainFragmentBinding::class.java, RecyclerHomeItemBinding::class.java,
            RecyclerVodCategoryBinding::class.java, RecyclerVodDetailHeaderBinding::class.java, RecyclerVodEpisodeBinding::class.java
        ).forEach { it.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) }

        val parent = FrameLayout(activity)
        // Creates a holder of view type 0 and binds position 0, giving the row to inspect.
        fun <VH : RecyclerView.ViewHolder> RecyclerView.Adapter<VH>.row() =
            onCreateViewHolder(parent, 0).also { onBindViewHolder(it, 0) }.itemView
        // 3725 s is 1 h 2 min 5 s, shown as 01:02:05, and the bold tags are stripped from the
        // title.
        val played = MainFragment.RecentlyPlayedAdapter(listOf(RemoteAPI.NowPlayingItem("<b>Tema</b>", 3725, null, null, null))) {}.row()
        assertEquals("01:02:05", played.findViewById<TextView>(R.id.textview_recently_played_time).text)
        assertEquals("Tema", played.findViewById<TextView>(R.id.textview_recently_played_title).text.toString())
        // An item whose fourth field is true shows AHORA in place of a time.
        val now = MainFragment.NowPlayingScheduleAdapter(listOf(RemoteAPI.NowPlayingItem("Ahora", 0, null, true, null)), null).row()
        assertEquals("AHORA", now.findViewById<TextView>(R.id.textview_time).text)
        val news = MainFragment.NewsFeedAdapter(listOf(NewsItem("Deportes", "Gol", null))) {}.row()
        assertEquals("Deportes", news.findViewById<TextView>(R.id.textview_news_item_category).text)

        DPSIdManager.shared.save("dps", context)
        val first = activity.getImaDaiParameters()
        assertEquals("dps", first["dpssid"])
        // dpssid comes from the saved id, while sid is different on every call.
        assertTrue(first["sid"] != activity.getImaDaiParameters()["sid"])
        val agent = RudoPlaylistUserAgent.shared.agent(context)
        // The agent carries the video-player source and is the same on a second call.
        assertTrue(agent.contains("-Source: VideoPlayer") && agent == RudoPlaylistUserAgent.shared.agent(context))
    }

    @Test
    fun missingResourceGivesError() {
        Stub.use()
        // The stub answers an unknown show with 404, which the API returns as an Error.
        assertTrue(runBlocking { RemoteAPI.shared.getShowInfo("no-such-show") } is Result.Error)
        assertTrue(runBlocking { RemoteAPI.shared.getShowInfo("socias") } is Result.Success)
    }
}
