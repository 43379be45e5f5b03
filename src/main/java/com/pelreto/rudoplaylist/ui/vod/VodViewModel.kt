/*
 * Loads the on-demand feed from RemoteAPI and exposes loading, error and category state as
 * LiveData that VodFragment observes. The first load starts in init, and getVodFeedAsync can be
 * called again to retry.
 */
package com.pelreto.rudoplaylist.ui.vod

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelreto.commons.api.RemoteAPI
import com.pelreto.commons.api.Result
import com.pelreto.rudoplaylist.ui.main.AsyncViewModel
import com.pelreto.rudoplaylist.ui.main.Reloadable
import kotlinx.coroutines.launch

class VodViewModel : ViewModel(), AsyncViewModel, Reloadable {

    override val isLoading = MutableLiveData<Boolean>()

    override val displayingError = MutableLiveData<Boolean>()

    val categories = MutableLiveData<List<RemoteAPI.C13VodCategory>?>()

    init {
        // The load starts when the view model is created, so results may arrive before any
        // observer attaches; LiveData hands the last value to observers that attach later.
        getVodFeedAsync()
    }

    fun getVodFeedAsync() {
        viewModelScope.launch {
            displayingError.value = false
            isLoading.value = true
            // On error, categories keeps its previous value, so after a failed retry the old list
            // stays on screen next to the retry button.
            when (val result = RemoteAPI.shared.getVodFeed()) {
                is Result.Success -> categories.value = result.data
                is Result.Error -> displayingError.value = true
            }
            // Loading ends after success or error alike.
            isLoading.value = false
        }
    }
}
