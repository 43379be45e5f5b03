package com.pelreto.rudoplaylist.ui.main

import androidx.lifecycle.MutableLiveData

/**
 * A view model that loads in the background and tells its screen when it loads or failed.
 */
interface AsyncViewModel {
    val isLoading: MutableLiveData<Boolean>
    val displayingError: MutableLiveData<Boolean>
}
