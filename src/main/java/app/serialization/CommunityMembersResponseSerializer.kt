package app.serialization

import com.quaranix.messenger.android.io.model.receive.CommunityMembersResponse
import kotlinx.serialization.KSerializer

/** Serializer of CommunityMembersResponse, as the plugin makes it; the accessor names it by this class. */
object CommunityMembersResponseSerializer : KSerializer<CommunityMembersResponse> by CommunityMembersResponse.serializer()
