/*
 * Holder of storage and network dependencies, all lateinit, that a component fills in after
 * construction. Reading any of them before it is set throws UninitializedPropertyAccessException,
 * so the component must assign every field before handing the object out.
 */
package app.community

import app.continuation.SessionStore
import app.errors.ErrorHandler
import app.persistence.dao.ContactDao
import app.persistence.dao.NewsDao2
import app.sync.SyncMarkerDaoFactory
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.persistence.CoyoDatabase

/**
 * The storage repository the app component builds for the dashboard and the post composer: the
 * component sets the database, session, sync markers, API and error handler, and the two DAOs it
 * takes from the same database.
 */
class CommunityRepository {
    /**
     * Set first; both DAOs below come from this same database.
     */
    lateinit var database: CoyoDatabase
    lateinit var sharedPrefs: SessionStore
    lateinit var syncMarkerDaoFactory: SyncMarkerDaoFactory
    lateinit var coyoApi: CoyoApiInterface
    lateinit var errorHandler: ErrorHandler
    lateinit var channelPinDao: ContactDao
    lateinit var syncMarkerDao: NewsDao2
}
