/*
 * Binding for the channel attachments screen that also wires the empty text to the view model's
 * headerSubtitle.
 */
package com.quaranix.messenger.android.databinding

import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.activity.AttachmentsViewModel
import com.quaranix.messenger.android.R

/**
 * Binding of res/layout/activity_channel_attachments.xml: the attachment grid and the text shown
 * while it is empty, which follows the view model's info text once a lifecycle owner is set.
 */
class ActivityChannelAttachmentsBinding(
    val root: View,
    val attachmentsList: RecyclerView,
    val emptyView: TextView,
) {
    var viewModel: AttachmentsViewModel? = null

    var lifecycleOwner: LifecycleOwner? = null
        /**
         * Set only through setLifecycleOwner, which also starts the observation.
         */
        private set

    fun setLifecycleOwner(owner: LifecycleOwner?) {
        lifecycleOwner = owner
        // viewModel must be set first; without it the owner is stored but nothing is observed. A
        // null owner likewise observes nothing.
        val model = viewModel ?: return
        if (owner != null) model.headerSubtitle.observe(owner) { emptyView.text = it }
    }

    companion object {
        /**
         * No inflate is offered, so callers inflate the layout themselves and pass the view.
         */
        @JvmStatic
        fun bind(view: View) = ActivityChannelAttachmentsBinding(
            view, view.requireViewById(R.id.attachments_list), view.requireViewById(R.id.empty_view),
        )
    }
}
