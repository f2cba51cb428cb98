package app.serialization

import com.quaranix.messenger.android.io.model.receive.CommunityMembershipResponse
import kotlinx.serialization.KSerializer

/** Serializer of CommunityMembershipResponse, as the plugin makes it; the accessor names it by this class. */
object CommunityMembershipResponseSerializer : KSerializer<CommunityMembershipResponse> by CommunityMembershipResponse.serializer()
