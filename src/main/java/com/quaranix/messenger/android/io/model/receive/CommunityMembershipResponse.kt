package com.quaranix.messenger.android.io.model.receive

import com.quaranix.messenger.android.io.persistence.data.MembershipStatus
import kotlinx.serialization.Serializable

/** The server's answer to a join: the user's membership status, if it gave one. */
@Serializable
data class CommunityMembershipResponse(val status: MembershipStatus? = null)
