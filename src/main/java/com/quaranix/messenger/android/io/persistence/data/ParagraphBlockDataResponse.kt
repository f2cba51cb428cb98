/*
 * Paragraph payload whose text takes its default when absent, but can still decode as null.
 */
package com.quaranix.messenger.android.io.persistence.data

import kotlinx.serialization.Serializable

@Serializable
data class ParagraphBlockDataResponse(
    val text: String? = ""
) : ContentBlockDataResponse()
