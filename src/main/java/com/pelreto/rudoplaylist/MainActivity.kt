/*
 * Sets up the main screen: a navigation view bound to the nav host, and a compact player that
 * follows the view model's special event. It also wires the Cast button and reacts to
 * picture-in-picture changes. Two FragmentActivity helpers are also used by DetailActivity. One
 * fetches the DPS id in the activity's lifecycle scope. The other reaches the fragment shown
 * inside the primary navigation fragment.
 */
package com.pelreto.rudoplaylist

import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.mediarouter.app.MediaRouteButton
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.google.android.gms.cast.framework.CastButtonFactory
import com.pelreto.commons.api.DPSIdManager
import com.pelreto.commons.api.RemoteAPI
import com.pelreto.commons.api.Result
import com.pelreto.rudoplaylist.databinding.MainActivityBinding
import com.pelreto.rudoplaylist.ui.main.MainFragment
import com.squareup.picasso.Picasso
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * The request runs in lifecycleScope, so it is cancelled with the activity. It is skipped when an
 * id is already stored.
 */
fun FragmentActivity.getDpsId() {
    lifecycleScope.launch {
        if (DPSIdManager.shared.id(applicationContext) != null) {
            return@launch
        }
        // A success with a null dpssid stores an empty string. An error is only logged and stores
        // nothing, so a later call requests again.
        when (val result = RemoteAPI.shared.getDPSId()) {
            is Result.Success -> DPSIdManager.shared.save(result.data.dpssid ?: "", applicationContext)
            is Result.Error -> Log.e("getDpsId", "DPS_ID not available")
        }
    }
}

/**
 * This goes from the primary navigation fragment to its first child fragment. It returns null when
 * any step is missing or that child is not a T.
 */
inline fun <reified T : Fragment> FragmentActivity.castPrimaryNavigationFragment(): T? =
    supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.fragments?.firstOrNull() as? T

@AndroidEntryPoint(AppCompatActivity::class)
class MainActivity : Hilt_MainActivity() {

    private val viewModel: MainActivityViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.Theme_RudoPlaylist)
        super.onCreate(savedInstanceState)

        val binding = MainActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The cast throws if nav_host_fragment is absent or is not a NavHostFragment.
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        binding.navView.setupWithNavController(navHost.navController)

        getDpsId()

        // The compact player shows the special event, and stays hidden while there is none.
        viewModel.special.observe(this) { special ->
            binding.compactPlayer.visibility = if (special != null) View.VISIBLE else View.GONE
            binding.textviewPlayerTitle.text = special?.title
            binding.textviewPlayerSubtitle.text = special?.subtitle
            // A blank image clears the cover of the special shown before.
            Picasso.get().load(special?.image?.takeIf { it.isNotBlank() }).fit().centerCrop().into(binding.imageviewPlayerCover)
        }
    }

    /**
     * The Cast framework sets up the given button, with this activity as its context.
     */
    fun setupMediaRouteButton(button: MediaRouteButton) {
        CastButtonFactory.setUpMediaRouteButton(this, button)
    }

    /**
     * The picture-in-picture state is published through the application object. On leaving
     * picture-in-picture, the shown fragment is told only when it is a MainFragment.
     */
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        RudoPlaylistApplication.shared.isRunningInPiP.value = isInPictureInPictureMode
        if (!isInPictureInPictureMode) {
            castPrimaryNavigationFragment<MainFragment>()?.pipClosed()
        }
    }
}
