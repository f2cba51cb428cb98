package com.quaranix.messenger.android.feature.comments

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.paging.PagedList
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import app.channel2.DismissListener
import attachments.PendingAttachmentAdapter
import login.BaseFragment
import com.quaranix.messenger.android.databinding.FragmentSubCommentsBinding
import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum
import app.dispatch.StringCallback
import app.data.BlogInfo
import app.data.FileUpload
import app.ui.recycler.GridSpacingDecoration
import viewbinding.viewBinding
import app.di.CommentsAdapterFactory
import di.CommentsFactory
import app.di.ImageLoaderFactory
import app.di.ViewModelProviderFactory
import app.feed2.CachedItem
import app.feed2.CommentItem
import feed.CommentListener
import feed.CommentsListAdapter
import app.feed2.ErrorReporter
import feed.FeedListener
import app.feed2.PairListener
import app.feed2.UpdateListener
import files.UriParser
import javax.inject.Inject
import kotlinx.coroutines.launch
import timber.log.Timber
import app.actions.FeatureAccess
import navigation.openDeepLink
import paging.observePagedList
import permissions.isPhotoPickerAvailable
import picker.buildPickerRequest
import app.reactions2.BookmarkListener
import app.continuation.SessionStore
import subcomments.DisplayCommentsComponent
import app.comments.SubCommentsViewModel
import uploads.ItemSpacingDecoration
import uploads.UploadListener
import app.camera.ViewUtils

