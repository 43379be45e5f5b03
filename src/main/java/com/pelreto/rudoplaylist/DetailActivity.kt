/*
 * Hosts a detail screen picked by the launching intent's action, with close and search buttons
 * around it. It also starts the background DPS id fetch shared with the main screen.
 */
package com.pelreto.rudoplaylist

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.pelreto.rudoplaylist.databinding.ActivityDetailBinding
import com.pelreto.rudoplaylist.ui.vod.detail.VodDetailFragment
import com.pelreto.rudoplaylist.ui.vod.navigateToSearch
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AppCompatActivity::class)
class DetailActivity : Hilt_DetailActivity() {

    companion object {
        const val EXTRA_RUDO_PLAYLIST = "rudoPlaylist"
        const val EXTRA_VOD_TITLE = "vodTitle"
        const val ACTION_VOD = "vod"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that the views inflated afterwards use it.
        setTheme(R.style.Theme_RudoPlaylist)
        super.onCreate(savedInstanceState)

        getDpsId()

        val binding = ActivityDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // After recreation the fragment manager restores the fragment it already holds, so adding
        // it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container_view, when (intent.action) {
                    ACTION_VOD -> VodDetailFragment()
                    else -> throw Exception("Specify detail action")
                })
                .commit()
        }

        binding.buttonClose.setOnClickListener {
            // Close takes the same path as the system back action.
            onBackPressed()
        }

        binding.buttonSearch.setOnClickListener {
            navigateToSearch(this)
        }
    }
}
