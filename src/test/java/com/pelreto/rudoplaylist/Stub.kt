/*
 * Shared test helpers: one API server for the whole test JVM, with RemoteAPI pointed at it, and
 * waits that drive the main looper.
 */
package com.pelreto.rudoplaylist

import android.os.Looper
import android.view.View
import com.pelreto.commons.api.RemoteAPI
import com.squareup.picasso.PicassoProvider
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stub.StubApiServer

/** The API stub, started once, with the app's API pointed at it (as the device's setting would). */
object Stub {
    /**
     * Port 0 picks a free port, and the server starts only on first use.
     */
    val server: StubApiServer by lazy { StubApiServer.start(0) }

    fun use(failing: Boolean = false): StubApiServer {
        // Reset on every use, so a failing setting doesn't carry over into a later test.
        server.setFailing(failing)
        RemoteAPI.shared.baseUrl = server.baseUrl()
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        return server
    }
}

/** Runs the main looper, and its clock, until the condition holds (10 s of real time at most). */
fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met in time" }
        // Advancing looper time runs timed main-thread work, and the sleep gives network threads
        // time to answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(10)
    }
}

/** While the stub fails the retry button shows; once it answers again, a tap on retry loads. */
fun retryAfterAnError(retry: () -> View?, loaded: () -> Unit) {
    Stub.server.setFailing(true)
    waitUntil { retry()?.visibility == View.VISIBLE }
    Stub.server.setFailing(false)
    retry()!!.performClick()
    loaded()
}
