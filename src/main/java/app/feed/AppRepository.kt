/*
 * Works out whether a requested language should replace an app's default language, using a cached
 * app record from the DAO or, when none is cached, the app loaded through the API.
 * resolveFallbackLanguage reads the cache once and, only if it yields nothing, runs
 * AppCreatePostFlow through emitApiResponse and applies the same check to the response body. DAO
 * and API flows run on the injected coroutine context.
 */
package app.feed

import app.errors.ErrorHandler
import app.network.ApiResponse
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.receive.AppResponse
import app.persistence.dao.AppResponseDao
import app.persistence.dao.CommunityDao
import app.persistence.dao.PageDao2
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class AppRepository(
    val apiInterface: CoyoApiInterface,
    val pageDao: PageDao2,
    val communityDao: CommunityDao,
    errorHandler: ErrorHandler,
    private val coroutineCtx: CoroutineContext,
    val appsDao: AppResponseDao
) : BaseRepository(errorHandler), CoroutineScope {
    /**
     * Each read combines the injected context with a new SupervisorJob, so work launched in this
     * scope does not share one job.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineCtx + SupervisorJob()

    fun observeAppLanguage(
        appId: String,
        senderId: String
    ): Flow<AppResponse?> = flow {
        // flowOn moves only the DAO's upstream flow onto the injected context; every value it
        // produces, including null, is re-emitted.
        appsDao.observeApp(appId, senderId)
            .flowOn(coroutineCtx)
            .collect { emit(it) }
    }

    suspend fun resolveFallbackLanguage(
        senderId: String?,
        appId: String?,
        language: String?,
        availableLanguages: List<String>,
        isPage: Boolean
    ): String? {
        // Null ids become empty strings, and firstOrNull takes only the first value, or null if
        // the flow completes without emitting.
        val app = appsDao.observeApp(appId.orEmpty(), senderId.orEmpty())
            .flowOn(coroutineCtx)
            .firstOrNull()

        if (app == null) {
            // app not in cache - load it from the api
            val response = flow {
                emitApiResponse(AppCreatePostFlow(
                    this@AppRepository,
                    senderId.orEmpty(),
                    appId.orEmpty()))
            }
                .flowOn(coroutineCtx)
                .firstOrNull()
            (response as ApiResponse<AppResponse?>?)?.let {
                // The requested language wins only when a default exists, differs from it, and the
                // language is available: in translatedContent for pages, otherwise in
                // availableLanguages. Example: default "en", request "de", availableLanguages
                // ["de"], not a page gives "de".
                if (
                    it.body?.defaultLanguage != null
                    && it.body?.defaultLanguage != language
                    && if (isPage) {
                        it.body?.settings?.translatedContent?.contains(language) == true
                    } else {
                        availableLanguages.contains(language)
                    }

                ) {
                    return language
                }
            }
        } else if (
            app.defaultLanguage != null
            && app.defaultLanguage != language
            && if (isPage) {
                app.settings?.translatedContent?.contains(language) == true
            } else {
                availableLanguages.contains(language)
            }
        ) {
            return language
        }

        // Reached when any check fails, such as a request equal to the default language.
        return null
    }
}
