/*
 * Shows one attachment row: a name line, a line with the file size and type, and download controls
 * that change with the transfer status. Assigning attachment fills the two text lines, and
 * assigning fileTransferStatus shows or hides the progress bar and the download, failed and view
 * buttons. Each status branch changes only the views it names, so the rest keep whatever an
 * earlier status left them with, and the order in which statuses arrive shapes what is visible.
 */
package com.quaranix.messenger.android.views

import android.annotation.SuppressLint
import android.content.Context
import android.text.format.Formatter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.quaranix.messenger.android.databinding.AttachmentInfoViewBinding
import app.data.Attachment2
import app.websocket.ChatStatus
import app.websocket.ConnectedState
import app.websocket.ConnectionState
import app.websocket.ErrorState
import app.websocket.IdleState
import app.websocket.PendingState
import app.websocket.ReadyState
import app.websocket.RetryState

@SuppressLint("WrongConstant")
class AttachmentInfoView constructor(context: Context, attrs: AttributeSet?): ConstraintLayout(context, attrs) {
    var binding: AttachmentInfoViewBinding = AttachmentInfoViewBinding.inflate(LayoutInflater.from(context), this, true)
    private val nameView = binding.nameView
    private val fileInfoView = binding.fileInfoView
    private val viewAttachmentButton = binding.viewAttachmentButton
    private val downloadAttachmentButton = binding.downloadAttachmentButton
    private val downloadFailedButton = binding.downloadFailedButton
    private val downloadProgress = binding.downloadProgress
    var downloadControl: View = binding.downloadControl
    var attachment: Attachment2 = Attachment2.EMPTY
        set(attachment) {
            field = attachment
            val fileName = attachment.fileName
            val fileSize = attachment.size
            // With a null name, neither text line is touched, so the row keeps the text of any
            // attachment shown before.
            if (fileName != null) {
                nameView.setText(fileName)
                // The extension after the last dot, upper-cased: "report.pdf" gives "PDF", and a
                // name with no dot gives an empty string.
                var fileInfo = (attachment.fileName?.substringAfterLast('.', "") ?: "bin")
                    .uppercase()
                // A null or zero size leaves only the extension; a positive size puts the
                // formatted size, a bullet and the extension together, e.g. "2 kB • PDF" in the
                // form Formatter gives.
                if ((fileSize ?: 0L) > 0L) {
                    fileInfo = "${Formatter.formatFileSize(context, fileSize ?: 0L)}  \u2022  $fileInfo"
                }
                fileInfoView.setText(fileInfo)
            }
        }
    /**
     * The initial value does not run the setter, so the controls keep the layout's own visibility
     * until a status is first assigned.
     */
    var fileTransferStatus: ChatStatus = ConnectionState.CLOSED // closed by default
        set(value) {
            val downloadProgress = downloadProgress
            val viewAttachmentButton = viewAttachmentButton
            val fileInfoView = fileInfoView
            val downloadAttachmentButton = downloadAttachmentButton
            val downloadFailedButton = downloadFailedButton
            when (value) {
                // Shows the progress bar and hides both download buttons, but leaves the view
                // button and info line as they were.
                IdleState.INSTANCE -> {
                    downloadAttachmentButton.isVisible = false
                    downloadFailedButton.isVisible = false
                    downloadProgress.isVisible = true
                }
                ConnectedState.INSTANCE -> {
                    downloadProgress.isVisible = false
                    downloadAttachmentButton.isVisible = false
                    viewAttachmentButton.isVisible = true
                    fileInfoView.isVisible = true
                }
                // The starting status: only the download button and the info line are shown.
                ConnectionState.CLOSED -> {
                    downloadProgress.isVisible = false
                    downloadAttachmentButton.isVisible = true
                    viewAttachmentButton.isVisible = false
                    downloadFailedButton.isVisible = false
                    fileInfoView.isVisible = true
                }
                RetryState.INSTANCE -> {
                    downloadProgress.isVisible = false
                    viewAttachmentButton.isVisible = true
                    downloadAttachmentButton.isVisible = false
                    fileInfoView.isVisible = true
                }
                // Hides only the progress bar; every button keeps its earlier visibility.
                PendingState.INSTANCE -> {
                    downloadProgress.isVisible = false
                    fileInfoView.isVisible = true
                }
                ConnectionState.OPEN -> {
                    fileInfoView.isVisible = true
                    downloadProgress.isVisible = false
                    downloadFailedButton.isVisible = true
                    downloadAttachmentButton.isVisible = false
                }
                is ErrorState -> {
                    downloadProgress.isVisible = true
                    downloadProgress.progress = value.code
                }
                is ReadyState -> {
                    downloadAttachmentButton.isVisible = false
                    downloadFailedButton.isVisible = false
                    downloadProgress.isVisible = true
                    downloadProgress.progress = 0
                }
            }
            // The value is stored only after the views reflect it.
            field = value
        }

    /** Shows [attachment] in the row. */
    fun bind(attachment: Attachment2) {
        this.attachment = attachment
    }
}
