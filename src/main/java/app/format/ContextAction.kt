/*
 * Bundles several context-bound actions behind one no-argument function, with the kind fixed at
 * construction picking the action on every call. Some branches only start a settings screen or
 * forward to helpers and return Unit, while others return a value: a result built for a new cache
 * file, the cache directory, or a preferences file path for any unmatched kind. Branches that cast
 * the context require the matching context type.
 */
package app.format

import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.net.Uri
import android.provider.Settings
import com.onbyrd.common.ui.activity.BaseActivity
import j.h_2
import l2.d_2
import U.e_2
import java.io.File

class ContextAction (private val context: Context, private val kind: Int) : () -> Any? {

    override operator fun invoke(): Any? = when (kind) {
        0 -> {
            try {
                val settingsIntent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                    putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                    // Besides the standard package extra, the package name and the uid are also
                    // sent under plain string keys.
                    putExtra("app_package", context.packageName)
                    putExtra("app_uid", context.applicationInfo.uid)
                    // Starting an activity from a context that is not an activity needs NEW_TASK,
                    // and context here may be any Context.
                    addFlags(FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(settingsIntent)
            } catch (e: Exception) {
                // If starting the notification-settings screen throws, this app's details screen
                // is opened instead; an exception from this second start is not caught.
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    data = Uri.fromParts("package", context.packageName, null)
                    addFlags(FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }
            Unit
        }
        // The context must be a BaseActivity, otherwise the cast throws ClassCastException.
        1 -> {
            (context as BaseActivity).f0()
        }
        2 -> {
            // The file is only named here, after the current time in milliseconds, and is not
            // created.
            val photoFile = File(context.cacheDir, "${System.currentTimeMillis()}.jpg")
            // The authority passed along is the package name followed by ".fileprovider".
            d_2.d(
                context,
                "${context.packageName}.fileprovider",
                photoFile
            )
        }
        // If the context is not an h_2, or s() returns null, nothing is called and Unit is still
        // returned.
        3 -> {
            (context as? h_2)?.s()?.c()
            Unit
        }
        4 -> {
            e_2.o(context)
        }
        5 -> {
            // A null cache directory throws instead of being returned; mkdirs ensures it exists
            // and its result is ignored.
            val cacheDir = context.cacheDir ?: throw IllegalStateException("cacheDir == null")
            cacheDir.mkdirs()
            cacheDir
        }
        6 -> {
            val cacheDir = context.cacheDir ?: throw IllegalStateException("cacheDir == null")
            cacheDir.mkdirs()
            cacheDir
        }
        else -> context.filesDir.resolve("haiilo.preferences_pb").absolutePath
    }
}
