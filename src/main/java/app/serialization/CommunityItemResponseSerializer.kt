package app.serialization

import com.quaranix.messenger.android.io.model.receive.CommunityItemResponse
import kotlinx.serialization.KSerializer

/** Serializer of CommunityItemResponse, as the plugin makes it; the accessor names it by this class. */
object CommunityItemResponseSerializer : KSerializer<CommunityItemResponse> by CommunityItemResponse.serializer()
