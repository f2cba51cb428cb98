package com.quaranix.messenger.android.io.persistence.data

import kotlinx.serialization.Serializable

/** A slide of a teaser widget; a tap opens its url (`ClickDispatcher`'s case 2), a slide without one does nothing. */
@Serializable
data class TeaserSlide(val url: String? = null)
