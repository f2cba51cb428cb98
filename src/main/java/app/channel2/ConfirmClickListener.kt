/*
 * Handles the positive button of two confirmation dialogs, with classId choosing which one. Id 0
 * reloads local messages and watches loading state. Any other id retries the messages adapter.
 * Both close the dialog afterwards.
 */
package app.channel2

import android.content.DialogInterface
import observer.FunctionObserver
import timber.log.Timber

class ConfirmClickListener(
  @JvmField val activity: ChannelActivity,
  @JvmField val classId: Int,
) : DialogInterface.OnClickListener {
  public override fun onClick(
    dialog: DialogInterface,
    w: Int,
  ) {
		when(classId) {
      // Confirming reloads local messages for the channel; a failure is only logged.
      0 -> {
        this@ConfirmClickListener.activity.viewModel
          .fetchLocalMessagesOnError(this@ConfirmClickListener.activity.channelId)
          .subscribe({}, {
            Timber.e(it as Throwable?)
            Unit
          })
        // Each click adds another observer, tied to the activity's lifecycle.
        this@ConfirmClickListener.activity.viewModel.loadingState.observe(
          this@ConfirmClickListener.activity,
          FunctionObserver(1, ChannelActivityCallback(this@ConfirmClickListener.activity, 12)),
        )
        dialog.dismiss()
      }
      else -> {
        this@ConfirmClickListener.activity.messagesAdapter.retry()
        dialog.dismiss()
      }
    }
	}
}
