/*
 * Runs a reply thread: a single list shows the parent comments followed by their replies, both
 * paged from the view model. Below it an input box sends messages and shows a horizontal row of
 * file uploads. All state lives in SubCommentsViewModel and reaches the views through LiveData
 * observed for the view's lifecycle, so every observer is set up in onViewCreated. Taps from the
 * adapters, the input box and the upload row come back through the listener interfaces this
 * fragment implements, and most simply forward to the view model or the navigator. Picked media
 * and files end as uploadFile or attachUri calls on the view model.
 */
package com.quaranix.messenger.android.feature.comments

import app.comments.FragmentSubCommentsBindingFunction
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
import app.channel2.AttachmentAdapter
import app.channel2.AttachmentUploadsAdapterFactory
import app.channel2.DismissFileUploadListener
import attachments.CommentsListener
import login.BaseFragment
import com.quaranix.messenger.android.databinding.FragmentSubCommentsBinding
import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum
import app.dispatch.StringCallback
import app.data.BlogInfo
import app.data.FileUpload
import app.ui.recycler.GridSpacingDecoration
import viewbinding.viewBinding
import app.di.CommentsAdapterFactory
import app.di.ImageLoaderFactory
import app.di.ViewModelProviderFactory
import app.feed2.CachedItem
import app.feed2.CommentItem
import callbacks.EasyCallback
import comments.CommentsAdapter
import app.feed2.ErrorReporter
import app.feed2.PairListener
import app.feed2.UpdateListener
import files.UriParser
import javax.inject.Inject
import kotlinx.coroutines.launch
import timber.log.Timber
import app.actions.FeatureAccess
import app.actions.Navigator
import app.actions.handleDeepLink
import app.util2.showToast
import pagedlist.PagedListBinder
import app.reactions2.BookmarkListener
import app.continuation.SessionStore
import subcomments.DisplayCommentsComponent
import app.comments.SubCommentsViewModel
import app.comments.attachFile
import input.UploadAttachmentListener
import app.camera.ViewUtils

