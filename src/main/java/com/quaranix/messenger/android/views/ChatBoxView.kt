package com.quaranix.messenger.android.views

import app.actions.FeatureAccess
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.animation.AnimatorListenerAdapter
import android.animation.Animator
import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.view.View
import app.channel2.AbstractChatActivity
import chatbox.BaseInputView
import chatbox.ImageCache
import com.quaranix.messenger.android.databinding.ChatBoxViewBinding
import app.di.AppComponent
import app.feed2.PairListener
import feed.TextChangeListener
import io.noties.markwon.editor.MarkwonEditor
import java.lang.reflect.Method
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.data.Message as AudioMessage
import android.net.Uri
import io.noties.markwon.Markwon
import com.quaranix.messenger.android.R
import viewbinding.ViewBindings

class ChatBoxView(context: Context, attrs: AttributeSet): BaseInputView(context, attrs) {
    companion object {
        private const val DEFAULT_FLAGS = 0
    }
    // the binding's inflate method takes (inflater, parent) for merge layouts and (inflater, parent, attach) otherwise
    private val binding: ChatBoxViewBinding = run {
        val inflater = LayoutInflater.from(context)
        val method: Method = ViewBindings.findInflateMethod(ChatBoxViewBinding::class.java)
        if (method.parameterTypes.size == 3) {
            method.invoke(null, inflater, this, true) as ChatBoxViewBinding
        } else {
            method.invoke(null, inflater, this) as ChatBoxViewBinding
        }
    }
    /**
     * update the UI according to what contents we have in the compose box.
     */
    fun onInputChanged(input: String) {
        applyTextLayout(input)
        val j = pendingJob
        if (j != null) {
            j.cancel(null)
        }
        // Only the latest input decides the button: an older launch still queued is cancelled
        // first, so quick typing cannot leave a stale enabled state.
        pendingJob = scope.launch(Dispatchers.Main) {
            setSendButtonState((input.isNotBlank() || attachmentsAvailable) && binding.messageInput.isEnabled)
        }
    }

    /**
     * show the hint on the compose box, or not, according to what
     * is in it.
     */
    fun updateHint(input: String) {
        if (input.isBlank()) {
            if (chatPartnerName.isBlank()) {
                binding.messageInput.setHint(2131952700)
            } else {
                binding.messageInput.hint = context.getString(2131952639, chatPartnerName)
            }
        } else {
            binding.messageInput.hint = ""
        }
    }

    /**
     * used for adjusting height of compose box and hint
     * according to what was entered in the compose box.
     */
    fun applyTextLayout(input: String) {
        val tv = binding.messageInput
        // Blank input collapses to one ellipsized line so a long hint does not wrap; any text
        // allows up to five lines with no ellipsis.
        tv.maxLines = if (input.isBlank()) 1 else 5
        tv.ellipsize = if (input.isBlank()) TextUtils.TruncateAt.END else null
        updateHint(input)
    }

    private fun setSendButtonState(update: Boolean) {
        val button = binding.sendButton
        // The animation runs only on a real change of state; enabled is set when it ends, so a
        // repeat call during the animation can start it again.
        if (update && !button.isEnabled) {
            animateColorChange(button, 2131100538, 2131099675, {
                binding.sendButton.isEnabled = true
            })
        } else if (!update && button.isEnabled) {
            animateColorChange(button, 2131099675, 2131100538, {
                binding.sendButton.isEnabled = false
            })
        }
    }

    private var isTyping = false
    private var pairListener: PairListener = PairListener { _, _ -> }
    private var inputWatcher: TextChangeListener = TextChangeListener { }
    var replyingToMessage: AudioMessage? = null

    var attachmentsAvailable: Boolean = false
        set(value) {
            field = value
            // Reruns the whole input update with the current text so the send button accounts for
            // attachments even when the text is blank.
            onInputChanged(binding.messageInput.text.toString())
        }

