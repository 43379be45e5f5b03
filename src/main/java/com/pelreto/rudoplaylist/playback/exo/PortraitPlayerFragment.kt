package com.pelreto.rudoplaylist.playback.exo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.PlayerView
import com.pelreto.rudoplaylist.api.playlists.RudoPlaylist
import com.pelreto.rudoplaylist.utils.RudoPlaylistUserAgent

/**
 * Plays one HLS address in a PlayerView: a channel's stream, or an episode's.
 */
class PortraitPlayerFragment : Fragment() {

    var player: ExoPlayer? = null
        private set

    /** What initializePlayer plays. */
    var mediaUrl: String? = null

    private var playerView: PlayerView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        PlayerView(inflater.context).also {
            playerView = it
            it.player = player
        }

    fun setMedia(playlist: RudoPlaylist) {
        releasePlayer()
        mediaUrl = playlist.stream
        initializePlayer()
    }

    /** Starts playing mediaUrl; does nothing while a player is there or without a URL. */
    fun initializePlayer() {
        val url = mediaUrl ?: return
        if (player != null) return
        val context = context ?: return
        val dataSourceFactory = DefaultHttpDataSource.Factory()
            .setUserAgent(RudoPlaylistUserAgent.shared.agent(context))
        player = ExoPlayer.Builder(context)
            .setMediaSourceFactory(DefaultMediaSourceFactory(dataSourceFactory))
            .build()
            .also {
                playerView?.player = it
                it.setMediaItem(MediaItem.fromUri(url))
                it.playWhenReady = true
                it.prepare()
            }
    }

    fun releasePlayer() {
        playerView?.player = null
        player?.release()
        player = null
    }

    override fun onDestroyView() {
        releasePlayer()
        playerView = null
        super.onDestroyView()
    }
}
