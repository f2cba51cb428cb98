/*
 * Acts as one of two callbacks chosen by kind, reading its six constructor values by position.
 * With kind 0 it takes an OkHttpConfig, adds five interceptors in a fixed order and hands
 * ClientConfigBlock(errorHandler, 12) to config. Any other kind maps a TransferStatus to one of
 * the stored values, or to a new PlaceholderContent(16), based on the transfer state and the
 * message's attachment.
 */
package app.di4

import A6.B_2
import api.OnBoardAuthenticator
import com.quaranix.messenger.android.io.model.AttachmentType
import content.PlaceholderContent
import interceptor.DeviceInfoInterceptor
import interceptor.ErrorInterceptor
import interceptor.LanguageInterceptor
import interceptor.RequestHeadersInterceptor
import interceptor.TokenInterceptor
import io.ktor.client.engine.okhttp.OkHttpConfig
import message.MessageItem
import network.ClientConfigBlock
import status.TransferStatusUtil
import transfer.DownloadDone
import transfer.DownloadError
import transfer.DownloadInProgress
import transfer.TransferStatus
import transfer.UploadDone
import transfer.UploadError
import transfer.UploadInProgress
import app.channel2.B0_2
import app.channel2.y0_2

class EngineConfigurer(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val sixth: Any?,
    val kind: Int
) : (Any?) -> Any? {

    override fun invoke(obj: Any?): Any? {
        when (kind) {
            0 -> {
                val interceptor = first as RequestHeadersInterceptor
                val messageSender = second as TokenInterceptor
                val messageReadSender = third as DeviceInfoInterceptor
                val messageTypingSender = fourth as LanguageInterceptor
                val messageReceiptReceiver = fifth as ErrorInterceptor
                val errorHandler = sixth as OnBoardAuthenticator

                val config = obj as OkHttpConfig
                // OkHttp runs application interceptors in the order they are added, so a request
                // passes the RequestHeadersInterceptor first and the ErrorInterceptor last.
                config.addInterceptor(interceptor)
                config.addInterceptor(messageSender)
                config.addInterceptor(messageReadSender)
                config.addInterceptor(messageTypingSender)
                config.addInterceptor(messageReceiptReceiver)

                val responseValidator = ClientConfigBlock(errorHandler, 12)
                config.config(responseValidator)

                return Unit
            }

            else -> {
                // All six casts run before the status is examined, so a value of the wrong type
                // throws ClassCastException even when its branch would not be taken.
                var profileApiParametrizer = first as y0_2
                val sessionApiParametrizer = second as y0_2
                val reportApiParametrizer = third as MessageItem
                val imageApiParametrizer = fourth as y0_2
                val attachmentApiParametrizer = fifth as y0_2
                val physicalFilesApiParametrizer = sixth as y0_2
                val status = obj as TransferStatus

                val d0: B_2 = B0_2.D0
                val uploadInProgress = status is UploadInProgress
                // An upload or download still in progress skips every check below and returns
                // first.
                if (!uploadInProgress && status !is DownloadInProgress) {
                    val uploadError = status is UploadError
                    if (!uploadError && status !is DownloadError) {
                        val attachment = reportApiParametrizer.attachment
                        // A downloaded image wins over the status match and returns fourth,
                        // whatever the status.
                        if (attachment.type == AttachmentType.IMAGE && attachment.isDownloaded()) {
                            return imageApiParametrizer
                        }
                        if (TransferStatusUtil.matches(status, reportApiParametrizer.attachment)) {
                            return attachmentApiParametrizer
                        }
                        // At this point the status is neither in progress nor an error, so this
                        // test reduces to "neither UploadDone nor DownloadDone", which returns
                        // sixth.
                        if (!uploadInProgress && status !is UploadDone && status !is DownloadInProgress && status !is DownloadDone) {
                            return physicalFilesApiParametrizer
                        }
                        // Only UploadDone or DownloadDone reach this test, and it is always true
                        // for them, so they get a new PlaceholderContent(16).
                        if (!uploadError && status !is DownloadError) {
                            return PlaceholderContent(16)
                        }
                    }
                    // Reached only for UploadError or DownloadError, which therefore return
                    // second.
                    profileApiParametrizer = sessionApiParametrizer
                }
                return profileApiParametrizer
            }
        }
    }
}
