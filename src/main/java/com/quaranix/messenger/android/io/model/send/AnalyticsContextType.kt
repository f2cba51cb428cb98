/*
 * Two contexts; AnalyticsPayloadRequest keeps context as an optional string.
 */
package com.quaranix.messenger.android.io.model.send

/**
 * Where an analytics event's entity was seen: in a stream or opened on its own.
 */
enum class AnalyticsContextType {
    STREAM,
    STANDALONE
}
