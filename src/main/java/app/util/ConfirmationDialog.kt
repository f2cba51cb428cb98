package app.util

import androidx.lifecycle.LiveData
import app.channel2.DialogProvider
import app.text.StringResource

/** Asks to confirm: the answer is true when the confirm button is pressed. */
fun DialogProvider.showConfirmationDialog(
    title: StringResource,
    message: StringResource,
    confirm: StringResource,
    cancel: StringResource,
): LiveData<Boolean> = confirm(title, message, confirm, cancel)
