/*
 * Shows the TV guide screen: a portrait player, an optional banner ad, and a vertical list of
 * channels, each row paging horizontally through that channel's programmes that have not ended.
 * MainViewModel drives the screen through LiveData observed in onViewCreated. activePlaylists
 * builds the channel list, globalEpg feeds programme data into it, and playlist switches the
 * channel through change(), the player fragment and RudoMediaManager. A channel tap releases the
 * player, sets the selected playlist and asks the view model to load data, which flows back
 * through those observers. The binding exists only between onCreateView and onDestroyView, so
 * every access goes through binding?.
 */
package com.pelreto.rudoplaylist.ui.main

import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.comscore.streaming.AdvertisementMetadata
import com.comscore.streaming.ContentMetadata
import com.comscore.streaming.StreamingAnalytics
import com.pelreto.commons.api.DPSIdManager
import com.pelreto.rudoplaylist.api.playlists.RudoPlaylist
import java.util.UUID
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.graphics.toColorInt
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.pelreto.commons.api.NewsItem
import com.pelreto.commons.api.RemoteAPI
import com.pelreto.commons.api.RemoteAPI.ChannelEpg
import com.pelreto.commons.api.RemoteAPI.EpgEvent
import com.pelreto.rudoplaylist.MainActivity
import com.pelreto.rudoplaylist.R
import com.pelreto.rudoplaylist.RudoPlaylistApplication
import com.pelreto.rudoplaylist.databinding.MainFragmentBinding
import com.pelreto.rudoplaylist.playback.RudoMediaManager
import com.pelreto.rudoplaylist.playback.exo.PortraitPlayerFragment
import com.pelreto.rudoplaylist.utils.USER_TIMEZONE
import com.pelreto.rudoplaylist.utils.parseHexColor
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.squareup.picasso.Picasso
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.LocalTime
import androidx.core.text.HtmlCompat

/**
 * 24-hour hours and minutes, such as 20:05. The format is also used by EpgEventAdapter.
 */
val shortTimePattern : String = "HH:mm"

/**
 * dpssid falls back to an empty string when the id manager returns null. sid is a new random UUID
 * on every call, so two calls never share one.
 */
fun FragmentActivity.getImaDaiParameters() : Map<String, String> {
    return mapOf(
            Pair("dpssid", DPSIdManager.shared.id(applicationContext) ?: ""),
            Pair("sid", UUID.randomUUID().toString())
    )
}

/**
 * Each call builds a new StreamingAnalytics object and session, so nothing carries over from
 * earlier calls. In this file only change() calls it, with ads on and type 113.
 */
fun logVideo(containsAds:Boolean = false, type:Int, playlist:RudoPlaylist? = null, episodeName:String? = null) {
    val streamingAnalytics = StreamingAnalytics()
    streamingAnalytics.createPlaybackSession()

    // Live content (media type 113) is tagged by station, anything else by episode title.
    val builder : ContentMetadata.Builder = ContentMetadata.Builder()
    builder.mediaType(type).publisherName("tvstation")
    if (type == 113 && playlist != null) {
        builder.stationTitle(playlist.key_live)
    } else {
        // This branch runs when the type is not 113 or no playlist is given. The episode title
        // then becomes an empty string when episodeName is null.
        builder.episodeTitle(episodeName ?: "")
    }
    val contentMetadata = builder.build()

    if (containsAds) {
        val advertisementBuilder = AdvertisementMetadata.Builder()
        // Ad media type 211, linked to the content metadata.
        advertisementBuilder.mediaType(211).relatedContentMetadata(contentMetadata)
        val adMetadata = advertisementBuilder.build()
        streamingAnalytics.setMetadata(adMetadata)
        // The ad is reported by a play event before the content metadata takes its place.
        streamingAnalytics.notifyPlay()
    }
    streamingAnalytics.setMetadata(contentMetadata)
}

/**
 * If no activity can handle the view intent, startActivity throws. The exception is logged here,
 * so the tap simply does nothing.
 */
