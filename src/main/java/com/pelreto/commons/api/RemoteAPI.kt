package com.pelreto.commons.api

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelreto.rudoplaylist.api.playlists.ChannelBlockedRule
import com.pelreto.rudoplaylist.api.playlists.RudoPlaylist
import com.pelreto.rudoplaylist.api.special.network.SpecialResponse
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * Client of the station's API. Every call runs on the IO dispatcher and answers Result.Success
 * with the decoded JSON, or Result.Error for a failed request or an error status.
 */
class RemoteAPI(
    /** The API's address; points at this machine unless set. */
    var baseUrl: String = "http://localhost:8080/"
) {
    companion object {
        val shared = RemoteAPI()
    }

    private val client = OkHttpClient()
    private val gson = Gson()

    data class DPSIdResponse(val dpssid: String?)

    data class ChannelEpg(val key_live: String?, val events: List<EpgEvent>?)

    /** beginTime and endTime are ISO-8601 date-times. */
    data class EpgEvent(
        val title: String?,
        val episodeTitle: String?,
        val beginTime: String? = null,
        val endTime: String? = null
    )

    data class NowPlayingItem(
        val description: String?,
        val duration: Int?,
        val image: String?,
        val active: Boolean?,
        val localDisplayTime: String?
    )

    data class C13VodCategory(val title: String?, val shows: List<C13VodShow>)

    data class C13VodShow(
        val key: String?,
        val title: String?,
        val image: String?,
        val image_horizontal: String?,
        var description: String?
    )

    data class C13VodEpisode(val key: String?, val title: String?, val duration: String?, val image: String?) {
        /** Tells the API of one more view of this episode. */
        fun count(scope: CoroutineScope) {
            key?.let { scope.launch { shared.countView(it) } }
        }
    }

    data class EpisodesPage(val episodes: List<C13VodEpisode>, val next_page: Int?)

    data class ShowAdditionalInfo(val title: String?, val description: String?)

    data class M3u8Response(val url: String?)

    data class ViewCount(val views: Int)

    suspend fun getDPSId(): Result<DPSIdResponse> = call("dpsid")

    suspend fun getActivePlaylists(): Result<List<RudoPlaylist>> = call("playlists")

    suspend fun getEpg(): Result<List<ChannelEpg>> = call("epg")

    suspend fun getBlockingRules(keyLive: String): Result<List<ChannelBlockedRule>> =
        call("playlists/$keyLive/rules")

    suspend fun getVodFeed(): Result<List<C13VodCategory>> = call("vod/feed")

    suspend fun getShowInfo(showKey: String): Result<ShowAdditionalInfo> = call("vod/shows/$showKey")

    suspend fun getEpisodes(showKey: String, page: Int, order: EpisodesOrder): Result<EpisodesPage> =
        call("vod/shows/$showKey/episodes?page=$page&order=${order.name.lowercase(Locale.ROOT)}")

    suspend fun getM3u8(episodeKey: String): Result<M3u8Response> = call("vod/episodes/$episodeKey/m3u8")

    suspend fun countView(episodeKey: String): Result<ViewCount> = call("vod/episodes/$episodeKey/views", post = true)

    suspend fun getSpecial(): Result<SpecialResponse> = call("special")

    private suspend inline fun <reified T> call(path: String, post: Boolean = false): Result<T> =
        withContext(Dispatchers.IO) {
            try {
                val request = Request.Builder().url(baseUrl.trimEnd('/') + "/" + path)
                    .apply { if (post) post(RequestBody.create(null, ByteArray(0))) }
                    .build()
                client.newCall(request).execute().use { response ->
                    if (!response.isSuccessful) {
                        Result.Error(IOException("HTTP ${response.code()} for $path"))
                    } else {
                        Result.Success(gson.fromJson<T>(response.body()!!.charStream(), object : TypeToken<T>() {}.type))
                    }
                }
            } catch (e: Exception) {
                Result.Error(e)
            }
        }
}
