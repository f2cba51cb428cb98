package app.content

import app.data.Community
import com.quaranix.messenger.android.io.persistence.data.MembershipStatus

/** The outcome of joining [community]: the membership status the server gave (NONE when it failed). */
data class JoinResult(val community: Community, val membershipStatus: MembershipStatus)
