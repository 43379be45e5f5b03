/*
 * Drives a vod detail screen from view model LiveData into one RecyclerView, which is built as
 * header, episodes and loading footer on the first episodes emission and is only updated after
 * that. Loading, error and show-info changes go to that list once it exists; before that, errors
 * go to a standalone retry button. Playing an episode takes two steps: a tap stores the episode
 * and asks the view model for a stream, and the availableM3u8 observer then sends the result to
 * the active cast session or to PlaybackActivity. The media manager receives cast session events
 * only between onResume and onPause.
 */
package com.pelreto.rudoplaylist.ui.vod.detail

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelreto.commons.api.EpisodesOrder
import com.pelreto.commons.api.RemoteAPI
import com.pelreto.commons.api.description
import com.pelreto.rudoplaylist.DetailActivity
import com.pelreto.rudoplaylist.PlaybackActivity
import com.pelreto.rudoplaylist.R
import com.pelreto.rudoplaylist.databinding.FragmentVodDetailBinding
import com.pelreto.rudoplaylist.playback.RudoMediaManager
import com.pelreto.rudoplaylist.playback.vod.RudoEpisode
import com.pelreto.rudoplaylist.ui.main.logVideo
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastSession
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.squareup.picasso.Picasso
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Muestra el detalle de un vod: cabecera, lista de capítulos y pie de carga.
 * Un clic en un capítulo lo reproduce; el botón de la cabecera ordena los capítulos.
 * El ViewModel se inicializa con el título que llega en el extra "vodTitle".
 */
