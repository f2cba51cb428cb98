package com.quaranix.messenger.android.io.persistence.data

import app.data.Contact

/** A member of a community, as the community's member list gives it: the member's user. */
data class CommunityMember(val user: Contact)
