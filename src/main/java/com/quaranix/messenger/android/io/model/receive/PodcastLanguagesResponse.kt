package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.Serializable

/**
 * One language a blog article's podcast (its audio) is read in; the listen path picks the content
 * language's, else the default one.
 */
@Serializable
class PodcastLanguagesResponse(val language: String = "", val default: Boolean = false)
