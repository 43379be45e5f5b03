/*
 * Holds a VOD show's detail screen as LiveData: the show's extra info, fetched once at creation;
 * the episodes, gathered page by page; a one-shot playback URL; and the loading and error flags
 * the screen reads through AsyncViewModel. All requests run in viewModelScope, so they stop when
 * the ViewModel is cleared. getEpisodesAsync adds the next page, and sortEpisodes resets paging
 * and calls it again, so every later page uses the order it set.
 */
package com.pelreto.rudoplaylist.ui.vod.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelreto.commons.api.EpisodesOrder
import com.pelreto.commons.api.RemoteAPI
import com.pelreto.commons.api.Result
import com.pelreto.rudoplaylist.ui.main.AsyncViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * A show's additional info and its episodes, a page at a time, in episodesOrder.
 */
class VodDetailViewModel(val vodTitle: RemoteAPI.C13VodShow) : ViewModel(), AsyncViewModel {

    override val isLoading = MutableLiveData<Boolean>()
    override val displayingError = MutableLiveData<Boolean>()

    /** The episodes loaded so far; starts empty. */
    val episodes = MutableLiveData<List<RemoteAPI.C13VodEpisode>>(emptyList())
    val showInfo = MutableLiveData<RemoteAPI.ShowAdditionalInfo?>()
    val availableM3u8 = MutableLiveData<String?>()
    var requestedEpisode: RemoteAPI.C13VodEpisode? = null

    var episodesOrder = EpisodesOrder.NEWEST
        private set

    /** The page to load next; null after the last one. */
    private var nextPage: Int? = 0
    private var episodesJob: Job? = null

    init {
        // A show without a key gets no info, and a failed request leaves showInfo null without
        // raising the error flag.
        vodTitle.key?.also { key ->
            viewModelScope.launch {
                (RemoteAPI.shared.getShowInfo(key) as? Result.Success)?.also { showInfo.value = it.data }
            }
        }
    }

    /** Loads the next page; ignored while a page loads or after the last one. */
    fun getEpisodesAsync() {
        val key = vodTitle.key ?: return
        val page = nextPage ?: return
        // Only one page loads at a time, so repeated scroll triggers can't ask for the same page
        // twice.
        if (episodesJob?.isActive == true) return
        episodesJob = viewModelScope.launch {
            displayingError.value = false
            isLoading.value = true
            when (val result = RemoteAPI.shared.getEpisodes(key, page, episodesOrder)) {
                is Result.Success -> {
                    nextPage = result.data.next_page
                    // New episodes are added after the ones already loaded: two pages of five give
                    // 10.
                    episodes.value = episodes.value.orEmpty() + result.data.episodes
                }
                is Result.Error -> displayingError.value = true
            }
            isLoading.value = false
        }
    }

    /** Starts again from the first page in the given order. */
    fun sortEpisodes(order: EpisodesOrder) {
        episodesOrder = order
        // Cancelling first makes the old job inactive, so the isActive check doesn't drop the call
        // below.
        episodesJob?.cancel()
        nextPage = 0
        episodes.value = emptyList()
        getEpisodesAsync()
    }

    fun getM3u8Hack(key: String) {
        viewModelScope.launch {
            when (val result = RemoteAPI.shared.getM3u8(key)) {
                is Result.Success -> {
                    // The URL is set and then cleared at once. Observers that are active now
                    // receive it, while one that attaches later, as after a recreate, sees null
                    // and doesn't start playback again.
                    availableM3u8.value = result.data.url
                    availableM3u8.value = null
                }
                is Result.Error -> displayingError.value = true
            }
        }
    }
}
