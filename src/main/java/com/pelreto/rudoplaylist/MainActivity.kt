package com.pelreto.rudoplaylist

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.pelreto.commons.api.DPSIdManager
import com.pelreto.commons.api.RemoteAPI
import com.pelreto.commons.api.Result
import kotlinx.coroutines.launch

fun FragmentActivity.getDpsId() {
    // Runs only while the activity is alive; an already stored id skips the network call.
    lifecycleScope.launch {
        if (DPSIdManager.shared.id(applicationContext) != null) {
            return@launch
        }
        when (val result = RemoteAPI.shared.getDPSId()) {
            is Result.Success -> DPSIdManager.shared.save(result.data.dpssid ?: "", applicationContext)
            is Result.Error -> Log.e("getDpsId", "DPS_ID not available")
        }
    }
}

/**
 * Null when there is no primary navigation fragment, no child, or the first child is not T.
 */
inline fun <reified T : Fragment> FragmentActivity.castPrimaryNavigationFragment(): T? =
    supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.fragments?.firstOrNull() as? T
