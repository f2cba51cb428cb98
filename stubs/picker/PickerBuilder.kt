package picker

import android.app.Activity
import android.content.Intent
import pickerprovider.Source
import java.io.File

/**
 * Stand-in for the image picker library, which the registry doesn't serve (README, Stand-ins): the builder's members
 * that the post editor calls. [start] opens [PickerActivity], which takes a picture with the system camera into a file
 * and answers the caller's request code with the file's path ([EXTRA_PATH]).
 */
class PickerBuilder(private val activity: Activity) {
    var source = Source.CAMERA

    /** The folder the picture is written to. */
    private lateinit var folder: File

    /** Pictures go to the app's cache, in "camera" (a folder the app's file provider shares). */
    fun applyDefaults() {
        folder = File(activity.cacheDir, "camera")
    }

    fun start(requestCode: Int) {
        activity.startActivityForResult(Intent(activity, PickerActivity::class.java).putExtra(EXTRA_FOLDER, folder.path), requestCode)
    }

    companion object {
        /** The answer's extra: the taken picture's file path. */
        const val EXTRA_PATH = "picker.path"
        const val EXTRA_FOLDER = "picker.folder"
    }
}
