/*
 * Short-duration Toast helpers that take either a string resource or plain text, from an Activity
 * or from any Context.
 */
package app.util2

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

fun showToast(activity: Activity?, @StringRes messageResId: Int) {
    // Toast.LENGTH_SHORT is used by all three helpers; none offers the long duration.
    Toast.makeText(activity, messageResId, Toast.LENGTH_SHORT).show()
}

fun showToast(activity: Activity?, message: CharSequence) {
    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
}

fun showToast(context: Context?, @StringRes messageResId: Int) {
    Toast.makeText(context, messageResId, Toast.LENGTH_SHORT).show()
}
