package com.pelreto.rudoplaylist.ui.main

import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.comscore.streaming.AdvertisementMetadata
import com.comscore.streaming.ContentMetadata
import com.comscore.streaming.StreamingAnalytics
import com.pelreto.commons.api.DPSIdManager
import com.pelreto.rudoplaylist.api.playlists.RudoPlaylist
import java.util.UUID

/**
 * 24-hour hours and minutes, for example "20:15".
 */
val shortTimePattern : String = "HH:mm"

/**
 * Each call creates a new random "sid". When no id is available, "dpssid" is an empty string.
 */
fun FragmentActivity.getImaDaiParameters() : Map<String, String> {
    return mapOf(
            Pair("dpssid", DPSIdManager.shared.id(applicationContext) ?: ""),
            Pair("sid", UUID.randomUUID().toString())
    )
}

/**
 * Opens a new playback session on every call. Nothing here keeps or reuses it.
 */
fun logVideo(containsAds:Boolean = false, type:Int, playlist:RudoPlaylist? = null, episodeName:String? = null) {
    val streamingAnalytics = StreamingAnalytics()
    streamingAnalytics.createPlaybackSession()

    // Live content (media type 113) is tagged by station, anything else by episode title.
    val builder : ContentMetadata.Builder = ContentMetadata.Builder()
    builder.mediaType(type).publisherName("tvstation")
    if (type == 113 && playlist != null) {
        builder.stationTitle(playlist.key_live)
    } else {
        builder.episodeTitle(episodeName ?: "")
    }
    val contentMetadata = builder.build()

    if (containsAds) {
        val advertisementbuiler = AdvertisementMetadata.Builder()
        // Ad media type 211, linked to the content metadata.
        advertisementbuiler.mediaType(211).relatedContentMetadata(contentMetadata)
        val adMetadata = advertisementbuiler.build()
        streamingAnalytics.setMetadata(adMetadata)
    }
    streamingAnalytics.setMetadata(contentMetadata)
}

fun Fragment.shareApp() {
    // Intent: Share APP
    try {
        // Devices with no app able to open the link would throw. The failure is logged instead of
        // crashing.
        startActivity(Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://www.tvstation.example/app/download")))
    } catch (e: java.lang.Exception) {
        Log.e("MainFragment", "Browser app not available", e)
    }
}
