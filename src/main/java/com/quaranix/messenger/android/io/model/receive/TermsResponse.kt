package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.Serializable

/**
 * Terms of use: their title and text, or a url where they are shown.
 */
@Serializable
data class TermsResponse(
    val url: String? = null,
    val title: String? = null,
    val text: String? = null
)
