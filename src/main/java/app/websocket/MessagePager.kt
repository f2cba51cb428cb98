/*
 * Changes ChannelMessageSync's paging rules by loaderType. Each check reads the channel's stored
 * cursor from the DAO wrapper.
 */
package app.websocket

import app.data.Cursor2
import app.messages.MessageDaoWrapper
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import kotlin.coroutines.CoroutineContext

class MessagePager(
    messageDaoWrapper: MessageDaoWrapper,
    coyoApiInterface: CoyoApiInterface,
    dispatcher: CoroutineContext,
    channelId: String,
    private val loaderType: Int
) : ChannelMessageSync(messageDaoWrapper, coyoApiInterface, dispatcher, channelId) {

    private val messageDaoWrapper = messageDaoWrapper
    private val channelId2 = channelId

    override fun canLoadDirection(direction: PagingDirection): Boolean {
        return when (loaderType) {
            // Type 1 pages forward only; other types keep the base rule.
            1 -> direction == PagingDirection.FORWARD
            else -> super.canLoadDirection(direction)
        }
    }

    override fun isNextPageAvailable(): Boolean {
        val cursor = messageDaoWrapper.getCursor(channelId2)
        // A stored cursor whose oldest updatedId is -1 or less means there are no next pages;
        // having no cursor still allows loading.
        if (cursor != Cursor2.NULL && cursor.oldestUpdatedId <= -1) return false
        return true
    }

    override fun isPreviousPageAvailable(): Boolean {
        // Type 0 needs a stored cursor to page back; any other type always may.
        return if (loaderType == 0) {
            messageDaoWrapper.getCursor(channelId2) != Cursor2.NULL
        } else true
    }
}
