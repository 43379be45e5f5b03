package com.pelreto.rudoplaylist

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.pelreto.commons.api.RemoteAPI
import com.pelreto.commons.api.Result
import com.pelreto.rudoplaylist.ui.vod.VodFragment
import com.pelreto.rudoplaylist.ui.vod.navigateToVodDetail
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Lists the titles of the category given as JSON in "extraVodCategory", and the catalogue's
 * titles whose title holds the text typed.
 */
class SearchActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_VOD_CATEGORY = "extraVodCategory"
    }

    private lateinit var recyclerViewResults: RecyclerView
    private var searchJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.Theme_RudoPlaylist)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        val category = intent.getStringExtra(EXTRA_VOD_CATEGORY)?.let {
            runCatching { Gson().fromJson(it, RemoteAPI.C13VodCategory::class.java) }.getOrNull()
        }
        findViewById<TextView>(R.id.textview_search_title).text = category?.title
        recyclerViewResults = findViewById<RecyclerView>(R.id.recycler_view_search_results).apply {
            layoutManager = GridLayoutManager(context, 3)
        }
        showTitles(category?.shows.orEmpty())

        findViewById<EditText>(R.id.edittext_search).doAfterTextChanged { text ->
            searchJob?.cancel()
            val query = text?.toString()?.trim().orEmpty()
            if (query.isEmpty()) {
                showTitles(category?.shows.orEmpty())
                return@doAfterTextChanged
            }
            searchJob = lifecycleScope.launch {
                val result = RemoteAPI.shared.getVodFeed()
                if (result is Result.Success) {
                    showTitles(result.data.flatMap { it.shows }.distinctBy { it.key }
                        .filter { it.title?.contains(query, ignoreCase = true) == true })
                }
            }
        }
    }

    private fun showTitles(shows: List<RemoteAPI.C13VodShow>) {
        recyclerViewResults.adapter = VodFragment.VodTitleAdapter(shows) { navigateToVodDetail(this, it) }
    }
}
