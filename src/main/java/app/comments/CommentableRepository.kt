package app.comments

import app.content.TranslationsRepository
import app.errors.ErrorHandler
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.persistence.CoyoMemoryDatabase

/**
 * Store of the translated commentable items; the app component sets its dependencies.
 */
class CommentableRepository {
    lateinit var coyoApi: CoyoApiInterface
    lateinit var memoryDatabase: CoyoMemoryDatabase
    lateinit var errorHandler: ErrorHandler
    lateinit var translationsRepository: TranslationsRepository
}
