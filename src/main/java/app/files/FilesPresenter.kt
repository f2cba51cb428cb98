/*
 * Wraps a multiple-content picker whose results pile up in a state flow; pick() opens it for any
 * MIME type.
 */
package app.files

import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Lets the user pick files for a post on [activity]'s screen; [files] holds the ones picked.
 * Made before the activity starts (its launcher registers on creation).
 */
class FilesPresenter(activity: ComponentActivity) {

    val files = MutableStateFlow<List<Uri>>(emptyList())

    /**
     * Each result is appended, so earlier picks stay; a cancelled pick adds nothing.
     */
    private val launcher = activity.registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { picked ->
        files.value = files.value + picked
    }

    fun pick() = launcher.launch("*/*")
}
