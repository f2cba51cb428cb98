package com.quaranix.messenger.android.io.model.receive

import app.content.LaunchpadLink
import kotlinx.serialization.Serializable

/** The links of a launchpad category (JSON column `content` of table launchpad_category). */
@Serializable
data class LaunchpadContentResponse(
    val content: ArrayList<LaunchpadLink>? = null,
)
