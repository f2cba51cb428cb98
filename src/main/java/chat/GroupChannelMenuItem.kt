/*
 * Options of the group chat menu, with titles and with menu ids derived from entry order.
 */
package chat

import com.quaranix.messenger.android.R

/** The entries of the group chat's options menu, each under its own menu item id. */
enum class GroupChannelMenuItem(val titleRes: Int) {
    LEAVE_CHANNEL(R.string.chat_menu_leave),
    MUTE_CHANNEL(R.string.chat_menu_mute),
    UNMUTE_CHANNEL(R.string.chat_menu_unmute),
    PIN_CHANNEL(R.string.chat_menu_pin),
    UNPIN_CHANNEL(R.string.chat_menu_unpin),
    MEDIA(R.string.chat_menu_media),
    CHANNEL_INFORMATION(R.string.chat_menu_information);

    /**
     * Example: id 1 gives LEAVE_CHANNEL and 7 gives CHANNEL_INFORMATION, while 0 or 8 throws.
     * Reordering or inserting entries shifts every later id.
     */
    companion object {
        /** Menu item ids start at 1, in the order of the entries. */
        fun idOf(entry: GroupChannelMenuItem): Int = entry.ordinal + 1

        /** The entry of a menu item id; any other id throws IllegalArgumentException. */
        fun fromItemId(itemId: Int): GroupChannelMenuItem =
            entries.getOrNull(itemId - 1) ?: throw IllegalArgumentException("No menu entry for id $itemId")
    }
}
