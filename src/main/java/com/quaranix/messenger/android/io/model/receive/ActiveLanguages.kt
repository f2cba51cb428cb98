package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.Serializable

/**
 * The languages the user's company has switched on for its content (the session store keeps them
 * through setActiveLanguages); the translation and podcast offers and the language list read them.
 */
@Serializable
data class ActiveLanguages(
    val languages: List<String> = emptyList()
)
