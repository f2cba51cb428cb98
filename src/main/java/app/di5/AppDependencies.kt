/*
 * Bundles the application, contact utilities and session store, and serves as a UserRoleRenderer
 * by exposing that session store and the application as its Context.
 */
package app.di5

import android.app.Application
import android.content.Context
import app.camera.ContactUtils
import app.continuation.SessionStore
import app.roles.UserRoleRenderer
import com.quaranix.messenger.android.CoyoApplication

class AppDependencies(
    application: CoyoApplication,
    val contactUtils: ContactUtils,
    override val sessionManager: SessionStore,
) : UserRoleRenderer {
    /**
     * Keeps the constructor's application object under the wider Application type.
     */
    val application: Application = application

    override val context: Context get() = application
}
