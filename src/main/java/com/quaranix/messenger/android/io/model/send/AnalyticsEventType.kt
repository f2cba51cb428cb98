/*
 * Entity kinds for AnalyticsPayloadRequest.entityType; as a @Serializable enum, each constant goes
 * into the payload under its constant name.
 */
package com.quaranix.messenger.android.io.model.send

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createSimpleEnumSerializer

/** Kind of entity that an analytics event is about. */
@kotlinx.serialization.Serializable
enum class AnalyticsEventType {
    WIKI_ARTICLE,
    BLOG_ARTICLE,
    TIMELINE_ITEM,
    PAGE,
    WORKSPACE,
    LANDING_PAGE,
    APP;

    companion object {

    }
}
