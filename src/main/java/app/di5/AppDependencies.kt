package app.di5

import android.app.Application
import app.camera.ContactUtils
import com.quaranix.messenger.android.CoyoApplication

class AppDependencies(
    application: CoyoApplication,
    val contactUtils: ContactUtils,
) {
    /**
     * Exposes the application under the plain Application type.
     */
    val application: Application = application
}
