/*
 * Three late-initialized dependencies that the app component sets. Reading one before that throws
 * UninitializedPropertyAccessException.
 */
package app.comments

import app.content.TranslationsRepository
import app.errors.ErrorHandler
import com.quaranix.messenger.android.io.api.CoyoApiInterface

/**
 * Loads the translations of the items; the app component sets its dependencies.
 */
class TranslationsLoader {
    lateinit var coyoApi: CoyoApiInterface
    lateinit var translationsRepository: TranslationsRepository
    lateinit var errorHandler: ErrorHandler
}
