/*
 * Bundles a message DAO wrapper, an API interface and a coroutine context as constructor
 * properties, nothing more.
 */
package app.websocket

import com.quaranix.messenger.android.io.api.CoyoApiInterface
import app.messages.MessageDaoWrapper
import app.concurrency.AppCoroutineContext

internal class MessageDataSource(
    private val messageDaoWrapper: MessageDaoWrapper,
    private val coyoApiInterface: CoyoApiInterface,
    private val dispatcher: AppCoroutineContext
)
