/*
 * Contract through which the poll or kudos form reports each event it sends.
 */
package app.common

import app.events.CreateBlogEvent

/** Takes the events of the poll or kudos form (CreatePollOrKudosActivity). */
interface SenderEventListener {
    fun onEventSent(sender: CreateBlogEvent)
}
