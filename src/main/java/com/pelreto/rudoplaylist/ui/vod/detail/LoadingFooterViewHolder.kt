/*
 * Holds the inflated loading footer row; attachToRoot is false because the RecyclerView attaches
 * rows itself.
 */
package com.pelreto.rudoplaylist.ui.vod.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelreto.rudoplaylist.R

class LoadingFooterViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.recycler_loading_footer, parent, false)
    )