fun Fragment.shareApp() {
    // Intent: Share APP
    try {
        startActivity(Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://www.tvstation.example/app/download")))
    } catch (e: Exception) {
        Log.e("MainFragment", "Browser app not available", e)
    }
}

/**
 * Hilt injects into this fragment through the generated base class, so rudoMediaManager is ready
 * before onViewCreated runs.
 */
@AndroidEntryPoint(Fragment::class)
class MainFragment : Hilt_MainFragment() {

    @Inject lateinit var rudoMediaManager: RudoMediaManager

    private val _args: MainFragmentArgs by navArgs()
    /**
     * fromBundle throws when the bundle has no playlist key. runCatching turns that into null, so
     * the fragment also works when opened without arguments.
     */
    private val args: MainFragmentArgs?
        get() = runCatching { _args }.getOrNull()

    private val viewModel: MainViewModel by viewModels()
    /**
     * The player is looked up on every access and is null until a PortraitPlayerFragment sits in
     * that container, so each player call here is null-tolerant.
     */
    private val fragmentPlayer get() = childFragmentManager.findFragmentById(R.id.fragment_portrait_player) as? PortraitPlayerFragment

    /**
     * Set in onCreateView and cleared in onDestroyView.
     */
    private var binding: MainFragmentBinding? = null
    /**
     * The current banner is kept so change() can destroy and remove it before building the next
     * one.
     */
    private var adView: AdManagerAdView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MainFragmentBinding.inflate(inflater, container, false)
        // binding was assigned on the line before, so it is not null here.
        return binding!!.root
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.apply {
            isLoading.observe(viewLifecycleOwner) {
                binding?.progressbarEpg?.visibility = if (it) View.VISIBLE else View.GONE
            }

            isDisplayingError.observe(viewLifecycleOwner) {
                binding?.apply {
                    // Retry appears only while an error is shown and no EPG has ever arrived. Once
                    // globalEpg holds a value, later errors leave the button hidden.
                    buttonRetryEpg.visibility = if (globalEpg.value == null && it) View.VISIBLE else View.GONE
                }
            }

            channelBlockedRule.observe(viewLifecycleOwner) {
                // The block is only applied while the player is playing or loading
                val isPlayingOrLoading = fragmentPlayer?.player?.isPlaying == true || fragmentPlayer?.player?.isLoading == true
                // A null rule is ignored in this case too, so initializePlayer is not called while
                // the player is idle.
                if (!isPlayingOrLoading) {
                    Log.d(TAG, "Blocked channel bypassed")
                    return@observe
                }
                binding?.apply {
                    containerChannelBlocked.visibility = if (it != null) View.VISIBLE else View.GONE
                    // INVISIBLE rather than GONE keeps the video area's space in the layout while
                    // the block screen covers it.
                    layoutVideoContainer.visibility = if (it != null) View.INVISIBLE else View.VISIBLE
                }
                if (it != null) {
                    // In picture-in-picture, the PiP flag is cleared instead of releasing the
                    // player here.
                    if (RudoPlaylistApplication.shared.isRunningInPiP.value == true) {
                        RudoPlaylistApplication.shared.isRunningInPiP.value = false
                        pipClosed()
                    }
                    else fragmentPlayer?.releasePlayer()

                    binding?.apply {
                        // A blank image clears the one an earlier rule showed.
                        Picasso.get().load(it.image?.takeIf { it.isNotBlank() }).fit().centerCrop().into(imageViewChannelBlocked)
                        textViewChannelBlockedReason.text = it.reason
                    }
                }
                else fragmentPlayer?.initializePlayer()
            }

            playlist.observe(viewLifecycleOwner) {
                if (it != null) {
                    // change() runs first, releasing the player and rebuilding the banner, before
                    // the new playlist reaches the player and the media manager.
                    change(it)
                    fragmentPlayer?.setMedia(it)
                    rudoMediaManager.setMedia(it)
                }
            }

            // Each emission installs a new layout manager and adapter. The new adapter starts with
            // no globalEpg, so rows show their placeholder event until globalEpg emits again.
            activePlaylists.observe(viewLifecycleOwner) {
                it?.also {
                    binding?.apply {
                        recyclerEpg?.apply {
                            layoutManager = LinearLayoutManager(context)
                            // Setting the playlist fires the playlist observer, which calls
                            // change() and setMedia. Redrawing every row moves the selected border
                            // to the tapped channel.
                            adapter = EpgAdapter(it) {
                                fragmentPlayer?.releasePlayer()
                                viewModel.playlist.value = it
                                viewModel.loadData()
                                adapter?.notifyDataSetChanged()
                            }
                        }
                    }
                }

                // The first channel is picked automatically only when none is selected and no
                // remote media is set. With an empty list nothing is picked.
                if (viewModel.playlist.value == null && RudoPlaylistApplication.shared.remoteMedia == null) {
                    it?.firstOrNull()?.also {
                        viewModel.playlist.value = it
                        viewModel.loadData()
                    }
                }
            }

            globalEpg.observe(viewLifecycleOwner) {
                (binding?.recyclerEpg?.adapter as? EpgAdapter)?.apply {
                    globalEpg = it
                    notifyDataSetChanged()
                }

                // The clock label records the time of the latest EPG update in the user's zone,
                // for example 20:15.
                binding?.textviewEpgTime?.text = DateTime.now(USER_TIMEZONE).toString(shortTimePattern)
            }
        }

        // The argument is a playlist serialised as JSON. A parse failure or a null result is
        // dropped, leaving the choice to the activePlaylists observer.
        args?.playlist?.also { playlistString ->
            val gson = Gson()
            runCatching {
                gson.fromJson<RudoPlaylist?>(
                    playlistString, object : TypeToken<RudoPlaylist?>() {}.type
                )
            }.getOrNull()?.apply {
                viewModel.playlist.value = this
                viewModel.loadData()
            }
        }

        binding?.apply {
            viewHeader.let {
                it.findViewById<TextView?>(R.id.textview_now_on)?.text = "Guía de TV"
            }
            imageviewShareApp.setOnClickListener { shareApp() }
            // Retry asks for the active playlists again, which also refreshes the channel list
            // through its observer.
            buttonRetryEpg.setOnClickListener { viewModel.getActivePlaylistAsync() }

            (activity as? MainActivity)?.setupMediaRouteButton(mediaRouteButton)
        }

        lifecycleScope.launch {
            // The block restarts each time the fragment reaches RESUMED and is cancelled when it
            // drops below, so the playlists are requested on every resume.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.getActivePlaylistAsync()
            }
        }
    }

    /**
     * Prepares the screen for a new channel: stops the current player, swaps the banner to the
     * playlist's ad unit and reports a live play with ads to analytics.
     */
    private fun change(playlist: RudoPlaylist) {
        fragmentPlayer?.releasePlayer()

        binding?.apply {
            // Building an ad view needs a context, so while detached the banner is left untouched.
            context?.also {
                adView?.destroy()
                // The old banner goes before a new one is added, so the container holds at most
                // one.
                adView?.also { viewBannerContainer.removeView(it) }

                // The playlist's ads string is used directly as the ad unit id. A null or blank
                // value hides the banner area.
                playlist.ads?.takeIf { it.isNotBlank() }?.apply {
                    layoutBannerContainer.visibility = View.VISIBLE
                    adView = AdManagerAdView(it).also {
                        it.setAdSize(AdSize.BANNER)
                        it.adUnitId = this
                        it.layoutParams = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        viewBannerContainer.addView(it)
                        it.loadAd(AdManagerAdRequest.Builder().build())
                    }
                } ?: run {
                    layoutBannerContainer.visibility = View.GONE
                }
            }
        }

        // Type 113 makes logVideo tag the session by the playlist's key_live.
        logVideo(true, 113, playlist)
    }

    override fun onDestroyView() {
        // binding is cleared before super so that nothing touches views that are being torn down.
        binding = null
        super.onDestroyView()
    }

    /**
     * Clears only the shared PiP flag and touches neither the player nor the views.
     */
    fun pipClosed() {
        RudoPlaylistApplication.shared.apply {
            isRunningInPiP.value = false
        }
    }

    /**
     * An inner class, so that each bind can read viewModel.playlist and mark the selected channel.
     */
    inner class EpgAdapter(
        private val playlists: List<RudoPlaylist>,
        var globalEpg: List<ChannelEpg?>? = null,
        val itemTappedHandler: ((RudoPlaylist) -> Unit)? = null
    ) : RecyclerView.Adapter<EpgViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpgViewHolder {
            return EpgViewHolder(parent)
        }

        override fun onBindViewHolder(holder: EpgViewHolder, position: Int) {
            holder.itemView.apply {
                // The playlist@ label lets the event tap handler report the channel rather than
                // the event.
                playlists.getOrNull(position)?.apply playlist@{
                    // A blank logo cancels the row's pending load and clears the logo it showed.
                    findViewById<ImageView?>(R.id.imageview_epg_channel_icon)?.also { imgView ->
                        Picasso.get().load(logo?.takeIf { it.isNotBlank() }).into(imgView)
                    }

                    // The card background changes only when parseHexColor gives a value.
                    color?.parseHexColor()?.also {
                        findViewById<CardView?>(R.id.cardview_container)?.setCardBackgroundColor(it)
                    }

                    // Channels are matched by key_live, so a playlist object with the same key
                    // counts as selected.
                    val isSelected = viewModel.playlist.value?.key_live == key_live
                    findViewById<RecyclerView?>(R.id.recycler_epg_events)?.apply {
                        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                        // A recycled row already has a snap helper, and attaching a second one
                        // throws IllegalStateException because onFlingListener is already set.
                        if (onFlingListener == null) {
                            PagerSnapHelper().attachToRecyclerView(this)
                        }
                        // At 20:15, events ending at 19:00 and 21:00 leave only the 21:00 one, and
                        // events with no end time are kept. The chevron scrolls this pager to the
                        // next event, and runCatching absorbs any failure from that scroll.
                        adapter = EpgEventAdapter(
                            // Events that have not ended yet, or the current item as a single placeholder event
                            events = globalEpg?.firstOrNull { it?.key_live == key_live }?.events
                                ?.filter {
                                    (it?.endTime?.let {
                                        val endTime = DateTime(it)
                                        endTime.compareTo(DateTime.now()) > 0
                                    } ?: true)
                                }
                                ?.takeIf { it.isNotEmpty() } ?: listOf(EpgEvent(name_live, 
                                active_item_data?.title?.takeIf { it.isNotBlank() }
                            )),
                            chevronTappedHandler = { runCatching { smoothScrollToPosition(it + 1) } },
                            itemTappedHandler = { itemTappedHandler?.invoke(this@playlist) }
                        )

                        // The selected channel gets a border drawable, and every other row is
                        // reset to transparent so a recycled row loses an old border.
                        if (isSelected) {
                            setBackgroundResource(R.drawable.epg_border_selected)
                        }
                        else setBackgroundColor(context.getColor(android.R.color.transparent))
                    }

                    // The separator is hidden under the selected row, where the border already
                    // sets it apart.
                    findViewById<View>(R.id.view_separator).visibility = if (isSelected) View.GONE else View.VISIBLE

                    // A tap on the row outside the event pager reports the same playlist as an
                    // event tap.
                    setOnClickListener { itemTappedHandler?.invoke(this) }
                }
            }
        }

        override fun getItemCount(): Int {
            return playlists.size
        }
    }

    /**
     * Lists news items with a category, a title and a picture. A tap hands the item to
     * itemTappedHandler.
     */
    class NewsFeedAdapter(private val feed: List<NewsItem>, val itemTappedHandler: (NewsItem) -> Unit) :
        RecyclerView.Adapter<NewsFeedViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsFeedViewHolder {
            return NewsFeedViewHolder(LayoutInflater.from(parent.context), parent)
        }

        override fun onBindViewHolder(holder: NewsFeedViewHolder, position: Int) {
            holder.itemView.apply {
                feed.getOrNull(position)?.apply {
                    findViewById<TextView?>(R.id.textview_news_item_category)?.text = category
                    // Titles may contain HTML. fromHtml renders it to styled text, and trim drops
                    // whitespace left by block tags.
                    findViewById<TextView?>(R.id.textview_news_item_title)?.text =
                        HtmlCompat.fromHtml(title ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY).trim()

                    findViewById<ImageView?>(R.id.imageview_news_feed)?.also {
                        // A blank or null image loads null, which clears the picture a recycled
                        // row showed.
                        Picasso.get().load(image?.takeIf { it.isNotBlank() }).fit().centerCrop().into(it)
                    }

                    setOnClickListener { itemTappedHandler(this) }
                }
            }
        }

        override fun getItemCount(): Int {
            return feed.size
        }
    }

    class NewsFeedViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(
        inflater.inflate(R.layout.recycler_news_feed_item, parent, false))

    /**
     * Lists played items with a description, a duration and a picture, reporting a tapped item to
     * itemTappedHandler.
     */
    class RecentlyPlayedAdapter(private val schedule: List<RemoteAPI.NowPlayingItem>, val itemTappedHandler: (RemoteAPI.NowPlayingItem) -> Unit) :
        RecyclerView.Adapter<RecentlyPlayedViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentlyPlayedViewHolder {
            return RecentlyPlayedViewHolder(LayoutInflater.from(parent.context), parent)
        }

        override fun onBindViewHolder(holder: RecentlyPlayedViewHolder, position: Int) {
            holder.itemView.apply {
                schedule.getOrNull(position)?.apply {
                    findViewById<TextView?>(R.id.textview_recently_played_title)?.text =
                        HtmlCompat.fromHtml(description ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY).trim()

                    findViewById<TextView?>(R.id.textview_recently_played_time)?.apply {
                        // The duration is read as seconds and shown as a clock time from midnight.
                        // For example, 3725 gives 01:02:05, and LocalTime wraps past 24 hours, so
                        // 90000 gives 01:00:00.
                        text = LocalTime(0, 0).plusSeconds(duration ?: 0).toString("HH:mm:ss")
                    }

                    findViewById<ImageView?>(R.id.imageview_recently_played_item)?.also {
                        Picasso.get().load(image?.takeIf { it.isNotBlank() }).fit().centerCrop().into(it)
                    }

                    setOnClickListener { itemTappedHandler(this) }
                }
            }
        }

        override fun getItemCount(): Int {
            return schedule.size
        }
    }

    class RecentlyPlayedViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(
        inflater.inflate(R.layout.recycler_recently_played_item, parent, false))

    /**
     * Lists schedule entries with a description and a time. The active entry's time box takes
     * activeColor, which can be changed after construction.
     */
    class NowPlayingScheduleAdapter(private val schedule: List<RemoteAPI.NowPlayingItem>, var activeColor: Int?) :
        RecyclerView.Adapter<NowPlayingViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NowPlayingViewHolder {
            return NowPlayingViewHolder(LayoutInflater.from(parent.context), parent)
        }

        override fun onBindViewHolder(holder: NowPlayingViewHolder, position: Int) {
            holder.itemView.apply {
                schedule.getOrNull(position)?.apply {
                    // A null active flag counts as not active.
                    val isActiveItem = active ?: false

                    findViewById<TextView?>(R.id.textview_now_playing_title)?.text =
                        HtmlCompat.fromHtml(description ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY).trim()
                    // An entry without a display time shows "AHORA".
                    findViewById<TextView?>(R.id.textview_time)?.text = localDisplayTime ?: "AHORA"
                    findViewById<View?>(R.id.container_time)?.apply {
                        if (isActiveItem) {
                            // With no activeColor, the active row's time box keeps whatever
                            // background it had.
                            activeColor?.also { setBackgroundColor(it) }
                        }
                        else {
                            // Every inactive row gets a fixed dark grey time box.
                            setBackgroundColor("#424242".toColorInt())
                        }
                    }
                }
            }
        }

        override fun getItemCount(): Int {
            return schedule.size
        }
    }

    class NowPlayingViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(
        inflater.inflate(R.layout.recycler_now_playing_item, parent, false))

    companion object {
        const val TAG = "MainFragment"
        const val KEY_ADS_LOADER_STATE = "ads_loader_state"
    }
}
