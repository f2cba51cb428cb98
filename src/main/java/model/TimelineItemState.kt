package model

import app.data.TimelineItem

/** A timeline item as a screen shows it, with the user's own likes and shares of it. */
class TimelineItemState(val item: TimelineItem, val socialState: SocialState) {

    /** Whether the user liked the item and whether the user shared it. */
    class SocialState(val liked: Boolean, val shared: Boolean)
}
