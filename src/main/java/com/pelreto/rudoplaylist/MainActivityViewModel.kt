/*
 * Loads the special event from the repository as soon as the view model is created. It reloads it
 * every minute for as long as viewModelScope lives, and publishes each result to special.
 * playerInfo is exposed for other code to set, and nothing here writes it.
 */
package com.pelreto.rudoplaylist

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelreto.commons.radio.DPSRadioPlayerInfo
import com.pelreto.rudoplaylist.api.special.SpecialEventRepository
import com.pelreto.rudoplaylist.api.special.network.SpecialResponse
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

@HiltViewModel
class MainActivityViewModel @Inject constructor(
    private val repository: SpecialEventRepository
) : ViewModel() {

    companion object {
        const val TAG = "MainActivityViewModel"
    }

    val playerInfo = MutableLiveData<DPSRadioPlayerInfo>()
    val special = MutableLiveData<SpecialResponse>()

    init {
        fetchSpecial()
        scheduleRefreshSpecialJob()
    }

    /**
     * Each call launches its own collection. A failing flow is logged and leaves special at its
     * previous value.
     */
    fun fetchSpecial() {
        viewModelScope.launch {
            repository.getSpecial()
                .catch { exception -> Log.e(TAG, "Special not available", exception) }
                .collect { result ->
                    special.value = result
                }
        }
    }


    private var refreshSpecialJob: Job? = null

    /**
     * Cancelling first keeps a single pending refresh. After 60 * 1000 ms (one minute) it fetches
     * and reschedules itself. The fetch launches separately, so a slow request does not delay the
     * next timer. The chain ends when viewModelScope is cleared.
     */
    private fun scheduleRefreshSpecialJob() {
        refreshSpecialJob?.cancel()
        refreshSpecialJob = viewModelScope.launch {
            delay(60 * 1000L)
            fetchSpecial()
            scheduleRefreshSpecialJob()
        }
    }

}
