package com.quaranix.messenger.android.io.persistence.data

import kotlinx.serialization.Serializable

/** The original author of a news article published under another sender (a JSON column of table news). */
@Serializable
data class NewsOriginalAuthor(
    val displayName: String? = null,
)
