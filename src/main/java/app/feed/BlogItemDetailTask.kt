package app.feed

import com.quaranix.messenger.android.io.model.receive.BlogItemDetailResponse
import kotlinx.coroutines.CoroutineScope

/**
 * The task that [BlogItemEmitter] launches for a fetched article: the first commit's [DetailMapper], which stores
 * the article as a news row ([notify] marks it a personal-feed row).
 */
@Suppress("FunctionName", "UNCHECKED_CAST")
fun BlogItemDetailTask(owner: BlogRepository, response: BlogItemDetailResponse, notify: Boolean): suspend CoroutineScope.() -> Unit =
    DetailMapper(owner, response, notify, null) as suspend CoroutineScope.() -> Unit
