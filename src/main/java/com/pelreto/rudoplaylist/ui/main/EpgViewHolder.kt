/*
 * Holds one channel row inflated from recycler_epg_channel, unattached so RecyclerView adds it to
 * the parent itself.
 */
package com.pelreto.rudoplaylist.ui.main

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelreto.rudoplaylist.R

class EpgViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.recycler_epg_channel, parent, false)) {
}
