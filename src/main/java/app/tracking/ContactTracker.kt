package app.tracking

import android.content.res.Resources
import app.continuation.SessionStore
import com.quaranix.messenger.android.io.api.CoyoApiInterface

/** Tracks the views of one contact's profile. */
class ContactTracker(
    private val api: CoyoApiInterface,
    private val sessionStore: SessionStore,
    private val resources: Resources,
)
