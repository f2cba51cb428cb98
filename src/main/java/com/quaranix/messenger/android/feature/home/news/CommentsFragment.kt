/*
 * Shows the comments of one timeline item or blog article and lets the user write them, attach
 * files, translate, hide and report them. All state lives in a NewsFeedViewModel shared with the
 * parent fragment or activity. onViewCreated wires the input box and both lists to that model and
 * observes its LiveData, so the views follow whatever the model posts. The host picks the target
 * through setCommentable, and listener callbacks go either to the view model or to the host's
 * Navigator. Picked files come back through onActivityResult or the photo picker callback.
 */
package com.quaranix.messenger.android.feature.home.news

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import app.channel2.AttachmentAdapter
import attachments.CommentsListener
import callbacks.EasyCallback
import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum
import com.quaranix.messenger.android.views.InputBox
import com.quaranix.messenger.android.views.SocialComponents2
import app.reactions2.BookmarkListener
import app.feed2.CachedItem
import app.feed2.CommentItem
import comments.CommentsAdapter
import app.feed2.CommentsBindingFunction
import comments.CommentsBindingObserver
import app.feed2.CommentsFragmentCallbacks
import app.feed2.CommentsFragmentFactories
import app.feed2.CommentsFragmentHandlers
import app.channel2.AttachmentUploadsAdapterFactory
import app.channel2.DismissFileUploadListener
import app.channel2.DismissListener
import app.feed2.ErrorReporter
import app.feed2.FileUploadCoroutine
import app.feed2.NewsFeedViewModel
import app.feed2.PairListener
import app.feed2.TranslateMessageJob
import app.feed2.UpdateListener
import app.likes.ObserverWrapper
import databinding.FragmentCommentsBinding
import app.ui.recycler.GridSpacingDecoration
import app.di.CommentsAdapterFactory
import app.di.ImageLoaderFactory
import app.di.ViewModelProviderFactory
import files.UriParser
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import input.UploadAttachmentListener
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.dispatch.StringCallback
import listeners.ViewClickListener
import timber.log.Timber
import app.actions.handleDeepLink
import app.actions.FeatureAccess
import app.actions.Navigator
import app.data.BlogInfo
import app.data.FileUpload
import app.data.TimelineItem
import com.quaranix.messenger.android.io.model.receive.CommentResponse
import pagedlist.PagedListBinder
import pickers.PickMediaCallback
import app.continuation.SessionStore
import login.BaseFragment
import app.camera.ViewUtils
import viewbinding.viewBinding

