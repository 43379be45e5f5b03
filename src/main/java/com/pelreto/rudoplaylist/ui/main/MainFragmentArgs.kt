/*
 * Moves the single nullable playlist argument between a Bundle or SavedStateHandle and a data
 * class. The key must exist even though its value may be null. When the key is absent, both
 * readers throw IllegalArgumentException, which MainFragment catches and treats as no arguments.
 */
package com.pelreto.rudoplaylist.ui.main

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class MainFragmentArgs(
  val playlist: String?
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("playlist", this.playlist)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("playlist", this.playlist)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): MainFragmentArgs {
      // Setting the class loader before reading matches how the bundle is unparcelled.
      bundle.setClassLoader(MainFragmentArgs::class.java.classLoader)
      val __playlist : String?
      if (bundle.containsKey("playlist")) {
        __playlist = bundle.getString("playlist")
      } else {
        throw IllegalArgumentException("Required argument \"playlist\" is missing and does not have an android:defaultValue")
      }
      return MainFragmentArgs(__playlist)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): MainFragmentArgs {
      val __playlist : String?
      if (savedStateHandle.contains("playlist")) {
        __playlist = savedStateHandle["playlist"]
      } else {
        throw IllegalArgumentException("Required argument \"playlist\" is missing and does not have an android:defaultValue")
      }
      return MainFragmentArgs(__playlist)
    }
  }
}
