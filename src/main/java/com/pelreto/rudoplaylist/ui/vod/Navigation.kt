package com.pelreto.rudoplaylist.ui.vod

import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.pelreto.commons.api.RemoteAPI
import com.pelreto.rudoplaylist.DetailActivity
import com.pelreto.rudoplaylist.SearchActivity

/** Opens the detail of a show, which DetailActivity reads as JSON under EXTRA_VOD_TITLE. */
fun navigateToVodDetail(context: Context, show: RemoteAPI.C13VodShow) {
    context.startActivity(
        Intent(context, DetailActivity::class.java)
            .setAction(DetailActivity.ACTION_VOD)
            .putExtra(DetailActivity.EXTRA_VOD_TITLE, Gson().toJson(show))
    )
}

fun navigateToSearch(context: Context) {
    context.startActivity(Intent(context, SearchActivity::class.java))
}
