/*
 * Single required languageKey; implements java.io.Serializable in addition to kotlinx
 * serialization.
 */
package com.quaranix.messenger.android.io.model.receive

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class BlogArticleTranslationResponse(
    val languageKey: String
) : java.io.Serializable
