/*
 * Binds one pending file upload row. It shows the name, an icon chosen from the file type derived
 * from the name, and a dismiss button that reports the upload to the listener. Progress display is
 * handled by the base class.
 */
package app.channel2

import androidx.lifecycle.LifecycleOwner
import app.data.FileUpload
import app.databinding.FileUploadBinding
import app.files.FileTypes
import app.icons.FileIcons
import app.websocket.UploadManager

internal class FileUploadViewHolder(val binding: FileUploadBinding,
                                    lifecycleOwner: LifecycleOwner,
                                    private val dismissListener: DismissFileUploadListener,
                                    fileUploader: UploadManager)
    : UploadViewHolder(binding.root, lifecycleOwner, fileUploader) {


    override fun bindUpload(upload: FileUpload) {
        // A null file name is shown as empty text.
        binding.fileUploadName.setText(upload.fileName ?: "")
        binding.fileUploadDismiss.setOnClickListener {
            dismissListener.dismissFile(upload)
        }

        binding.fileUploadIcon.setImageResource(FileIcons.getLargeImage(FileTypes.fromFileName(upload.fileName), false))

        // This call comes last, so the progress observer is swapped after the row's other views
        // are set.
        updateProgress(upload, binding.fileUploadProgressBarContainer, binding.fileUploadProgressBar)
    }
}
