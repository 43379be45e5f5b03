package com.pelreto.commons.api

import android.content.Context
import androidx.core.content.edit
import com.pelreto.rudoplaylist.utils.getDefaultPreferences

/**
 * Keeps the DPS id in the app's default preferences.
 */
class DPSIdManager {
    companion object {
        val shared = DPSIdManager()
        private const val KEY_DPS_ID = "dpsIdKey"
    }

    fun id(context: Context): String? = context.getDefaultPreferences().getString(KEY_DPS_ID, null)

    fun save(id: String, context: Context) {
        context.getDefaultPreferences().edit { putString(KEY_DPS_ID, id) }
    }
}
