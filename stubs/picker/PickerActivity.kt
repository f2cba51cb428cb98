package picker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.File

/**
 * Stand-in for the image picker library's screen (README, Stand-ins): starts the system camera with a new file in the
 * builder's folder as its output, and answers with the file's path once the camera has written it; a cancelled or
 * empty capture answers RESULT_CANCELED and leaves no file.
 */
class PickerActivity : Activity() {
    private lateinit var file: File

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        file = File(savedInstanceState?.getString(PickerBuilder.EXTRA_PATH)
            ?: File(intent.getStringExtra(PickerBuilder.EXTRA_FOLDER)!!).apply { mkdirs() }.resolve("IMG_${System.currentTimeMillis()}.jpg").path)
        if (savedInstanceState != null) return
        val output = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
        startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), CAPTURE)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(PickerBuilder.EXTRA_PATH, file.path)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK && file.length() > 0) {
            setResult(RESULT_OK, Intent().putExtra(PickerBuilder.EXTRA_PATH, file.path))
        } else {
            file.delete()
            setResult(RESULT_CANCELED)
        }
        finish()
    }

    private companion object {
        const val CAPTURE = 1
    }
}