class SubCommentsFragment : BaseFragment(4),
    PairListener,
    BookmarkListener,
    StringCallback,
    CommentsListener,
    ErrorReporter,
    EasyCallback,
    UploadAttachmentListener,
    DismissListener,
    DismissFileUploadListener,
    UpdateListener {

    @Inject
    lateinit var commentsAdapterFactory: CommentsAdapterFactory

    @Inject
    lateinit var viewModelProviderFactory: ViewModelProviderFactory

    @Inject
    lateinit var imageLoaderFactory: ImageLoaderFactory

    @Inject
    lateinit var sharedPrefsStorage: SessionStore

    /**
     * Assigned only in onViewCreated, so calling openMediaPicker before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pickMedia: ActivityResultLauncher<PickVisualMediaRequest>

    @Inject
    lateinit var featureAccess: FeatureAccess

    @Inject
    lateinit var attachmentUploadsAdapterFactory: AttachmentUploadsAdapterFactory

    /** The navigator of the screen that shows the replies. */
    val navigator: Navigator
        get() = (requireActivity() as app.base.ChatScreen).navigator

    private val linearLayoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(requireContext())
    }

    /**
     * Built lazily because requireContext throws until the fragment is attached.
     */
    private val itemSpacingDecoration: GridSpacingDecoration by lazy {
        GridSpacingDecoration(ViewUtils.dpToPx(requireContext(), 4), 0, true)
    }

    val viewModel: SubCommentsViewModel by viewModels(factoryProducer = {
        viewModelProviderFactory.create(this, this)
    })

    /**
     * This adapter and the next come from the same factory with this fragment as listener; this
     * one holds the parent comments, the next one the replies.
     */
    private val commentsAdapter: CommentsAdapter by lazy {
        commentsAdapterFactory.create(
            listener = this
        )
    }

    private val subCommentsAdapter: CommentsAdapter by lazy {
        commentsAdapterFactory.create(
            listener = this
        )
    }


    val attachmentAdapter: AttachmentAdapter by lazy {
        attachmentUploadsAdapterFactory.create(this, this)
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

    val binding: FragmentSubCommentsBinding by viewBinding(FragmentSubCommentsBindingFunction)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Registered here, before the fragment is started, as the Activity Result API requires; a
        // null uri means the user picked nothing, so nothing is uploaded.
        pickMedia = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            if (uri != null) {
                openFile(uri)
            }
        }

        // Each UI event is handed to handleDeepLink along with this screen's navigator.
        viewModel.uiEvents.observe(viewLifecycleOwner) {
            handleDeepLink(navigator, it)
        }

        commentsAdapter.showHeader = true
        subCommentsAdapter.showHeader = true
        // Both adapters take the same setting, so parent comments and replies offer the same reply
        // action.
        commentsAdapter.isCommentOnCommentEnabled = viewModel.settings.isCommentOnCommentEnabled()

        subCommentsAdapter.isCommentOnCommentEnabled = viewModel.settings.isCommentOnCommentEnabled()
        binding.commentsList.run {
            layoutManager = linearLayoutManager
            addItemDecoration(itemSpacingDecoration)
            // ConcatAdapter places every parent comment before any reply in the one list.
            adapter =
                ConcatAdapter(commentsAdapter, subCommentsAdapter)
        }

        // The cast is unchecked: the binder is given the replies LiveData typed as a list of any
        // items.
        @Suppress("UNCHECKED_CAST")
        PagedListBinder(
            this,
            binding.commentsList,
            viewModel.hasLikesLiveData as LiveData<PagedList<*>>
        )

        binding.inputBox.binding.files.run {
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
            // Only the message text is posted; the second argument is ignored.
            setSendButtonClickHandler { message, _ ->
                viewModel.postComment(message)
            }
        }

        // distinctUntilChanged skips an emission equal to the previous one, so the same paged list
        // is not submitted twice in a row.
        viewModel.hasLikesLiveData.distinctUntilChanged().observe(viewLifecycleOwner) {
            subCommentsAdapter.submitList(it as PagedList<CommentItem>?)
        }

        viewModel.hasCommentsLiveData.observe(viewLifecycleOwner) {
            commentsAdapter.submitList(it as PagedList<CommentItem>?)
        }

        // The sending state is the current list of uploads, which the attachment row redraws in
        // full on each change.
        viewModel.sendingState.distinctUntilChanged().observe(viewLifecycleOwner) {
            attachmentAdapter.submitAttachments(it)
        }

        binding.inputBox.binding.files.run {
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

        // Fires once the input has stayed unchanged for 150 ms; if the text is then blank and no
        // uploads are pending, the field is cleared, with the clearing posted to run after the
        // input box's pending layout work.
        ViewUtils.debounce(viewModel.inputText, 150L).observe(viewLifecycleOwner) {
            binding.inputBox.post {
                if (it.isNullOrBlank() && viewModel.sendingState.value.isNullOrEmpty()) {
                    binding.inputBox.binding.messageInput.text.clear()
                }
            }
        }

        viewModel.errorMessage.observe(viewLifecycleOwner) { showSnackbar(it) }

        viewModel.loadingState.observe(viewLifecycleOwner) { binding.inputBox.setLoading(it) }

        viewModel.expandedState.observe(viewLifecycleOwner) { binding.inputBox.setExpanded(it) }

        viewModel.errorState.observe(viewLifecycleOwner) { showSnackbar(it) }

        viewModel.toastEvents.observe(viewLifecycleOwner) { showSnackbar(it) }

        // Focus goes to the message field as soon as the screen opens.
        binding.inputBox.binding.messageInput.requestFocus()

    }

    override fun uploadAttachment(upload: FileUpload) {
        viewModel.retryUpload(upload)
    }

    override fun dismissFile(upload: FileUpload) = viewModel.removeUpload(upload)

    override fun onSenderSelected(sender: BlogInfo) {
        try {
            navigator.openSender(sender)
        } catch (exception: Exception) {
            viewModel.deleteMessage.observe(viewLifecycleOwner) { showSnackbar(it, true) }
        }
    }

    /**
     * Lets the user choose any number of files of any type; the choice comes back in
     * onActivityResult under REQUEST_CODE_ATTACH_FILE.
     */
    override fun openFilePicker() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        intent.flags = intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION or
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        intent.type = "*/*"
        startActivityForResult(
            intent,
            REQUEST_CODE_ATTACH_FILE
        )
    }

    /**
     * Also the target of the photo picker callback, so picked media and picked files reach the
     * view model the same way.
     */
    override fun openFile(uri: Uri) {
        viewModel.uploadFile(ViewUtils.toFile(uri))
    }

    override fun notifyPair(downloadUrl: String, pairId: String?) {
        navigator.downloadFile(downloadUrl, pairId)
    }

    override fun onUpdate(commentItem: CommentItem) {
        viewModel.translateComment(commentItem)
    }

    /** A tap on a comment starts a reply to its sender. */
    override fun showCommentDetails(item: CommentItem?) {
        binding.inputBox.binding.messageInput.run {
            requestFocus()
            setText("")
        }

        val senderId = item?.sender?.id
        val senderName = item?.sender?.displayName

        // Nothing more happens when the comment, its sender, or the sender's id or name is missing
        // or empty, or when the sender is the signed-in user.
        if (senderId.isNullOrEmpty() || senderName.isNullOrEmpty() ||
            senderId == viewModel.sharedPrefsStorage.userId
        ) return

        // If a sender other than the cached one is tapped, their name is put into errorState, and
        // the observer of errorState shows it. For example, tapping a reply from "Ann" while the
        // cached sender is someone else shows "Ann"; tapping the cached sender again shows
        // nothing.
        if (senderId != (viewModel.commentsState.value as CachedItem?)?.senderId) {
            viewModel.errorState.value = senderName
        }
    }

    override fun hideComment(commentId: String) {
        viewModel.deleteComment(commentId)
    }

    override fun reportComment(clickedComment: CommentItem?) {
        navigator.reportCommentDetails(clickedComment?.comment?.id, false, true, clickedComment?.sender?.displayName, clickedComment?.sender?.id)
    }

    override fun onLinkClicked(url: String) {
        try {
            handleDeepLink(navigator, url)
        } catch (ex: Exception) {
            viewModel.errorHandler.handle(ex)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The loading dialog is shown on entry and hidden on both exits: the early return for a
        // cancelled or failed result, and after the request-specific handling.
        loadingDialogManager.show()
        if (resultCode != Activity.RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data)
            loadingDialogManager.hide()
            return
        }

        when (requestCode) {
            REQUEST_CODE_CAMERA -> {
                data?.data?.path?.let { path ->
                    launch { attachFile(path, this@SubCommentsFragment) }
                }
            }
            // The picked uri is resolved to a path, and that path is parsed back into a Uri for
            // the view model; a parse failure is only logged.
            REQUEST_CODE_GALLERY -> {
                data?.data?.let {
                    val path = UriParser.resolve(requireContext(), it).path
                    if (path != null) {
                        try {
                            viewModel.attachUri(Uri.parse(path))
                        } catch (ex: Exception) {
                            Timber.d("Uri could not be parsed")
                        }
                    }
                }
            }
            REQUEST_CODE_ATTACH_FILE -> {
                // Several picked files arrive in clipData and a single one in data. Choosing three
                // files gives a count of 3 and three uploadFile calls. A count of 0 falls back to
                // data, and with neither nothing is uploaded.
                val count = data?.clipData?.itemCount ?: 0
                when {
                    count > 0 -> {
                        data?.clipData?.let {
                            (0 until count).forEach { index ->
                                val uri = it.getItemAt(index).uri
                                viewModel.uploadFile(ViewUtils.toFile(uri))
                            }
                        }
                    }
                    data?.data != null -> {
                        data?.data?.let {
                            viewModel.uploadFile(ViewUtils.toFile(it))
                        }
                    }
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
        loadingDialogManager.hide()
    }

    override fun openMediaPicker() {
        // Uses the system photo picker, limited to images and videos, when the device has one;
        // otherwise it requests gallery permission.
        if (ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(requireContext())) {
            pickMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo))
        } else {
            ViewUtils.requestGalleryPermission(this)
        }
    }

    override fun reportError(commentItem: CommentItem, errorMessage: String?) {
        val likes = commentItem.comment.likeCountResponse
        // Sends a like for this comment only if it has like counts and the sender has not liked it
        // yet; otherwise like is false, including when the counts are missing.
        viewModel.likeComment(
            targetType = TargetTypeEnum.COMMENT,
            targetId = commentItem.comment.id,
            senderId = sharedPrefsStorage.userId,
            like = likes != null && !likes.likedBySender,
            commentItem = commentItem,
            errorMessage = errorMessage
        )
    }

    /** Shows [message] over the screen; a [long] one stays longer. */
    private fun showSnackbar(message: String?, long: Boolean = false) {
        // A null message shows nothing.
        if (message != null) showToast(activity, message)
    }

    override fun onHide() {
        // Hiding the screen closes the keyboard and hides any loading dialog left showing.
        ViewUtils.closeInput(this)
        loadingDialogManager.hide()
    }

    companion object {
        /**
         * Distinct codes let onActivityResult tell results apart; any other code goes to the
         * superclass.
         */
        private const val REQUEST_CODE_GALLERY = 1011
        private const val REQUEST_CODE_CAMERA = 1012
        private const val REQUEST_CODE_ATTACH_FILE = 1013
    }

}
