/*
 * Implementers expose both as properties, so shared role-label code can read resources and the
 * current user.
 */
package app.roles

import android.content.Context
import app.continuation.SessionStore

/** What a member row needs to label a member's role: the strings' context and the session, which tells the user. */
interface UserRoleRenderer {
    val context: Context
    val sessionManager: SessionStore
}
