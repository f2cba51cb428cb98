/*
 * Wraps a message as a list row whose key is the message id.
 */
package com.quaranix.messenger.android.io.persistence

import app.data.Message
import app.list.ListItem

/** A row of the chat's message list: the stored [message]; rows are told apart by the message's id. */
open class MessageItem(val message: Message) : ListItem() {
    override val item: Any?
        get() = message

    override fun getKey(): Any? = message.id

    /**
     * Two items are equal only if they have the same runtime class and equal messages. hashCode
     * uses the message alone, which agrees with this.
     */
    override fun equals(other: Any?): Boolean = other is MessageItem && other.javaClass == javaClass && other.message == message

    override fun hashCode(): Int = message.hashCode()
}
