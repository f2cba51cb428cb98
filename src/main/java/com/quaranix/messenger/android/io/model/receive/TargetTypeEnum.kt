/*
 * Maps the server's target type names to constants. Both lookups scan entries and compare value
 * exactly, so fromTypeName suits names that must be known and getByValueOrNull suits names that
 * may be new.
 */
package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createSimpleEnumSerializer

/**
 * Kind of item that a like, a reaction or a comment is about; value is the server's type name.
 */
enum class TargetTypeEnum(val value: String) {
    /**
     * Lookups are case-sensitive and match the whole string: "timeline-item" gives TIMELINE_ITEM,
     * while "Timeline-Item" makes fromTypeName throw and getByValueOrNull return null.
     */
    WIKI_ARTICLE("wiki-article"),
    COMMENT("comment"),
    BLOG_ARTICLE("blog-article"),
    TIMELINE_ITEM("timeline-item"),
    FILE("file"),
    MESSAGE("message"),
    TRANSLATION("translation"),
    POST("post"),
    NEWS("news"),
    COYO_CONTENT("coyo-content"),
    CONVERSATION("conversation");

    companion object {
        /** The constant whose type name is typeName; an unknown name throws. */
        fun fromTypeName(typeName: String?): TargetTypeEnum =
            entries.firstOrNull { it.value == typeName }
                ?: throw IllegalArgumentException("Unknown target type: $typeName")

        /** The constant whose type name is value, or null for an unknown or missing name. */
        fun getByValueOrNull(value: String?): TargetTypeEnum? = entries.firstOrNull { it.value == value }

        /**
         * Builds a serializer over all entries under this class's serial name.
         */
        @JvmStatic
        fun createSerializer(): KSerializer<TargetTypeEnum> =
            createSimpleEnumSerializer("com.quaranix.messenger.android.io.model.receive.TargetTypeEnum", entries.toTypedArray())
    }
}
