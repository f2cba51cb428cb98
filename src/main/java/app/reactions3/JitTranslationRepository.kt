/*
 * Wraps two server calls for on-demand translation. Both catch any Exception, pass it to the
 * ErrorHandler and return an empty result (null or an empty map) instead of throwing, so callers
 * only need to check for absence.
 */
package app.reactions3

import app.continuation.SessionStore
import app.errors.ErrorHandler
import app.network.bodyOrNull
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.receive.LanguageMapping
import com.quaranix.messenger.android.io.model.receive.TranslationResponse
import com.quaranix.messenger.android.io.model.send.TranslationRequest

/**
 * Translation on demand of what users wrote (messages, comments, blog articles, widgets) through
 * the server: a text into the user's content language, and which contents have translations.
 */
class JitTranslationRepository(
    private val api: CoyoApiInterface,
    private val sessionStore: SessionStore,
    private val errorHandler: ErrorHandler,
) {
    /**
     * [text], the field [type] of the content [id], in the user's content language; null when the
     * call fails.
     */
    suspend fun translate(id: String, type: String, text: String): TranslationResponse? = try {
        // The target language is read from the session store at call time, so a change to the
        // content language applies to the next request.
        api.translate(TranslationRequest(id, type, text, sessionStore.getContentLanguage())).bodyOrNull()
    } catch (e: Exception) {
        errorHandler.handle(e)
        null
    }

    /**
     * For each content of the kind [translationType] among [ids], the language of each of its
     * translatable fields, by content id; empty when there is nothing to ask or the call fails.
     */
    suspend fun fetchTranslations(translationType: String, ids: List<String>): Map<String, LanguageMapping> {
        // Skips the network call when the id list is empty.
        if (ids.isEmpty()) return emptyMap()
        return try {
            // orEmpty turns a null body into an empty map, the same result as a failure.
            api.getTranslationStatus(translationType, ids).bodyOrNull().orEmpty()
        } catch (e: Exception) {
            errorHandler.handle(e)
            emptyMap()
        }
    }
}
