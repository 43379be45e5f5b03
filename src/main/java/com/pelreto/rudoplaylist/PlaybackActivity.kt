package com.pelreto.rudoplaylist

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.pelreto.rudoplaylist.playback.exo.PortraitPlayerFragment
import com.pelreto.rudoplaylist.playback.vod.RudoEpisode

/**
 * Plays the RudoEpisode that comes as JSON in the extra "vod", with the action "vod".
 */
class PlaybackActivity : AppCompatActivity() {

    companion object {
        const val ACTION_VOD = "vod"
        const val EXTRA_VOD = "vod"
    }

    val playerFragment get() = supportFragmentManager.findFragmentById(android.R.id.content) as? PortraitPlayerFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, PortraitPlayerFragment())
                .commitNow()
        }
        if (intent.action == ACTION_VOD) {
            val episode = Gson().fromJson(intent.getStringExtra(EXTRA_VOD), RudoEpisode::class.java)
            title = episode.title
            playerFragment?.apply {
                mediaUrl = episode.url
                initializePlayer()
            }
        }
    }
}
