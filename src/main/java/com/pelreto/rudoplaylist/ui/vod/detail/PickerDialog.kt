package com.pelreto.rudoplaylist.ui.vod.detail

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

class PickerDialog(
    val title: String?,
    val items: List<String>,
    private val onClickListener: DialogInterface.OnClickListener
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
