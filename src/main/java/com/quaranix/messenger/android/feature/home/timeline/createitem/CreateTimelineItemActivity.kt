/*
 * Lets the user write a timeline post with attachments and submit it through
 * CreateTimelineViewModel. onCreate wires three things: the text field, a horizontal list of
 * uploads fed by the view model's files, and the load state. The load state shows a progress
 * dialog, and once the post completes it closes the screen with RESULT_OK. The menu holds Post and
 * Attach. Attach opens an AttachmentSheet whose three choices start pickers, and their answers
 * return through onActivityResult to mediaInputCallback or parseUri. Dismissing an upload removes
 * it from the view model.
 */
package com.quaranix.messenger.android.feature.home.timeline.createitem

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.activity.DelegatingActivity
import app.channel.AttachmentSheet
import app.channel2.AttachmentUploadsAdapterFactory
import app.channel2.DismissFileUploadListener
import app.channel2.ItemOption
import app.continuation.SessionStore
import app.di.ImageLoaderFactory
import app.di.ViewModelProviderFactory
import app.images.ContactImageLoader
import app.data.FileUpload
import app.timeline.create.ActivityBinderFunction
import app.timeline.create.CreateTimelineClickListener
import app.timeline.create.CreateTimelineObserver
import app.timeline.create.CreateTimelineViewModel
import app.timeline.create.LoadState
import app.timeline.create.MediaInputCallback
import app.timeline.create.parseUri
import com.quaranix.messenger.android.R
import kotlinx.coroutines.launch
import picker.PickerBuilder
import viewbinding.viewBinding

/**
 * Writing a timeline post (DelegatingActivity variant 24: activity_create_timeline_item). Its Attach action offers
 * a picture, the camera or a file (CreateTimelineClickListener's choices); each goes with the post as it uploads.
 */
class CreateTimelineItemActivity : DelegatingActivity(24), DismissFileUploadListener {

    lateinit var contactImageLoader: ContactImageLoader

    lateinit var viewModelProviderFactory: ViewModelProviderFactory

    lateinit var sessionHolder: SessionStore

    lateinit var imageLoaderFactory: ImageLoaderFactory

    lateinit var attachmentUploadsAdapterFactory: AttachmentUploadsAdapterFactory

    val binding by viewBinding(ActivityBinderFunction.INSTANCE)

    val viewModel: CreateTimelineViewModel by viewModels()

    /** The Post action: enabled only with text that isn't blank and no upload still pending. */
    var postMenuItem: MenuItem? = null

    /**
     * Starts false and is combined with the text check wherever the Post item's enabled state is
     * computed.
     */
    var hasPendingUploads = false

    /**
     * Built on first use, which is the first loadState emission.
     */
    val progressDialog by lazy { ProgressDialog(this) }

    /** The post's files as they upload (CreateTimelineObserver submits them); a file's dismiss drops it from the post. */
    val attachmentAdapter = lazy { attachmentUploadsAdapterFactory.create(this, this) }

    /** A picked file's and the keyboard's committed content's way to the post's files. */
    val mediaInputCallback = MediaInputCallback(this)

    /** The attach choices, while shown. */
    private var attachmentSheet = AttachmentSheet()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        binding.textMessage.commitContentListener = mediaInputCallback
        binding.attachmentUploadsRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.attachmentUploadsRecyclerView.adapter = attachmentAdapter.value
        val uploadsObserver = CreateTimelineObserver(this, binding)
        // Every files emission is passed to the one observer built above with this binding.
        viewModel.loadingJob2.files.observe(this) { uploadsObserver(it) }
        // Rechecked on each edit. Example: "  " is blank, so Post stays disabled even with no
        // pending uploads. Before onCreateOptionsMenu, postMenuItem is null and the update is
        // skipped.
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
        // Repeats the text-change rule for the starting state, since text may already be in the
        // field when the menu is created.
        postMenuItem = menu.add(Menu.NONE, POST_ITEM, Menu.NONE, "Post").setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
            .setEnabled(!binding.textMessage.text.isNullOrBlank() && !hasPendingUploads)
        menu.add(Menu.NONE, ATTACH_ITEM, Menu.NONE, R.string.feed_post_attach).setIcon(R.drawable.ic_chat_attachment)
            .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
        // Returning true lets the menu be shown.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Sends the text as typed, without trimming.
            POST_ITEM -> viewModel.post(binding.textMessage.text.toString())
            ATTACH_ITEM -> {
                attachmentSheet = AttachmentSheet()
                // Listener choices 0, 1 and 2 follow the order of gallery, camera and file.
                attachmentSheet.options = listOf(
                    ItemOption(R.string.chat_choose_from_gallery, R.drawable.ic_chat_gallery, clickCallback = CreateTimelineClickListener(this, 0)::onClick),
                    ItemOption(R.string.chat_take_picture, R.drawable.ic_chat_camera, clickCallback = CreateTimelineClickListener(this, 1)::onClick),
                    ItemOption(R.string.chat_add_file, R.drawable.ic_chat_attachment, clickCallback = CreateTimelineClickListener(this, 2)::onClick),
                )
                attachmentSheet.show(supportFragmentManager, AttachmentSheet::class.java.simpleName)
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    fun attachmentSheet() = attachmentSheet

    /** Picks a picture from the gallery, answered under [requestCode]. */
    fun selectAttachmentType(requestCode: Int) {
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), requestCode)
    }

    /** Picks a file of any type, answered under [requestCode]. */
    fun pickAttachments(requestCode: Int) {
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*"), requestCode)
    }

    /** A picked picture or file goes to [mediaInputCallback] (null when the pick was cancelled); a taken picture's path to parseUri. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code other than RESULT_OK turns the data into null. Example: RESULT_CANCELED
        // with data attached still passes null on.
        val answer = data.takeIf { resultCode == RESULT_OK }
        when (requestCode) {
            FILE_REQUEST, PICTURE_REQUEST -> mediaInputCallback.onActivityResult(answer?.data)
            // The camera answer carries a file path in PickerBuilder.EXTRA_PATH, not a URI.
            // parseUri runs in lifecycleScope, so it is cancelled if the activity is destroyed. A
            // missing path does nothing.
            CAMERA_REQUEST -> answer?.getStringExtra(PickerBuilder.EXTRA_PATH)?.let { lifecycleScope.launch { parseUri(it) } }
        }
    }

    /**
     * This activity is passed to the adapter factory, so a dismiss from the upload list lands
     * here.
     */
    override fun dismissFile(upload: FileUpload) = viewModel.removeUpload(upload)

    companion object {
        // Menu item ids. They share the values 1 and 2 with FILE_REQUEST and CAMERA_REQUEST, but
        // menu ids and request codes are matched in separate places.
        const val POST_ITEM = 1
        const val ATTACH_ITEM = 2

        /** The request codes of CreateTimelineClickListener's choices: a file, the camera, a picture. */
        const val FILE_REQUEST = 1
        const val CAMERA_REQUEST = 2
        const val PICTURE_REQUEST = 3
    }
}
