@file:JvmName("RudoPlaylistUserAgentKt")

package com.pelreto.rudoplaylist.utils

import android.content.Context
import android.content.SharedPreferences

private const val KEY_PREFERENCES = "defaultPreferences"
/**
 * Every caller gets the same private preferences file, so keys are shared app-wide.
 */
fun Context.getDefaultPreferences(): SharedPreferences =
    this.getSharedPreferences(KEY_PREFERENCES, Context.MODE_PRIVATE)
