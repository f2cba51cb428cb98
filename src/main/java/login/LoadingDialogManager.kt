/*
 * Keeps at most one progress dialog for a fragment.
 */
package login

import android.app.AlertDialog
import android.widget.ProgressBar
import androidx.fragment.app.Fragment

/** Shows and hides one spinner dialog over [fragment]'s screen. */
class LoadingDialogManager(private val fragment: Fragment) {
    private var dialog: AlertDialog? = null

    fun show() {
        // Calling show while a dialog is visible does nothing.
        if (dialog?.isShowing == true) return
        dialog = AlertDialog.Builder(fragment.requireContext())
            .setView(ProgressBar(fragment.requireContext()))
            .setCancelable(false)
            .show()
    }

    fun hide() {
        // With no dialog this does nothing, and clearing the field lets the next show build a new
        // one.
        dialog?.dismiss()
        dialog = null
    }
}
