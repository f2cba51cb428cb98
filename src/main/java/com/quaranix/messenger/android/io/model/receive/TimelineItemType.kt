/*
 * Names the kinds of timeline item; a TimelineItemResponse with no type field gets OTHER, and map
 * finds a constant from its id.
 */
package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createSimpleEnumSerializer

/**
 * Kind of a timeline item; id is the type id a create request carries, OTHER covers ids the app
 * does not know.
 */
enum class TimelineItemType(val id: String) {
    POST("post"),
    STORY_POST("story-post"),
    PRAISE("praise"),
    SHARE("share"),
    BLOG("blog"),
    WIKI("wiki"),
    PAGE("page"),
    EVENT("event"),
    COMMUNITY("community"),
    OTHER("other");

    /**
     * map is built once from entries: map["blog"] gives BLOG, and an unknown id gives null, never
     * OTHER.
     */
    companion object {
        /** The types by their id. */
        val map: Map<String, TimelineItemType> = entries.associateBy { it.id }

        /**
         * Serializer over all entries under this class's serial name.
         */
        @JvmStatic
        fun createSerializer(): KSerializer<TimelineItemType> =
            createSimpleEnumSerializer("com.quaranix.messenger.android.io.model.receive.TimelineItemType", entries.toTypedArray())
    }
}
