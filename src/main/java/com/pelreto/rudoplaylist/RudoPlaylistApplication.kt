package com.pelreto.rudoplaylist

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.pelreto.rudoplaylist.playback.vod.RudoEpisode
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class RudoPlaylistApplication : Hilt_RudoPlaylistApplication() {

    companion object {
        lateinit var shared: RudoPlaylistApplication
            private set
    }

    /** Follows the picture-in-picture state of MainActivity. */
    val isRunningInPiP = MutableLiveData(false)

    /** What a cast receiver plays, or null without a cast session. */
    var remoteMedia: RudoEpisode? = null

    override fun onCreate() {
        shared = this
        super.onCreate()
    }
}
