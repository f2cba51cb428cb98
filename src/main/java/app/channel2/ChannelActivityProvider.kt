/*
 * Each instance runs one action or builds one collaborator for a ChannelActivity, picked by the
 * classId fixed at construction, so one class can serve as many lazy initializers and click
 * handlers. Built objects come back as Any and the caller must cast them. Actions return Unit. The
 * activity's fields are read only when invoke runs, so ids that use channelId, messagesAdapter,
 * viewModel or mainChannelScroller need those ready first.
 */
package app.channel2

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import colors.ErrorColors
import com.quaranix.messenger.android.ui.recyclerview.SmootherScrollingLinearLayoutManager
import imagepicker.ImagePickerBuilder
import imagesource.ImageSource
import media.PickerRequests
import picker.PhotoPickerUtils
import java.util.UUID

/**
 * Lazily built collaborators and click actions of [ChannelActivity], selected by [classId].
 */
class ChannelActivityProvider(
    @JvmField val activity: ChannelActivity,
    @JvmField val classId: Int,
) : Function0<Any> {
  override fun invoke(): Any = when(classId) {
      0 -> {
        val channelId = activity.intent.getStringExtra("channelId")
				// A missing extra becomes an empty channel id, not null.
				channelId ?: ""
      }
      1 -> {
        activity.attachmentUploadsAdapterFactory.create(activity, activity)
      }
      2 -> {
        // The system photo picker is used when the device has it. Otherwise the gallery-based
        // image picker runs instead.
        if (PhotoPickerUtils.isPhotoPickerAvailable(activity)) {
          activity.pickMedia.launch(PickerRequests.buildPickerRequest())
        } else {
          val builder = ImagePickerBuilder(activity)
          builder.provider = ImageSource.GALLERY
          builder.configure()
          builder.start(101)
        }
        Unit
      }
      3 -> {
        val fileSelectIntent = Intent(Intent.ACTION_GET_CONTENT)
        fileSelectIntent.addCategory(Intent.CATEGORY_OPENABLE)
        // The user may pick several files in one go.
        fileSelectIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        // Keeps only the read grant of the current flags and adds the write grant
        fileSelectIntent.flags = fileSelectIntent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        // Any MIME type can be chosen.
        fileSelectIntent.type = "*/*"
        // The picked files come back to onActivityResult with request code 102.
        activity.startActivityForResult(fileSelectIntent, 102)
        Unit
      }
      4 -> {
        val builder = ImagePickerBuilder(activity)
        builder.provider = ImageSource.CAMERA
        builder.configure()
        builder.start(103)
        // Only the camera branch closes the attachment menu. The gallery and file branches leave
        // it open.
        activity.attachmentMenu.close()
        Unit
      }
      5 -> {
        // Without RECORD_AUDIO this call only asks for it and starts no recording, so the user has
        // to tap again after granting it.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
          ActivityCompat.requestPermissions(
            activity,
            arrayOf(Manifest.permission.RECORD_AUDIO),
            200,
          )
        } else if (activity.viewModel.canRecord.value == true) {
          // A random UUID gives each recording its own file name, such as voicemessage-<uuid>.m4a.
          activity.viewModel.voiceRecordingFilePath.i("voicemessage-${UUID.randomUUID()}.m4a")
        }
        Unit
      }
      6 -> {
        activity.viewModel.uploadState.l(null)
        Unit
      }
      7 -> {
        with(activity.viewModel) {
          // The reply type is read before uploadState is cleared below. Clearing it first would
          // always report "simple".
          val replyType = if (uploadState.value != null) "reply" else "simple"
          mixpanelManager.sendMessage(replyType)
          uploadState.l(null)
        }
        Unit
      }
      8 -> {
        val factory = activity.messagesAdapterFactory
        val channelId = activity.channelId
        val fragmentManager = activity.supportFragmentManager
        val channelType = activity.channelType
        factory.create(
          activity,
          activity,
          fragmentManager,
          activity,
          activity,
          channelType,
          activity,
          activity,
          channelId,
        )
      }
      9 -> {
        val manager: LinearLayoutManager = SmootherScrollingLinearLayoutManager(activity, 1, 24)
        manager.s1(true)
        manager
      }
      10 -> {
        activity.channelScrollerFactory.create(activity.channelId, activity)
      }
      11 -> {
        activity.channelReadPutterFactory.create(activity.channelId, activity)
      }
      // mainChannelScroller must already be built, since the handler gets that instance.
      12 -> activity.sendButtonClickedHandlerFactory.create(activity.channelId, activity.mainChannelScroller)
      13 -> LocalMessageCleaner(activity)
      // The controller combines an input-enabled notifier and an error-state controller, and both
      // share the activity's messagesAdapter.
      14 -> InputVisibilityController(
        activity,
        MessageInputEnabledNotifier(
          activity,
          activity.messagesAdapter,
          activity.viewModel,
          activity.viewModel.userId,
        ),
        ErrorStateController(
          activity,
          activity.messagesAdapter,
          ErrorColors(activity.resources),
        ),
      )
      15 -> NotificationPermissionCheckerImpl(activity, activity.channelId, activity.viewModel)
      else -> {
        // Every id not listed, including negative ones and anything above 15, passes the current
        // message count to the scroller.
        activity.mainChannelScroller.onItemCountChanged(activity.messagesState.messages.count)
        Unit
      }
    }
}
