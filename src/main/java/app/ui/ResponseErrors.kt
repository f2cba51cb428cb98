package app.ui

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import app.network.ApiResponse

/** Shows the error message [resId] briefly over the current screen. */
fun Context.showError(@StringRes resId: Int) = Toast.makeText(this, resId, Toast.LENGTH_LONG).show()

/** The response's body as [T]; null when it has none or another type. */
inline fun <reified T> ApiResponse<*>.bodyOf(): T? = body as? T
