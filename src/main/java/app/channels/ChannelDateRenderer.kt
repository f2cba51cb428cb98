package app.channels

import app.format2.RelativeDateFormatter
import app.time.TimeRenderer

/**
 * The date renderer of the channel lists: [timeRenderer] renders the time of a message from today,
 * [dateFormatter] the day of an older one.
 */
class ChannelDateRenderer(
    @JvmField val timeRenderer: TimeRenderer,
    @JvmField val dateFormatter: RelativeDateFormatter
)
