package com.pelreto.rudoplaylist

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelreto.commons.api.DPSIdManager
import com.pelreto.commons.api.RemoteAPI
import com.pelreto.commons.api.Result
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
        waitUntil { guide.adapter?.itemCount == 3 && DPSIdManager.shared.id(context) != null }

        assertEquals(2, activity.findViewById<BottomNavigationView>(R.id.nav_view).menu.size())
        assertEquals(dpsCalls + 1, stub.hits("/dpsid"))
        waitUntil { activity.findViewById<View>(R.id.compact_player).visibility == View.VISIBLE }
        assertEquals("Festival de Viña", activity.findViewById<android.widget.TextView>(R.id.textview_player_title).text)
    }

    @Test
    fun storedDpsIdSkipsTheCallAndAnErrorStoresNone() {
        val stub = Stub.use()
        DPSIdManager.shared.save("stored", context)
        val dpsCalls = stub.hits("/dpsid")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(dpsCalls, stub.hits("/dpsid"))
        assertEquals("stored", DPSIdManager.shared.id(context))

        context.getSharedPreferences("defaultPreferences", 0).edit().clear().commit()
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        waitUntil { stub.hits("/special") == calls + 2 }
    }

    @Test
    fun missingResourceGivesError() {
        Stub.use()
        assertTrue(runBlocking { RemoteAPI.shared.getShowInfo("no-such-show") } is Result.Error)
        assertTrue(runBlocking { RemoteAPI.shared.getShowInfo("socias") } is Result.Success)
    }
}
