/*
 * Builds the comment input from its inflated layout and wires the attach and send buttons to
 * callbacks the screen provides. The send button is enabled only when two independent flags are
 * both false: attachments still uploading, and input loading. Each setter stores its own flag and
 * then recomputes the button from both, so calls can come in any order.
 */
package com.quaranix.messenger.android.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.quaranix.messenger.android.databinding.ViewInputBoxBinding
import input.UploadAttachmentListener

/**
 * The comment input: the message, the files picked to go with it, and the attach and send
 * buttons.
 */
class InputBox(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * With attachToRoot set to true, the layout's views become children of this LinearLayout,
     * which is why init only sets the orientation.
     */
    val binding: ViewInputBoxBinding = ViewInputBoxBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * These two flags are kept together so that clearing one does not enable sending while the
     * other is still set.
     */
    private var uploadingAttachments = false
    private var loadingInput = false

    init {
        orientation = VERTICAL
    }

    fun setMessage(message: String) = binding.messageInput.setText(message)

    /** The attach button asks [listener] for files to pick. */
    fun setOnInputBoxListener(listener: UploadAttachmentListener) =
        binding.attachButton.setOnClickListener { listener.openFilePicker() }

    /** The send button hands [handler] the typed message and whether files go with it. */
    fun setSendButtonClickHandler(handler: (String, Boolean) -> Any?) =
        binding.sendButton.setOnClickListener {
            // Whether files go with the message comes from the file list's adapter, where a
            // missing adapter counts as 0. For example, two picked files give (text, true).
            handler(binding.messageInput.text.toString(), (binding.files.adapter?.itemCount ?: 0) > 0)
        }

    /** Sending waits while any picked file is still uploading. */
    fun setUploadingAttachments(uploading: Boolean) {
        uploadingAttachments = uploading
        // Example: with setLoading(true) in force, setUploadingAttachments(false) still leaves
        // send disabled until setLoading(false).
        binding.sendButton.isEnabled = !uploading && !loadingInput
    }

    /** While [loading], nothing can be sent. */
    fun setLoading(loading: Boolean) {
        loadingInput = loading
        // This mirrors setUploadingAttachments, so the last call of either setter decides using
        // both flags.
        binding.sendButton.isEnabled = !loading && !uploadingAttachments
    }

    /** The input shows only when [expanded] (when replies may be written). */
    fun setExpanded(expanded: Boolean) {
        visibility = if (expanded) VISIBLE else GONE
    }

    fun hideKeyboard() = app.keyboard.hideKeyboard(binding.messageInput)
}
