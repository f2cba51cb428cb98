package com.quaranix.messenger.android.views

import app.actions.FeatureAccess
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import login.SwitchFunction
import app.channel2.AbstractChatActivity
import chatbox.BaseInputView
import chatbox.ImageCache
import com.quaranix.messenger.android.databinding.ChatBoxViewBinding
import di.AppComponent
import app.feed2.PairListener
import feed.TextChangeListener
import io.noties.markwon.editor.MarkwonEditor
import java.lang.reflect.Method
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.persistence.schema.AudioMessage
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
            setSendButtonState(input.isNotBlank() || attachmentsAvailable)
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
            SwitchFunction.animateColorChange(button, 2131100538, 2131099675, {
                binding.sendButton.isEnabled = true
            })
        } else if (!update && button.isEnabled) {
            SwitchFunction.animateColorChange(button, 2131099675, 2131100538, {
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
            val appContainer = (generatedComponent() as AppComponent).appContainer
            markwonEditor = appContainer.lazyBinding129.get() as MarkwonEditor
            featureManager = appContainer.createFeatureManager()
        }
    }

}
