package com.pelreto.rudoplaylist.ui.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelreto.commons.api.RemoteAPI
import com.pelreto.commons.api.Result
import com.pelreto.rudoplaylist.api.playlists.ChannelBlockedRule
import com.pelreto.rudoplaylist.api.playlists.RudoPlaylist
import com.pelreto.rudoplaylist.utils.USER_TIMEZONE
import kotlinx.coroutines.launch
import org.joda.time.LocalTime

class MainViewModel : ViewModel() {

    val isLoading = MutableLiveData<Boolean>()
    val isDisplayingError = MutableLiveData<Boolean>()

    /** The selected channel. */
    val playlist = MutableLiveData<RudoPlaylist?>()
    val activePlaylists = MutableLiveData<List<RudoPlaylist>?>()
    val globalEpg = MutableLiveData<List<RemoteAPI.ChannelEpg?>?>()

    /** The selected channel's rule that covers the current time, or null. */
    val channelBlockedRule = MutableLiveData<ChannelBlockedRule?>()

    /** The active channels, then the EPG: each new channel list is shown without EPG until it comes. */
    fun getActivePlaylistAsync() {
        viewModelScope.launch {
            load { RemoteAPI.shared.getActivePlaylists() }?.also {
                activePlaylists.value = it
                loadEpg()
            }
        }
    }

    /** The EPG and the selected channel's blocking state. */
    fun loadData() {
        viewModelScope.launch {
            loadEpg()
            playlist.value?.key_live?.also { key ->
                load { RemoteAPI.shared.getBlockingRules(key) }?.also { rules ->
                    val now = LocalTime.now(USER_TIMEZONE)
                    channelBlockedRule.value = rules.firstOrNull { it.covers(now) }
                }
            }
        }
    }

    private suspend fun loadEpg() {
        load { RemoteAPI.shared.getEpg() }?.also { globalEpg.value = it }
    }

    private suspend fun <T> load(call: suspend () -> Result<T>): T? {
        isDisplayingError.value = false
        isLoading.value = true
        val result = call()
        isLoading.value = false
        return when (result) {
            is Result.Success -> result.data
            is Result.Error -> {
                isDisplayingError.value = true
                null
            }
        }
    }
}
