package com.quaranix.messenger.android.io.model.receive

import app.model.response.ContactResponse
import kotlinx.serialization.Serializable

/** One member of a community's member list, as the server answers it: the member's user, if it gave one. */
@Serializable
data class CommunityMembersResponse(val user: ContactResponse? = null)
