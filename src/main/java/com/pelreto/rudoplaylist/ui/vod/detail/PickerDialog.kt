package com.pelreto.rudoplaylist.ui.vod.detail

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * The defaults give the no-argument constructor that the fragment manager uses when it restores
 * the dialog; a restored dialog has no items and no listener.
 */
class PickerDialog(
    val title: String? = null,
    val items: List<String> = emptyList(),
    private val onClickListener: DialogInterface.OnClickListener? = null
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment is not attached to an activity.
        return activity?.let {
            val builder = AlertDialog.Builder(it)

            builder.setTitle(title)
            // A tap passes the tapped entry's index in items to onClickListener as which.
            builder.setItems(items.toTypedArray(), onClickListener)

            builder.create()
        } ?: throw IllegalStateException("Activity cannot be null")
    }
}
