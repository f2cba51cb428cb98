package com.quaranix.messenger.android.feature.home.timeline.createitem

import android.app.ProgressDialog
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.core.widget.doAfterTextChanged
import app.activity.DelegatingActivity
import app.channel2.AttachmentUploadsAdapterFactory
import app.continuation.SessionStore
import app.di.ImageLoaderFactory
import app.di.ViewModelProviderFactory
import app.images.ContactImageLoader
import app.timeline.create.CreateTimelineViewModel
import app.timeline.create.LoadState
import com.quaranix.messenger.android.databinding.ActivityCreateTimelineItemBinding
import viewbinding.viewBinding

/** Writing a timeline post (DelegatingActivity variant 24: activity_create_timeline_item). */
class CreateTimelineItemActivity : DelegatingActivity(24) {

    lateinit var contactImageLoader: ContactImageLoader

    lateinit var viewModelProviderFactory: ViewModelProviderFactory

    lateinit var sessionHolder: SessionStore

    lateinit var imageLoaderFactory: ImageLoaderFactory

    lateinit var attachmentUploadsAdapterFactory: AttachmentUploadsAdapterFactory

    val binding by viewBinding(ActivityCreateTimelineItemBinding::bind)

    val viewModel: CreateTimelineViewModel by viewModels()

    /** The Post action: enabled only with text that isn't blank and no upload still pending. */
    var postMenuItem: MenuItem? = null

    var hasPendingUploads = false

    val progressDialog by lazy { ProgressDialog(this) }

    /** The post's files as they upload (CreateTimelineObserver submits them); a file's dismiss drops it from the post. */
    val attachmentAdapter = lazy { attachmentUploadsAdapterFactory.create({ viewModel.removeUpload(it) }, this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        binding.textMessage.doAfterTextChanged { postMenuItem?.isEnabled = !it.isNullOrBlank() && !hasPendingUploads }
        // Success reports RESULT_OK to the caller and closes the screen.
        viewModel.loadState.observe(this) { state ->
            if (state == LoadState.Loading) progressDialog.show() else progressDialog.dismiss()
            if (state == LoadState.COMPLETED) {
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        postMenuItem = menu.add(Menu.NONE, POST_ITEM, Menu.NONE, "Post").setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
            .setEnabled(!binding.textMessage.text.isNullOrBlank() && !hasPendingUploads)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != POST_ITEM) return super.onOptionsItemSelected(item)
        viewModel.post(binding.textMessage.text.toString())
        return true
    }

    companion object {
        const val POST_ITEM = 1
    }
}
