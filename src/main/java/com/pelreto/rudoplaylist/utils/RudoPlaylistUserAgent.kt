/*
 * Builds a user agent string carrying the OS release, an optional source, a per-install UUID kept
 * in private preferences, the device maker and model, and a phone or tablet flag.
 */
package com.pelreto.rudoplaylist.utils

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Build
import androidx.core.content.edit
import java.util.UUID

private const val KEY_PREFERENCES = "defaultPreferences"
fun Context.getDefaultPreferences(): SharedPreferences =
    this.getSharedPreferences(KEY_PREFERENCES, Context.MODE_PRIVATE)

class RudoPlaylistUserAgent {
    companion object {
        // Shared instance available to any caller.
        var shared: RudoPlaylistUserAgent = RudoPlaylistUserAgent()
    }

    fun agent(context: Context, source: String? = "VideoPlayer"): String {
        var uuid = context.getDefaultPreferences()
            .getString("uuidKey", null)

        // The UUID is created and saved only on the first call, so later calls reuse it until the
        // preferences are cleared.
        if(uuid == null) {
            uuid = UUID.randomUUID().toString()
            context.getDefaultPreferences().edit {
                putString("uuidKey", uuid)
            }
        }

        // A null source drops the source part, while the default gives "-Source: VideoPlayer".
        return "13GO/5.2.1(13GO)-Android ${Build.VERSION.RELEASE} ${source?.let {"-Source: $it"} ?: ""}/APPandroid-$uuid -Device: ${Build.MANUFACTURER}|${Build.MODEL}|${if(isTablet(context)) "TABLET" else "PHONE"}|V2"
    }

    private fun isTablet(context: Context): Boolean {
        return (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }
}