class SubCommentsFragment : BaseFragment(4),
    PairListener,
    BookmarkListener,
    StringCallback,
    FeedListener,
    ErrorReporter,
    CommentListener,
    UploadListener,
    DismissListener,
    UpdateListener {

    @Inject
    lateinit var commentsFactory: CommentsFactory

    @Inject
    lateinit var commentsAdapterFactory: CommentsAdapterFactory

    @Inject
    lateinit var viewModelProviderFactory: ViewModelProviderFactory

    @Inject
    lateinit var imageLoaderFactory: ImageLoaderFactory

    @Inject
    lateinit var sharedPrefsStorage: SessionStore

    lateinit var pickMedia: ActivityResultLauncher<PickVisualMediaRequest>

    @Inject
    lateinit var featureAccess: FeatureAccess

    private val linearLayoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(requireContext())
    }

    private val itemSpacingDecoration: ItemSpacingDecoration by lazy {
        ItemSpacingDecoration(requireContext())
    }

    val viewModel: SubCommentsViewModel by viewModels(factoryProducer = {
        viewModelProviderFactory.create(this, this)
    })

    private val commentsAdapter: CommentsListAdapter by lazy {
        commentsAdapterFactory.create(
            viewModel = viewModel
        )
    }

    private val subCommentsAdapter: CommentsListAdapter by lazy {
        commentsAdapterFactory.create(
            viewModel = viewModel
        )
    }


    val attachmentAdapter: PendingAttachmentAdapter by lazy {
        PendingAttachmentAdapter(this)
    }

    private val attachmentLayoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
    }

    private val lazyComponent by lazy {
        DisplayCommentsComponent {
            adapter = commentsAdapter
            lifecycleOwner = this@SubCommentsFragment
        }
    }

    val binding: FragmentSubCommentsBinding by viewBinding(FragmentSubCommentsBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The result callback is registered here on each view creation; a cancelled pick gives a
        // null Uri, which is ignored.
        pickMedia = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            if (uri != null) {
                onUriPicked(uri)
            }
        }

        viewModel.uiEvents.observe(viewLifecycleOwner) {
            navigator.handle(it)
        }

        commentsAdapter.showHeader = true
        subCommentsAdapter.showHeader = true
        // Both adapters read the same setting so replying behaves the same in either section.
        commentsAdapter.isCommentOnCommentEnabled = viewModel.settings.isCommentOnCommentEnabled()

        subCommentsAdapter.isCommentOnCommentEnabled = viewModel.settings.isCommentOnCommentEnabled()
        binding.commentsList.run {
            layoutManager = linearLayoutManager
            addItemDecoration(itemSpacingDecoration)
            // Top-level comments come first, then sub-comments, in one scrolling list.
            adapter =
                ConcatAdapter(commentsAdapter, subCommentsAdapter)
        }

        // The cast is unchecked; observePagedList needs LiveData of PagedList of any type.
        @Suppress("UNCHECKED_CAST")
        binding.commentsList.observePagedList(
            lifecycleOwner = this,
            observedData = viewModel.hasLikesLiveData as LiveData<PagedList<*>>
        )

        binding.inputBox.binding.attachmentsList.run {
            layoutManager = attachmentLayoutManager
            adapter = attachmentAdapter
            addItemDecoration(
                GridSpacingDecoration(
                    0,
                    ViewUtils.dpToPx(4),
                    true
                )
            )
        }

        binding.inputBox.run {
            setOnInputBoxListener(this@SubCommentsFragment)
            setSendButtonClickHandler {
                viewModel.postComment(binding.editText.text.toString())
            }
        }

        viewModel.hasLikesLiveData.distinctUntilChanged().observe(viewLifecycleOwner) {
            subCommentsAdapter.submitList(it)
        }

        viewModel.hasCommentsLiveData.observe(viewLifecycleOwner) {
            commentsAdapter.submitList(it)
        }

        viewModel.hasReactionsLiveData.distinctUntilChanged().observe(viewLifecycleOwner) {
            attachmentAdapter.submitList(it)
        }

        // This repeats the setup above on the same list, so a second spacing decoration is added
        // and spacing doubles.
        binding.inputBox.binding.attachmentsList.run {
            layoutManager = attachmentLayoutManager
            adapter = attachmentAdapter
            addItemDecoration(
                GridSpacingDecoration(
                    0,
                    ViewUtils.dpToPx(4),
                    true
                )
            )
        }

        // Waits 150 ms after the last change to inputText before reacting.
        ViewUtils.debounce(viewModel.inputText, 150L).observe(viewLifecycleOwner) {
            binding.inputBox.post {
                // Posted to the input box so the clear runs after pending layout; the field is
                // cleared only when the debounced text is blank and nothing is queued for upload.
                if (it.isNullOrBlank() && viewModel.uploads.isEmpty()) {
                    binding.inputBox.binding.editText.text.clear()
                }
            }
        }

        viewModel.errorMessage.observe(viewLifecycleOwner) { showSnackbar(it) }

        viewModel.loadingState.observe(viewLifecycleOwner) { binding.inputBox.setLoading(it) }

        viewModel.expandedState.observe(viewLifecycleOwner) { binding.inputBox.setExpanded(it) }

        viewModel.errorState.observe(viewLifecycleOwner) { showSnackbar(it) }

        viewModel.toastEvents.observe(viewLifecycleOwner) { showSnackbar(it) }

        binding.inputBox.binding.editText.requestFocus()

    }

    override fun onUpload(upload: FileUpload) {
        viewModel.addUpload(upload)
    }

    override fun onSenderSelected(sender: BlogInfo) {
        try {
            navigator.openSender(sender)
        } catch (exception: Exception) {
            // If opening the sender throws, the fragment starts observing deleteMessage and shows
            // each message as a snackbar.
            viewModel.deleteMessage.observe(viewLifecycleOwner) { showSnackbar(it, true) }
        }
    }

    override fun onAttachFiles() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        // Precedence here is (flags and READ) or WRITE, because infix calls evaluate left to
        // right, so the read flag survives only if it was already set and the write flag is always
        // added.
        intent.flags = intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION or
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        intent.type = "*/*"
        startActivityForResult(
            intent,
            REQUEST_CODE_ATTACH_FILE
        )
    }

    override fun onUriPicked(uri: Uri) {
        viewModel.uploadAttachment(ViewUtils.toAttachment(uri))
    }

    override fun notifyPair(downloadUrl: String, pairId: String?) {
        navigator.downloadFile(downloadUrl, pairId)
    }

    override fun onUpdate(commentItem: CommentItem) {
        viewModel.translateComment(commentItem)
    }

    override fun onReply(item: CommentItem?) {
        binding.inputBox.binding.editText.run {
            requestFocus()
            setText("")
        }

        val senderId = item?.sender?.id
        val senderName = item?.sender?.name

        // Replies to comments without a sender id or name, or to the current user's own comments,
        // stop after clearing the input.
        if (senderId.isNullOrEmpty() || senderName.isNullOrEmpty() ||
            senderId == viewModel.sharedPrefsStorage.getUserId()
        ) return

        // The name is pushed into errorState only when the replied-to sender differs from the
        // sender of the cached item, so repeated replies to the same person do not repeat it.
        if (senderId != (viewModel.commentsState.value as CachedItem?)?.senderId) {
            viewModel.errorState.value = senderName
        }
    }

    override fun onDeleteComment(commentId: String) {
        viewModel.deleteComment(commentId)
    }

    override fun onCommentSelected(clickedComment: CommentItem?) {
    }

    override fun onResult(url: String) {
        try {
            requireActivity().openDeepLink(url)
        } catch (ex: Exception) {
            viewModel.errorHandler.handle(ex)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // begin() runs on every result, including cancelled ones, before the result code is
        // checked.
        activityHelper.begin()
        // Results other than RESULT_OK are passed to the superclass unhandled.
        if (resultCode != Activity.RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }

        when (requestCode) {
            REQUEST_CODE_CAMERA -> {
                data?.data?.path?.let { path ->
                    launch { viewModel.attachCapturedFile(path) }
                }
            }
            REQUEST_CODE_GALLERY -> {
                data?.data?.let {
                    // The content Uri is resolved to a file path first; a Uri without a resolvable
                    // path is ignored, and a parse failure is only logged.
                    val path = UriParser.resolve(requireContext(), it).path
                    if (path != null) {
                        try {
                            viewModel.attachFile(Uri.parse(path))
                        } catch (ex: Exception) {
                            Timber.d("Uri could not be parsed")
                        }
                    }
                }
            }
            REQUEST_CODE_ATTACH_FILE -> {
                // A multi-selection arrives in clipData and a single pick in data; clipData takes
                // priority, and a result with neither is ignored.
                val count = data?.clipData?.itemCount ?: 0
                when {
                    count > 0 -> {
                        data?.clipData?.let {
                            (0 until count).forEach { index ->
                                val uri = it.getItemAt(index).uri
                                viewModel.uploadAttachment(ViewUtils.toAttachment(uri))
                            }
                        }
                    }
                    data?.data != null -> {
                        data?.data?.let {
                            viewModel.uploadAttachment(ViewUtils.toAttachment(it))
                        }
                    }
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onPickMedia() {
        // Uses the system photo picker when available, otherwise asks for media permission.
        if (isPhotoPickerAvailable(requireContext())) {
            pickMedia.launch(buildPickerRequest())
        } else {
            ViewUtils.requestMediaPermission(this)
        }
    }

    override fun reportError(commentItem: CommentItem, errorMessage: String?) {
        val likes = commentItem.comment.likes
        viewModel.likeComment(
            targetType = TargetTypeEnum.COMMENT,
            targetId = commentItem.comment.id,
            senderId = sharedPrefsStorage.getUserId(),
            like = likes != null && !likes.likedBySender,
            commentItem = commentItem,
            errorMessage = errorMessage
        )
    }

    /**
     * Hides the keyboard and ends the helper session opened in onActivityResult.
     */
    override fun onDismiss() {
        ViewUtils.hideKeyboard(this)
        activityHelper.end()
    }

    companion object {
        /**
         * Request codes must stay distinct so onActivityResult can route each result.
         */
        private const val REQUEST_CODE_GALLERY = 1011
        private const val REQUEST_CODE_CAMERA = 1012
        private const val REQUEST_CODE_ATTACH_FILE = 1013
    }

}
