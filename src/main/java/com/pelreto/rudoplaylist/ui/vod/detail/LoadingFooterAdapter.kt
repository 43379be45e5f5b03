/*
 * Shows a single footer row that either shows a progress bar and asks for the next page, or shows
 * a retry button after a failure; tapping retry clears the error and rebinds the row, which
 * requests the page again.
 */
package com.pelreto.rudoplaylist.ui.vod.detail

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelreto.rudoplaylist.R

class LoadingFooterAdapter(
    private val nextPageHandler: (() -> Unit)?
) : RecyclerView.Adapter<LoadingFooterViewHolder>() {

    /**
     * The flag is read only when the row binds, so a caller that changes it must also call
     * notifyItemChanged(0) before the row redraws.
     */
    var displayingError: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoadingFooterViewHolder {
        return LoadingFooterViewHolder(parent)
    }

    override fun onBindViewHolder(holder: LoadingFooterViewHolder, position: Int) {
        holder.itemView.run {
            val progressBar: View = findViewById(R.id.progress_bar)
            val buttonRetry: View = findViewById(R.id.button_retry)

            if (displayingError) {
                progressBar.visibility = View.GONE
                buttonRetry.setOnClickListener {
                    displayingError = false
                    notifyItemChanged(0)
                }
                buttonRetry.visibility = View.VISIBLE
            } else {
                buttonRetry.visibility = View.GONE
                progressBar.visibility = View.VISIBLE
                // This runs on every bind in the loading state, so each rebind, including one
                // after retry, can ask for another page.
                nextPageHandler?.invoke()
            }
        }
    }

    override fun getItemCount(): Int {
        return 1
    }
}
