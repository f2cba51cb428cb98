/*
 * Builds chat dialogs as LiveData: observing one with a screen that is a Context shows the dialog.
 * The user's choice arrives as the value: true for the positive button, false for a cancel button
 * or for cancelling the dialog.
 */
package app.channel2

import android.app.AlertDialog
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.text.StringResource

/**
 * Dialogs of a chat. Each call gives a LiveData; the dialog shows when a screen observes it (the
 * screen is its context) and the answer arrives as the LiveData's value.
 */
class DialogProvider {

    fun showMessage(messageResId: Int): LiveData<Boolean> = DialogLiveData { context, answer ->
        AlertDialog.Builder(context).setMessage(messageResId)
            .setPositiveButton(android.R.string.ok) { _, _ -> answer(true) }
            .setOnCancelListener { answer(false) }
            .show()
    }

    fun confirm(
        title: StringResource,
        message: StringResource,
        confirm: StringResource,
        cancel: StringResource,
    ): LiveData<Boolean> = DialogLiveData { context, answer ->
        AlertDialog.Builder(context)
            .setTitle(title.resolve(context))
            .setMessage(message.resolve(context))
            .setPositiveButton(confirm.resolve(context)) { _, _ -> answer(true) }
            .setNegativeButton(cancel.resolve(context)) { _, _ -> answer(false) }
            .setOnCancelListener { answer(false) }
            .show()
    }

    private class DialogLiveData(
        private val show: (Context, (Boolean) -> Unit) -> Unit,
    ) : LiveData<Boolean>() {
        override fun observe(owner: LifecycleOwner, observer: Observer<in Boolean>) {
            super.observe(owner, observer)
            // Each observe call shows a fresh dialog, and an owner that is not a Context, such as
            // a fragment, gets none. The answer is set through value on the main thread, where
            // dialog clicks arrive.
            if (owner is Context) show(owner) { value = it }
        }
    }
}