    lateinit var scope: AbstractChatActivity
    private var pendingJob: Job? = null
    lateinit var markwonEditor: MarkwonEditor
    /**
     * The setter never stores into the field, so reading message always returns "" rather than the
     * compose box text.
     */
    var message: String = ""
        set(value) = run { binding.messageInput.setText(value) }
    var chatPartnerName: String = ""
        set(value) = run {
            field = value
            // The hint is computed from the partner name passed as input, so a non-blank name
            // clears the hint until the next updateHint call with the real text.
            updateHint(value)
        }
    var mediaPicker: ImageCache? = null
    lateinit var featureManager: FeatureAccess
    init {
        // The injected flag keeps dependencies from being resolved twice.
        if (!isInEditMode && !injected) {
            // resolve dependencies once, and never in the layout editor
            injected = true
            val appContainer = generatedComponent() as AppComponent
            markwonEditor = MarkwonEditor.create(Markwon.create(context))
            featureManager = appContainer.featureAccess()
        }
    }

    private var recording = false
    private var stopRecordingHandler: (Boolean) -> Unit = {}

    /** Handed a file that the keyboard inserts; the screen adds it to the message. */
    var fileFromKeyboardHandler: (Uri) -> Unit = {}
        private set

    /**
     * Wires the box to its screen: the send button sends the text and clears the box, the record
     * button starts a voice message and a second tap sends it, the image buttons
     * (ExpandableImageButtonLayout2) take a picture from the gallery or the camera, or a file.
     */
    fun setup(
        sendButtonClickHandler: (String) -> Unit,
        startRecordingClickHandler: () -> Unit,
        stopRecordingClickHandler: (Boolean) -> Unit,
        onMessageTextChanged: (String) -> Unit,
        chooseFromGalleryClickHandler: () -> Unit,
        chooseFromFilesClickHandler: () -> Unit,
        chooseFileFromKeyboardHandler: (Uri) -> Unit,
        takePictureHandler: () -> Unit,
        sendButtonClickDoneHandler: () -> Unit,
        scope: AbstractChatActivity,
    ) {
        this.scope = scope
        stopRecordingHandler = stopRecordingClickHandler
        fileFromKeyboardHandler = chooseFileFromKeyboardHandler
        applyTextLayout("")
        binding.messageInput.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: android.text.Editable?) = onMessageTextChanged(s?.toString().orEmpty())
        })
        binding.sendButton.setOnClickListener {
            sendButtonClickHandler(binding.messageInput.text.toString())
            binding.messageInput.setText("")
            sendButtonClickDoneHandler()
        }
        binding.recordButton.setOnClickListener {
            if (recording) {
                recording = false
                stopRecordingHandler(false)
            } else {
                recording = true
                binding.recordButton.isActivated = true
                startRecordingClickHandler()
            }
        }
        binding.imageButtons.chooseFromGalleryClickHandler = chooseFromGalleryClickHandler
        binding.imageButtons.chooseFromFilesClickHandler = chooseFromFilesClickHandler
        binding.imageButtons.takePictureHandler = takePictureHandler
    }

    /** Fades [view]'s background tint from colour [fromColor] to [toColor] (resource ids), then runs [onEnd]. */
    private fun animateColorChange(view: View, fromColor: Int, toColor: Int, onEnd: () -> Unit) {
        ValueAnimator.ofArgb(context.getColor(fromColor), context.getColor(toColor)).apply {
            addUpdateListener { view.backgroundTintList = ColorStateList.valueOf(it.animatedValue as Int) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) = onEnd()
            })
        }.start()
    }

    /** While a member of the chat is unavailable, nothing can be typed or sent. */
    fun setContactsUnavailable(unavailable: Boolean) {
        binding.messageInput.isEnabled = !unavailable
        binding.recordButton.isEnabled = !unavailable
        setSendButtonState(!unavailable && (binding.messageInput.text.toString().isNotBlank() || attachmentsAvailable))
        with(binding.imageButtons.binding) {
            listOf(expandButton, attachmentButton, cameraButton, galleryButton).forEach { it.isEnabled = !unavailable }
        }
    }

    /** The record button goes back to its idle state. */
    fun resetRecordingViews() {
        recording = false
        binding.recordButton.isActivated = false
    }
}
