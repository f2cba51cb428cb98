package com.google.android.gms.internal.measurement

import app.format2.RelativeDateFormatter
import app.time.TimeRenderer

/**
 * The date renderer of the channel lists: [timeRenderer] renders the time of a message from today,
 * [dateFormatter] the day of an older one.
 */
class f1_2(
    @JvmField val timeRenderer: TimeRenderer,
    @JvmField val dateFormatter: RelativeDateFormatter
)
