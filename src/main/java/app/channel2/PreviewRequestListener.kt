/*
 * Reacts to the outcome of loading an attachment's preview drawable for an
 * AttachmentPreviewPresenter. b marks the view as loaded. g looks for an HttpException whose e is
 * 404 among the collected causes. If it finds one, it launches a coroutine on the presenter that
 * applies the current preview status and then every status sent to statusChannel; any other
 * failure marks the view as failed. applyStatus maps each PreviewStatus to a view state, and on
 * SUCCESS it repeats the processing state and posted SwitchRunnable that bind uses.
 */
package app.channel2

import H5.a
import Z5.f_2
import a6.c_2
import android.graphics.drawable.Drawable
import app.data.Attachment2
import app.util.SwitchRunnable
import app.widget.PreviewView
import app.widget.PreviewViewStatus
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.engine.GlideException
import com.quaranix.messenger.android.io.model.receive.PreviewStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PreviewRequestListener(
    val presenter: AttachmentPreviewPresenter,
    val attachment: Attachment2
) : f_2<Drawable> {
    override fun b(resource: Drawable, model: Any, target: c_2<Drawable>, dataSource: a) {
        (presenter.view as PreviewView).setPreviewStatus(PreviewViewStatus.SUCCESS)
    }

    /**
     * Returns false on every path.
     */
    override fun g(e: GlideException?, target: c_2<Drawable>): Boolean {
        if (e != null) {
            val exceptions = ArrayList<Throwable>()
            GlideException.a(e, exceptions)
            // Only the first HttpException in the collected list is checked. An e of 404 takes the
            // status-following path; anything else falls through to FAILED.
            val httpExcept = exceptions.firstOrNull { it is HttpException } as HttpException?
            if (httpExcept != null && httpExcept.e == 404) {
                // A missing preview is followed through its processing status instead of failing
                presenter.launch(Dispatchers.Main) {
                    try {
                        // A null current status skips straight to reading the channel.
                        val newStatus = presenter.previewManager.getPreviewStatus(presenter.channelId, attachment.id)
                        if (newStatus != null) {
                            PreviewRequestListener.applyStatus(this@PreviewRequestListener, newStatus)
                        }
                        // The loop ends once StatusObserver closes the channel after SUCCESS or
                        // FAILED, or once bind or clear cancels it.
                        for (nextStatus in presenter.statusChannel) {
                            PreviewRequestListener.applyStatus(this@PreviewRequestListener, nextStatus)
                        }
                    } catch (ex: Exception) {
                        // Exceptions from the fetch or the channel are passed to the presenter's
                        // error handler rather than ending the coroutine with a failure.
                        presenter.errorHandler.handle(ex)
                    }
                }
                return false
            }
        }

        (presenter.view as PreviewView).setPreviewStatus(PreviewViewStatus.FAILED)
        return false
    }

    companion object {
        /**
         * Reads presenter.view at call time, so the status goes to whatever the presenter's view
         * is when it arrives.
         */
        fun applyStatus(listener: PreviewRequestListener, status: PreviewStatus) {
            val presenter = listener.presenter
            val view = presenter.view
            when (status) {
                // SUCCESS repeats bind's preview steps for this listener's attachment: the
                // processing state and a posted SwitchRunnable.
                PreviewStatus.SUCCESS -> {
                    val attachment = listener.attachment
                    (view as PreviewView).also { previewView ->
                        previewView.setPreviewStatus(PreviewViewStatus.PROCESSING)
                        previewView.post(SwitchRunnable(18, presenter, attachment))
                    }
                }
                PreviewStatus.FAILED -> {
                    (view as PreviewView).setPreviewStatus(PreviewViewStatus.FAILED)
                }
                // CANNOT_PROCESS is shown the same way as FAILED.
                PreviewStatus.CANNOT_PROCESS -> {
                    (view as PreviewView).setPreviewStatus(PreviewViewStatus.FAILED)
                }
                PreviewStatus.PROCESSING -> {
                    (view as PreviewView).setPreviewStatus(PreviewViewStatus.PROCESSING)
                }
            }
        }
    }
}
