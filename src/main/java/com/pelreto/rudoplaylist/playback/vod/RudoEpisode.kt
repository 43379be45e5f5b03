package com.pelreto.rudoplaylist.playback.vod

import com.pelreto.rudoplaylist.api.playlists.RudoPlaylist

/**
 * What a player plays: an on-demand episode, or a live channel (playlist not null).
 */
data class RudoEpisode(val title: String?, val image: String?, val url: String?, val playlist: RudoPlaylist?) {
    var subtitle: String? = null
}
