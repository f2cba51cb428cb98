/*
 * A single function object with two roles, chosen by kind. Kind 0 takes a ChannelEntity, shows one
 * of two messages depending on its isMuted flag, and makes the activity rebuild its options menu.
 * Any other kind fills a Menu with the group channel's items: details, media, mute and unmute, pin
 * and unpin, and a colored leave entry. Both branches return Unit.
 */
package app.channel2

import android.view.Menu
import app.data.ChannelEntity
import login.SwitchFunction
import app.ui.showMessage
import app.widget.addItem
import app.widget.addItemWithAction
import app.widget.addItemWithColor
import com.quaranix.messenger.android.feature.channel.GroupChannelActivity

class GroupChannelCallback(
    val activity: GroupChannelActivity,
    val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?) : Any {
        val activity = this.activity
        // Any kind other than 0 takes the menu branch, where a value that is not a Menu throws
        // ClassCastException.
        when (kind) {
            0 -> {
                (value as ChannelEntity).also {
                    // The comparison with true treats a null isMuted like false, so null shows the
                    // second message.
                    activity.showMessage(if (it.isMuted == true) {
                        2131952246
                    } else {
                        2131952252
                    })
                    activity.invalidateOptionsMenu()
                }
                return Unit
            }
            else -> {
                (value as Menu).also { menu ->
                    menu.addItem(ChannelNestedUser.idOf(ChannelNestedUser.GROUP_DETAILS), 2131952239)
                    // Both mute and unmute, and both pin and unpin, are added. Each of these
                    // action items, like the media item, gets a SwitchFunction(8).
                    menu.addItemWithAction(ChannelNestedUser.idOf(ChannelNestedUser.CHANNEL_MEDIA), 2131952242, SwitchFunction(8))
                    menu.addItemWithAction(ChannelNestedUser.idOf(ChannelNestedUser.MUTE_CHANNEL), 2131952245, SwitchFunction(8))
                    menu.addItemWithAction(ChannelNestedUser.idOf(ChannelNestedUser.UNMUTE_CHANNEL), 2131952251, SwitchFunction(8))
                    menu.addItemWithAction(ChannelNestedUser.idOf(ChannelNestedUser.PIN_CHANNEL), 2131952250, SwitchFunction(8))
                    menu.addItemWithAction(ChannelNestedUser.idOf(ChannelNestedUser.UNPIN_CHANNEL), 2131952253, SwitchFunction(8))
                    // The leave item is given an already-resolved string and color instead of
                    // resource ids.
                    menu.addItemWithColor(ChannelNestedUser.idOf(ChannelNestedUser.LEAVE_CONVERSATION), activity.getString(2131952632), activity.getColor(2131099769))
                }
                return Unit
            }
        }
    }
}
