/*
 * Emits two Loading markers around a wait for the app's first stored value, then emits whatever
 * saveLoadedPage returns for the loaded page.
 */
package app.feed

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import app.content.Loading

fun PageRepository.getPageFlow(
    appId: String,
    pageId: String
) =
    flow<Any?> {
        emit(Loading(null, null))
        appsDao.getById(appId).first()
        emit(Loading(null, null))
        // flowOn moves only loadPage onto coroutineCtx; the outer emit stays in the collector's
        // own context, as flow requires.
        flow { emit(loadPage(pageId)) }
            .flowOn(coroutineCtx)
            .collect { result ->
                emit(saveLoadedPage(appId, result))
            }
    }
