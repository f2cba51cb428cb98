/*
 * Shows a channel's attachments in a three-column grid, using AttachmentSpanLookup to decide how
 * wide each item is and an empty view for when there are none. The view model feeds both the
 * toolbar title and the attachment list through LiveData, observed for this activity's lifecycle.
 * Each list emission replaces all of the adapter's items. Opening an item in the gallery is handed
 * on to the navigator.
 */
package com.quaranix.messenger.android.feature.channel.media

import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.quaranix.messenger.android.databinding.ActivityChannelAttachmentsBinding
import com.quaranix.messenger.android.databinding.ViewDetailScreenToolbarBinding
import viewbinding.viewBinding
import gallery.PhotoDetailListener
import javax.inject.Inject
import media.AttachmentSpanLookup
import app.activity.AttachmentsViewModel
import media.ChannelAttachmentAdapter
import app.activity.DelegatingActivity
import app.camera.WebUrlResolver
import app.images.ImageLoader

class ChannelAttachmentsActivity : DelegatingActivity(0), PhotoDetailListener {

    @Inject
    lateinit var mediaRepository: ImageLoader

    @Inject
    lateinit var webUrlResolver: WebUrlResolver

    private val viewModel: AttachmentsViewModel by viewModels()
    private val binding by viewBinding(ActivityChannelAttachmentsBinding::bind)
    private val toolBarBinding by viewBinding(ViewDetailScreenToolbarBinding::bind)

    /**
     * Three is the total span count; the span lookup decides how many of these each item takes.
     */
    private val gridLayoutManager: GridLayoutManager by lazy {
        GridLayoutManager(this, 3)
    }

    private val attachmentAdapter: ChannelAttachmentAdapter by lazy {
        ChannelAttachmentAdapter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.apply {
            this.viewModel = this@ChannelAttachmentsActivity.viewModel
            setLifecycleOwner(this@ChannelAttachmentsActivity)
            // The lookup is set before the layout manager is given to the list, so the first
            // layout already uses it.
            gridLayoutManager.spanSizeLookup = AttachmentSpanLookup(this@ChannelAttachmentsActivity)
            attachmentsList.apply {
                layoutManager = this@ChannelAttachmentsActivity.gridLayoutManager
                adapter = attachmentAdapter
                setEmptyView(emptyView)
            }
        }
        toolBarBinding.apply {
            this@ChannelAttachmentsActivity.viewModel.headerTitle.observe(this@ChannelAttachmentsActivity) { title.text = it }
            backButton.setOnClickListener { this@ChannelAttachmentsActivity.finish() }
        }
        viewModel.attachments.observe(this) {
            // A null value becomes an empty list, so the adapter always gets a non-null list to
            // replace its items with.
            attachmentAdapter.updateItems(viewModel.attachments.value ?: emptyList())
        }
    }

    override fun onItemsUpdated(columnCount: Int, list: List<*>) {
        navigator.openMediaGallery(columnCount, list)
    }

}