class CommentsFragment : BaseFragment(18),
    StringCallback,
    CommentsListener,
    UploadAttachmentListener,
    DismissListener,
    DismissFileUploadListener,
    PairListener,
    UpdateListener,
    EasyCallback,
    ErrorReporter,
    BookmarkListener {

    companion object {
        /**
         * Request codes that onActivityResult switches on; each one decides how the returned
         * Intent's data is turned into an attachment or upload.
         */
        const val OPEN_FILE_REQUEST = 1011
        const val OPEN_FILE_REQUEST_URI = 1012
        const val OPEN_FILE_PICKER = 1013
    }

    @Inject lateinit var commentsAdapterFactory: CommentsAdapterFactory
    @Inject lateinit var contactPresenterFactory: app.feed2.ContactPresenterFactory
    @Inject lateinit var imageLoaderFactory: ImageLoaderFactory
    @Inject lateinit var viewModelProviderFactory: ViewModelProviderFactory
    @Inject lateinit var sharedPrefsStorage: SessionStore
    @Inject lateinit var featureManager: FeatureAccess
    @Inject lateinit var attachmentUploadsAdapterFactory: AttachmentUploadsAdapterFactory

    /**
     * Assigned in onViewCreated, so openMediaPicker must not run before the view is created or the
     * lateinit read throws.
     */
    private lateinit var pickMedia: ActivityResultLauncher<PickVisualMediaRequest>
    var pendingUpload: Boolean = false

    /** The navigator of the screen that shows the comments. */
    val navigator: Navigator
        get() = (requireActivity() as app.base.ChatScreen).navigator

    /**
     * Each lazy passes a different index to CommentsFragmentFactories; the casts in onViewCreated
     * show that indexes 0 and 2 give LinearLayoutManagers, 1 the AttachmentAdapter and 3 the
     * CommentsAdapter. They are fragment fields, so a recreated view reuses the same adapter
     * instances.
     */
    private val listLayoutManager = lazy(CommentsFragmentFactories(this, 0))
    val listAdapter = lazy(CommentsFragmentFactories(this, 1))
    val commentsLayoutManager = lazy(CommentsFragmentFactories(this, 2))
    val commentsAdapter = lazy(CommentsFragmentFactories(this, 3))
    /**
     * The view model is scoped to the parent fragment, so comment state is shared with it; a
     * screen that holds the fragment itself (the timeline details) scopes it to the activity.
     */
    val viewModel by viewModels<NewsFeedViewModel>(
        ownerProducer = { parentFragment ?: requireActivity() }
    )

    private val inputBoxController = lazy(CommentsFragmentFactories(this, 4))
    var commentCallbacks: (Any?) -> Any? = { arg -> arg as Int; Unit }
    /**
     * Only a value that differs by != is stored. It then clears loadingState, asks the view model
     * to fetch the sender of the new target and posts the target to sessionState. Because
     * viewModel is resolved through parentFragment or requireActivity, assign this only while the
     * fragment is attached.
     */
    var commentable: CachedItem = CachedItem.EMPTY
        set(value) {
            if (field != value) {
                field = value

                viewModel.loadingState.value = false
                viewModel.launch {
                    viewModel.fetchSender(value)
                }
                viewModel.sessionState.postValue(value)
            }
        }

    val binding: FragmentCommentsBinding by viewBinding(CommentsBindingFunction)

    fun binding(): FragmentCommentsBinding = binding

    /** Shows the comments that the hosting screen loaded (the count in the social bar). */
    fun submitComments(comments: List<CommentResponse>) {
        // Only the size is used: three responses set the count to 3 and an empty list sets it to
        // 0; the rows themselves come from viewModel.comments.
        binding.socialComponents.setCommentCount(comments.size)
    }

    fun setLoading(loading: Boolean) {
        binding.loading.visibility = if (loading) View.VISIBLE else View.GONE
    }

    fun showError(error: Throwable) {
        Timber.w(error)
        binding.errorText.visibility = View.VISIBLE
    }

    /** Shows the comments of [item] and lets them be written only when it allows it. */
    fun setCommentable(item: TimelineItem) {
        // The CachedItem is rebuilt only when the id changes. Binding the same item again with new
        // permissions therefore keeps the old permissions in commentable, while the input box
        // still follows the new item: null permissions, or a comment flag that is not true, hides
        // it.
        if (commentable.id != item.id) commentable = CachedItem(item.id, TargetTypeEnum.TIMELINE_ITEM, item.author?.id, permissions = item.permissions)
        binding.inputBox.visibility = if (item.permissions?.comment == true) View.VISIBLE else View.GONE
    }

    /** Shows the comments of the blog article [item] (the article screen's NewsStateHandler). */
    fun setCommentable(item: app.data.NewsItem) {
        if (commentable.id != item.id) commentable = CachedItem(item.id, TargetTypeEnum.BLOG_ARTICLE, item.author?.id, permissions = item.permissions)
        binding.inputBox.visibility = if (item.permissions?.comment == true) View.VISIBLE else View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val contract = ActivityResultContracts.PickVisualMedia()
        pickMedia = registerForActivityResult(contract, PickMediaCallback(this))

        val viewBinding = binding
        // The attachment row inside the input box gets its own layout manager, adapter and spacing
        // decoration; each new view has a fresh RecyclerView, so the decoration is added once per
        // view.
        with(binding.inputBox.binding.files) {
            layoutManager = listLayoutManager.value as LinearLayoutManager
            adapter = listAdapter.value as AttachmentAdapter
            addItemDecoration(GridSpacingDecoration(0, ViewUtils.dpToPx(4), true))
        }

        val commentsList = viewBinding.commentsList
        commentsList.layoutManager = commentsLayoutManager.value as LinearLayoutManager
        commentsList.adapter = commentsAdapter.value as CommentsAdapter
        // Keeps the comments list in sync with the paged comment data.
        PagedListBinder(this, commentsList, viewModel.comments as LiveData<PagedList<*>>)
        (commentsAdapter.value as CommentsAdapter).translationDispatcher = viewModel.translationService
        (commentsAdapter.value as CommentsAdapter).translationEnabled = false

        // Every observer here is bound to viewLifecycleOwner, so it stops when the view is
        // destroyed, and the next onViewCreated registers a fresh set instead of stacking them.
        viewModel.sendingState.observe(viewLifecycleOwner, ObserverWrapper(12, CommentsBindingObserver(viewBinding, 0)))
        val inputBox: InputBox = viewBinding.inputBox
        inputBox.setOnInputBoxListener(this)
        inputBox.setSendButtonClickHandler { arg1, _ ->
            val fragment = this
            val binding = viewBinding
            val message = arg1
            val viewModel = fragment.viewModel
            val onSuccess = { fragment.clearInputBox() }
            // The success path and the freeze-issue path use separate continuations: a sent comment
            // clears the input, a refused one (comments frozen) hides it.
            val onFreezeCommentIssue = { binding.inputBox.visibility = View.GONE }
            viewModel.sendComment(message, onSuccess, onFreezeCommentIssue)
            val inputBox = binding.inputBox
            // The keyboard is hidden as soon as sendComment returns, whether or not the send
            // succeeds.
            inputBox.hideKeyboard()
        }
        viewBinding.actionButton.setOnClickListener(ViewClickListener(viewBinding))
        val components: SocialComponents2 = viewBinding.socialComponents
        // The likes summary, like button and comments summary are shown on every view creation,
        // whatever item is set.
        components.binding.likesSummary.visibility = View.VISIBLE
        components.binding.likeButton.visibility = View.VISIBLE
        components.binding.commentsSummary.visibility = View.VISIBLE

        ViewUtils.debounce(viewModel.inputTextLive, 150L)
            .observe(viewLifecycleOwner, ObserverWrapper(12, CommentsFragmentCallbacks(this, viewBinding, 2)))
        // distinctUntilChanged skips a comments value equal to the previous one, so this callback
        // does not rerun for a repeated post, while the PagedListBinder above still gets every
        // emission.
        viewModel.comments.distinctUntilChanged()
            .observe(viewLifecycleOwner, ObserverWrapper(12, CommentsFragmentCallbacks(viewBinding, this, 3)))
        viewModel.feedErrorState.observe(viewLifecycleOwner, ObserverWrapper(12, CommentsBindingObserver(viewBinding, 5)))
        viewModel.commentCountLive.observe(viewLifecycleOwner, ObserverWrapper(12, CommentsFragmentCallbacks(this, viewBinding, 0)))
        viewModel.feedItemsLive.observe(viewLifecycleOwner, ObserverWrapper(12, CommentsBindingObserver(viewBinding, 1)))
        viewModel.feedCountLive.observe(viewLifecycleOwner, ObserverWrapper(12, CommentsBindingObserver(viewBinding, 2)))
        viewModel.likeCountLive.observe(viewLifecycleOwner, ObserverWrapper(12, CommentsBindingObserver(viewBinding, 3)))
        viewModel.snackbarState.observe(viewLifecycleOwner, ObserverWrapper(12, CommentsFragmentHandlers(this, 0)))
        viewModel.refreshingState.observe(viewLifecycleOwner, ObserverWrapper(12, CommentsFragmentCallbacks(viewBinding, this, 1)))
        viewModel.loadingState.observe(viewLifecycleOwner, ObserverWrapper(12, CommentsBindingObserver(viewBinding, 4)))
        viewModel.pendingActions.observe(viewLifecycleOwner, ObserverWrapper(12, CommentsFragmentHandlers(this, 4)))
    }

    override fun dismissFile(upload: FileUpload) = viewModel.removeUpload(upload)

    override fun uploadAttachment(upload: FileUpload) {
        viewModel.retryUpload(upload)
    }

    override fun onSenderSelected(sender: BlogInfo) {
        try {
            navigator.openSender(sender)
        } catch (e: Exception) {
            viewModel.errorLive.observe(viewLifecycleOwner, ObserverWrapper(12, CommentsFragmentHandlers(this, 2)))
        }
    }

    /**
     * Accepts any MIME type and several files at once; the result returns under OPEN_FILE_PICKER,
     * where both the multi-file clipData and the single data Uri are handled.
     */
    override fun openFilePicker() {
        val intent = Intent("android.intent.action.GET_CONTENT")
        intent.addCategory("android.intent.category.OPENABLE")
        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true)
        intent.flags = intent.flags and 1 or 2
        intent.type = "*/*"
        startActivityForResult(intent, OPEN_FILE_PICKER)
    }

    override fun openFile(uri: Uri) {
        viewModel.uploadFile(ViewUtils.toFile(uri))
    }

    override fun notifyPair(downloadUrl: String, fileName: String?) {
        navigator.downloadFile(downloadUrl, fileName)
    }

    /**
     * Translation runs as a TranslateMessageJob started through viewModel.launch, and no result is
     * handled here.
     */
    override fun onUpdate(commentItem: CommentItem) {
        viewModel.launch {
            TranslateMessageJob(commentItem, viewModel).run()
        }
    }

    /**
     * Every argument may be null: a null commentItem gives null id and sender fields, and the two
     * state flags are passed as they are, null until their LiveData holds a value.
     * showCommentDetails instead turns null into false with == true.
     */
    override fun reportComment(commentItem: CommentItem?) {
        navigator.reportCommentDetails(
            commentItem?.comment?.id,
            viewModel.loadingState.value as Boolean?,
            viewModel.refreshingState.value as Boolean?,
            commentItem?.sender?.displayName,
            commentItem?.sender?.id
        )
    }

    /**
     * Used as the send handler's success continuation: the text is cleared at once, and the
     * attachments are cleared inside viewModel.launch.
     */
    fun clearInputBox() {
        binding.inputBox.setMessage("")
        viewModel.launch {
            viewModel.clearAttachments()
        }
    }

    override fun hideComment(commentId: String) {
        viewModel.launch {
            viewModel.hideComment(commentId)
        }
    }

    override fun showCommentDetails(commentItem: CommentItem?) {
        navigator.openComment(commentItem?.comment?.id, viewModel.loadingState.value == true, viewModel.refreshingState.value == true)
    }

    /**
     * Errors from deep link handling go to the view model's errorHandler instead of propagating
     * out of the click.
     */
    override fun onLinkClicked(url: String) {
        try {
            handleDeepLink(navigator, url)
        } catch (e: Exception) {
            viewModel.errorHandler.handle(e)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The loading dialog stays up for the whole handling and is hidden at both exits: the
        // early return below and the end of the method.
        loadingDialogManager.show()

        // Any result other than RESULT_OK, such as a cancelled pick, goes to super without looking
        // at requestCode.
        if (resultCode != Activity.RESULT_OK) {
            loadingDialogManager.hide()
            super.onActivityResult(requestCode, resultCode, data)
            return
        }

        when (requestCode) {
            OPEN_FILE_REQUEST -> {
                // The picked uri is resolved through UriParser and its path is parsed back into a
                // Uri; no path means nothing is attached, and a parse failure is only logged.
                data?.data?.let { uri ->
                    val parsedUri = UriParser.resolve(requireContext(), uri)
                    parsedUri.path?.let {
                        try {
                            viewModel.attachUri(Uri.parse(it))
                        } catch (e: Exception) {
                            Timber.d("Uri could not be parsed")
                        }
                    }
                }
            }

            OPEN_FILE_REQUEST_URI -> {
                // Only the path string of the returned uri is used; it is handed to a
                // FileUploadCoroutine launched from this fragment.
                data?.data?.path?.let {
                    launch(block = FileUploadCoroutine(it, this@CommentsFragment))
                }
            }

            OPEN_FILE_PICKER -> data?.let {
                // A multiple selection arrives in clipData and a single one in data. Picking three
                // files gives itemCount 3 and three uploadFile calls. A pick without clipData
                // gives count 0 and uploads data if it is present.
                val count = it.clipData?.itemCount ?: 0
                if (count > 0) {
                    val clip = it.clipData
                    if (clip != null) {
                        for (index in 0 until count) {
                            viewModel.uploadFile(ViewUtils.toFile(clip.getItemAt(index).uri))
                        }
                    }
                } else {
                    it.data?.let { uri ->
                        viewModel.uploadFile(ViewUtils.toFile(uri))
                    }
                }
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
        loadingDialogManager.hide()
    }

    override fun openMediaPicker() {
        // The system photo picker is used when available, for images and videos; otherwise the
        // gallery permission is requested and no picker opens here.
        if (ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(requireContext())) {
            pickMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo))
        } else {
            ViewUtils.requestGalleryPermission(this)
        }
    }

    override fun reportError(commentItem: CommentItem, extra: String?) {
        // The reaction targets the comment and is sent as the current user from SessionStore. like
        // is true only when like data exists and the user has not liked the comment: likedBySender
        // false gives true, true gives false, and a missing likeCountResponse gives false.
        val targetType = TargetTypeEnum.COMMENT
        val targetId = commentItem.comment.id
        val senderId = sharedPrefsStorage.userId
        val likes = commentItem.comment.likeCountResponse
        val like = likes != null && !likes.likedBySender
        viewModel.launch {
            viewModel.sendReaction(commentItem, extra, targetType, targetId, senderId, like)
        }
    }

    override fun onHide() {
        ViewUtils.closeInput(this)
        loadingDialogManager.hide()
    }
}
