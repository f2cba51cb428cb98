/*
 * Event answer states; constant names must stay stable, because rows store them.
 */
package com.quaranix.messenger.android.io.model

/** The signed-in user's answer to an event (stored by name in table event); ALL filters nothing. */
enum class EventStatus {
    ALL,
    PENDING,
    ATTENDING,
}
