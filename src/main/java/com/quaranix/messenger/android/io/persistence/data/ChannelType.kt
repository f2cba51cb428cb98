/*
 * Two channel kinds. Renaming a constant changes its stored name.
 */
package com.quaranix.messenger.android.io.persistence.data

/**
 * A one-to-one chat or a group chat; stored by name in the channel table.
 */
enum class ChannelType {
    SINGLE,
    GROUP
}
