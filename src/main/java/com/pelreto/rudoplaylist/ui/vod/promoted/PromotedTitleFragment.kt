/*
 * Shows one page of the promoted titles as a plain ImageView. The show is stored in the arguments
 * as Gson JSON, parsed back in onCreateView, drawn by Picasso cropped to fill, and opened in its
 * detail screen on tap.
 */
package com.pelreto.rudoplaylist.ui.vod.promoted

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.pelreto.commons.api.RemoteAPI
import com.pelreto.rudoplaylist.ui.vod.navigateToVodDetail
import com.squareup.picasso.Picasso

/**
 * One page of the promoted titles: the show's image, which opens its detail when tapped.
 */
class PromotedTitleFragment : Fragment() {

    companion object {
        private const val ARG_SHOW = "show"

        fun newInstance(show: RemoteAPI.C13VodShow) = PromotedTitleFragment().apply {
            // Kept as a string in the arguments, so the show is there again when the fragment is
            // recreated.
            arguments = Bundle().apply { putString(ARG_SHOW, Gson().toJson(show)) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val show = Gson().fromJson(requireArguments().getString(ARG_SHOW), RemoteAPI.C13VodShow::class.java)
        return ImageView(inflater.context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            // A null or blank URL loads nothing and leaves the view empty.
            show.image_horizontal?.ifBlank { null }?.also { Picasso.get().load(it).fit().centerCrop().into(this) }
            setOnClickListener { navigateToVodDetail(context, show) }
        }
    }
}
