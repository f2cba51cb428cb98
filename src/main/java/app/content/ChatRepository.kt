package app.content

import app.concurrency.AppCoroutineContext
import app.continuation.SessionStore
import app.errors.ErrorHandler
import app.persistence.dao.EntityUpdateAdapter
import app.reactions3.JwtTokenProvider
import com.quaranix.messenger.android.io.api.CoyoApiInterface

/**
 * Repository of the time tracking records, as the app component builds it for the sync controller.
 */
class ChatRepository(
    val timeTrackingDao: EntityUpdateAdapter,
    val sharedPrefsStorage: SessionStore,
    val errorHandler: ErrorHandler,
    val coyoApiInterface: CoyoApiInterface,
    val tokenRepository: JwtTokenProvider,
    val coroutineCtx: AppCoroutineContext,
)
