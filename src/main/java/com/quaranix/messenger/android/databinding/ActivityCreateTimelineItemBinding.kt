/*
 * Gives typed access to the timeline post editor's toolbar, text field and uploads list, built by
 * bind from an inflated view or directly by inflate.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.views.EditTextWithCommitContent

/** Binding of res/layout/activity_create_timeline_item.xml: the post editor and its uploads. */
class ActivityCreateTimelineItemBinding(
    val root: View,
    val toolbar: Toolbar,
    val textMessage: EditTextWithCommitContent,
    val attachmentUploadsRecyclerView: RecyclerView,
) {
    companion object {
        /**
         * Each lookup throws if its id is absent, so the layout must define all three views.
         */
        @JvmStatic
        fun bind(view: View) = ActivityCreateTimelineItemBinding(
            view, view.requireViewById<Toolbar>(R.id.toolbar), view.requireViewById<EditTextWithCommitContent>(R.id.text_message),
            view.requireViewById<RecyclerView>(R.id.attachment_uploads_recycler_view),
        )

        /**
         * When attached, root is the parent that LayoutInflater returns, not the layout's own top
         * view.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.activity_create_timeline_item, parent, attachToParent))
    }
}
