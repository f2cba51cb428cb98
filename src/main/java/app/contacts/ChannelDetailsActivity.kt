/*
 * Base activity for chat details screens that turns a chat's contacts into member rows and loads
 * them into a paged adapter as one in-memory page. The whole list is built up front, so paging
 * here only wraps an already-complete list for an adapter that expects a PagedList.
 */
package app.contacts

import androidx.annotation.LayoutRes
import androidx.paging.PagedList
import androidx.paging.PositionalDataSource
import app.base.ChatScreen
import app.data.ChannelEntity
import app.data.ChannelMember
import app.data.Contact
import app.dispatch.ChannelDetailsAdapter
import com.quaranix.messenger.android.io.model.UserRole

/** The base of a chat's details screens (group and one-to-one), which list the chat's members. */
abstract class ChannelDetailsActivity(@LayoutRes contentLayoutId: Int) : ChatScreen(contentLayoutId) {

    /** Handed on to a member's options, as the opener of the screen says. */
    val recreateHomeActivity: Boolean
        get() = intent.getBooleanExtra("recreateHomeActivity", false)

    /** Shows [contacts] of [channel] in [adapter], the chat's admins with their role, as one page. */
    fun showMembers(adapter: ChannelDetailsAdapter, channel: ChannelEntity, contacts: List<Contact>) {
        // A contact is ADMIN only if the chat's adminIds contains its id; when adminIds is null,
        // the == true check makes everyone MEMBER.
        val members = contacts.map { ChannelMember(channel, it, if (channel.adminIds?.contains(it.id) == true) UserRole.ADMIN else UserRole.MEMBER) }
        // In-memory source over the already-built list; it never queries anything.
        val source = object : PositionalDataSource<ChannelMember>() {
            // Delivers the whole list at position 0 with the total count equal to its size, so the
            // first load holds every member.
            override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<ChannelMember>) =
                callback.onResult(members, 0, members.size)

            // The drop and take calls clamp at the end: a range past the list yields fewer items
            // or none, never an exception.
            override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<ChannelMember>) =
                callback.onResult(members.drop(params.startPosition).take(params.loadSize))
        }
        // PagedList rejects a page size below 1, so an empty member list still uses 1. Running
        // fetches with Runnable::run loads on the calling thread.
        adapter.submitList(
            PagedList.Builder(source, maxOf(members.size, 1)).setNotifyExecutor(mainExecutor).setFetchExecutor(Runnable::run).build()
        )
    }
}