@AndroidEntryPoint(Fragment::class)
class VodDetailFragment : Hilt_VodDetailFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; every observer reaches the views through
     * mBinding?.let, so late emissions after the view is gone do nothing.
     */
    var mBinding: FragmentVodDetailBinding? = null

    /**
     * The factory runs on the first access to viewModel, which is the first observe call in
     * onViewCreated, so the activity intent must already carry the extra by then.
     */
    val viewModel: VodDetailViewModel by viewModels {
        viewModelFactory {
            initializer {
                // The EXTRA_VOD_TITLE extra holds a C13VodShow encoded as JSON. Malformed JSON is
                // caught here and turns into null, the same as a missing extra.
                val vodTitle = activity?.intent?.extras?.getString(DetailActivity.EXTRA_VOD_TITLE)
                    ?.let {
                        runCatching {
                            Gson().fromJson<RemoteAPI.C13VodShow>(
                                it,
                                object : TypeToken<RemoteAPI.C13VodShow>() {}.type
                            )
                        }.getOrNull()
                    }
                // A missing or unparsable extra stops view model creation with an exception, which
                // means the fragment cannot start.
                VodDetailViewModel(vodTitle ?: throw Exception("Expecting VodTitle to init vm"))
            }
        }
    }

    /**
     * Passed to the cast session manager as a listener in onResume and onPause, and given the
     * media when a cast session is active.
     */
    @Inject
    lateinit var rudoMediaManager: RudoMediaManager

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val binding = FragmentVodDetailBinding.inflate(inflater, container, false)
        mBinding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The progress bar shows only while loading and while the episodes value is a non-null
        // empty list, so a null list or a list with rows hides it; with 0 episodes and loading
        // true it is VISIBLE, and with 5 episodes it is GONE.
        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            mBinding?.let { b ->
                val noEpisodes = viewModel.episodes.value?.isEmpty() == true
                b.progressBar.visibility = if (isLoading && noEpisodes) View.VISIBLE else View.GONE
            }
        }

        viewModel.displayingError.observe(viewLifecycleOwner) { displayingError ->

            mBinding?.let { b ->
                // With the list already set up, the error is shown in the loading footer, and a
                // load that starts again clears it there
                val shownInFooter = (b.recyclerViewVodTitleEpisodes.adapter as? ConcatAdapter)?.run {
                    (adapters.first { it is LoadingFooterAdapter } as? LoadingFooterAdapter)?.let { adapter ->
                        if (adapter.displayingError != displayingError) {
                            adapter.displayingError = displayingError
                            adapter.notifyItemChanged(0)
                        }
                    }
                    // The run block yields Unit whenever the adapter is a ConcatAdapter, so
                    // shownInFooter is null only before the first episodes emission has built the
                    // list.
                    Unit
                }
                if (shownInFooter == null) {
                    b.buttonRetry.visibility = if (displayingError) View.VISIBLE else View.GONE
                }
            }
        }

        // The first emission only builds the adapters around that list and returns; later
        // emissions update the existing VodEpisodesAdapter in place.
        viewModel.episodes.observe(viewLifecycleOwner) { episodes ->
            mBinding?.let { b ->
                b.recyclerViewVodTitleEpisodes?.let { recycler ->
                    val recyclerAdapter = recycler.adapter ?: run {

                        recycler.layoutManager = LinearLayoutManager(recycler.context)

                        val vodEpisodesAdapter = VodEpisodesAdapter(episodes) { vodEpisode ->
                            logVideo(false, 112, episodeName = vodEpisode.title ?: "")
                            // Episodes without a key are ignored, and requestedEpisode is stored
                            // before getM3u8Hack so the availableM3u8 observer can find which
                            // episode the stream belongs to.
                            vodEpisode.key?.let { vodKey ->
                                viewModel.requestedEpisode = vodEpisode
                                viewModel.getM3u8Hack(vodKey)
                                vodEpisode.count(lifecycleScope)
                            }
                        }

                        // RecyclerView holds back restoring the saved scroll position until this
                        // adapter has items, so a restore is not used up on the empty first page.
                        vodEpisodesAdapter.stateRestorationPolicy =
                            RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY

                        // The footer's retry is posted, so getEpisodesAsync runs on a later
                        // main-thread message and not inside the footer's own callback.
                        recycler.adapter = ConcatAdapter(
                            VodDetailHeaderAdapter(viewModel.vodTitle),
                            vodEpisodesAdapter,
                            LoadingFooterAdapter { recycler.post { viewModel.getEpisodesAsync() } }
                        )

                        return@observe
                    }

                    (recyclerAdapter as? ConcatAdapter)
                        ?.adapters
                        ?.let { list ->
                            list.firstOrNull {
                                it is VodEpisodesAdapter
                            }
                        }
                        ?.let {
                            it as? VodEpisodesAdapter
                        }
                        ?.run {
                            // If the shown list is empty, the new list replaces it wholesale; if
                            // the shown list is null, neither branch runs and nothing changes.
                            if (this.episodes?.isEmpty() == true) {
                                this.episodes = episodes
                                notifyDataSetChanged()
                            } else if (episodes != null && this.episodes != null) {
                                this.episodes?.let {
                                    // The new list is treated as the old one with rows added at
                                    // the end: going from 10 to 25 episodes reports 15 items
                                    // inserted at adapter position 10, and rows already shown are
                                    // not rebound.
                                    val initialSize = it.size
                                    val difference = episodes.size - it.size
                                    this.episodes = episodes
                                    notifyItemRangeInserted(initialSize, difference)
                                }
                            }
                        }
                }
            }
        }

        // A null stream value is skipped, so only a real result leads to playback.
        viewModel.availableM3u8.observe(viewLifecycleOwner) { m3u8 ->
            if (m3u8 == null) return@observe

            // The subtitle is the show title as it is at this moment; if requestedEpisode is null,
            // a null episode is what gets handed on.
            val episode = viewModel.requestedEpisode?.let { episode ->
                RudoEpisode(episode.title, episode.image, m3u8, null).apply {
                    subtitle = viewModel.showInfo.value?.title
                }
            }

            if (rudoMediaManager.activeCastSession) {
                rudoMediaManager.media = episode
            } else {
                context?.let {
                    startActivity(Intent(it, PlaybackActivity::class.java).also { intent ->
                        intent.action = PlaybackActivity.ACTION_VOD
                        // PlaybackActivity receives the episode as a Gson JSON string, so it has
                        // to read it back with Gson as a RudoEpisode.
                        intent.putExtra(PlaybackActivity.EXTRA_VOD, Gson().toJson(episode))
                    })
                }
            }
        }

        // Updates the header's description in place and rebinds position 0 instead of rebuilding
        // the list.
        viewModel.showInfo.observe(viewLifecycleOwner) { showAdditionalInfo ->

            if (showAdditionalInfo?.description?.isBlank() == false) {
                updateBackgroundHeight()
            }

            // The update runs in a post; if no ConcatAdapter exists by the time it runs, this
            // emission's description is dropped.
            mBinding?.let { b ->
                b.recyclerViewVodTitleEpisodes?.let { recycler ->
                    recycler.post {
                        (recycler.adapter as? ConcatAdapter)
                            ?.adapters
                            ?.firstOrNull { it is VodDetailHeaderAdapter }
                            ?.let { it as? VodDetailHeaderAdapter }
                            ?.let { adapter ->
                                adapter.vodTitle?.description = showAdditionalInfo?.description
                                adapter.notifyItemChanged(0)
                            }
                    }
                }
            }
        }

        mBinding?.let { b ->
            context?.let {
                CastButtonFactory.setUpMediaRouteButton(it, b.mediaRouteButton)
            }

            // The standalone retry button is only shown before the list exists; after that,
            // retries come from the footer.
            b.buttonRetry.setOnClickListener {
                viewModel.getEpisodesAsync()
            }
        }
    }

    private fun updateBackgroundHeight() {
    }

    /**
     * Paired with the removal in onPause, so the manager hears cast session changes only while
     * this fragment is resumed; a null castContext skips both calls.
     */
    override fun onResume() {
        super.onResume()
        rudoMediaManager.castContext?.sessionManager?.addSessionManagerListener(
            rudoMediaManager, CastSession::class.java
        )
    }

    override fun onPause() {
        super.onPause()
        rudoMediaManager.castContext?.sessionManager?.removeSessionManagerListener(
            rudoMediaManager, CastSession::class.java
        )
    }

    /**
     * The binding is cleared before the view goes, so no observer or posted block keeps old views
     * alive.
     */
    override fun onDestroyView() {
        mBinding = null
        super.onDestroyView()
    }


    /**
     * Each adapter position is the index into episodes; getOrNull leaves a row unbound if the
     * position is past the end, and a null list counts as 0 rows.
     */
    class VodEpisodesAdapter(
        var episodes: List<RemoteAPI.C13VodEpisode>?,
        private val itemTappedHandler: ((RemoteAPI.C13VodEpisode) -> Unit)?
    ) :
        RecyclerView.Adapter<VodEpisodeViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VodEpisodeViewHolder {
            return VodEpisodeViewHolder(parent)
        }

        override fun onBindViewHolder(holder: VodEpisodeViewHolder, position: Int) {
            episodes?.getOrNull(position)?.let { episode ->
                val itemView = holder.itemView

                itemView.findViewById<TextView>(R.id.textview_vod_episode_title).text =
                    episode.title

                itemView.findViewById<TextView>(R.id.textview_vod_episode_duration).text =
                    episode.duration

                // A blank URL is treated as no image: the row's pending load is cancelled and the
                // image it showed is cleared.
                itemView.findViewById<ImageView>(R.id.imageview_vod_title).let { iv ->
                    Picasso.get().load(episode.image?.ifBlank { null }).fit().centerCrop().into(iv)
                }

                // The listener is set again on every bind and captures the episode bound at that
                // time, so a recycled row always opens its current episode.
                itemView.setOnClickListener {
                    itemTappedHandler?.invoke(episode)
                }
            }
        }

        override fun getItemCount() = episodes?.size ?: 0
    }

    /**
     * The row is inflated without attaching it to the parent, because RecyclerView attaches rows
     * itself.
     */
    class VodEpisodeViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.recycler_vod_episode, parent, false)
        )

    /**
     * Inner so its bind can reach the fragment's viewModel and childFragmentManager; it always
     * shows exactly one row.
     */
    inner class VodDetailHeaderAdapter(
        var vodTitle: RemoteAPI.C13VodShow?,
    ) :
        RecyclerView.Adapter<VodDetailHeaderViewHolder>() {
        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): VodDetailHeaderViewHolder {
            return VodDetailHeaderViewHolder(parent)
        }

        override fun onBindViewHolder(holder: VodDetailHeaderViewHolder, position: Int) {
            val itemView = holder.itemView

            itemView.findViewById<TextView>(R.id.text_view_vod_title_description)
                ?.apply {
                    text = vodTitle?.description
                }

            // The header image is loaded only for a non-blank URL; otherwise the image view is
            // left as it is.
            vodTitle?.image_horizontal?.ifBlank { null }?.let { imageUrl ->
                itemView.findViewById<ImageView>(R.id.image_view_vod_title)?.let { iv ->
                    Picasso.get().load(imageUrl).fit().centerCrop().into(iv)
                }
            }

            // The button label comes from the view model's current order, so a rebind shows the
            // order last applied.
            itemView.findViewById<Button>(R.id.button_sort_episodes)?.apply {
                text = viewModel.episodesOrder.description
                setOnClickListener {
                    // The options keep the order of EpisodesOrder.values(), so the dialog's which
                    // index maps straight back to the matching value; an out-of-range index is
                    // ignored.
                    val options = EpisodesOrder.values().map { it.description }
                    val orderPickedListener =
                        DialogInterface.OnClickListener { _, which ->
                            EpisodesOrder.values().getOrNull(which)?.apply {
                                text = description
                                viewModel.sortEpisodes(this)
                            }
                        }
                    // Shown on childFragmentManager, so the dialog is tied to this fragment and
                    // not to the host activity.
                    PickerDialog(
                        title = "Orden episodios",
                        items = options,
                        onClickListener = orderPickedListener,
                    ).show(childFragmentManager, null)
                }
            }
        }

        override fun getItemCount() = 1
    }

    /**
     * Inflates the single header row without attaching it, in the same way as the episode rows.
     */
    class VodDetailHeaderViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.recycler_vod_detail_header, parent, false)
        )

}
