/*
 * Declares a one-constant enum whose serializer maps STORY_POST to the string story-post. The
 * companion caches that serializer.
 */
package app.serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The item type of a websocket event (serial name WebSocketBaseResponse.SocketItemType), as case 21 of
 * SerializerFactory2 builds its serializer: one constant, sent as "story-post".
 */
@Serializable
@SerialName("com.quaranix.messenger.android.io.model.receive.WebSocketBaseResponse.SocketItemType")
enum class NamedLazyModel {
    /**
     * This serial name, not the constant name, is the string in the data; the enum serializer
     * rejects any other string.
     */
    @SerialName("story-post")
    STORY_POST;

    /**
     * PUBLICATION mode may run serializer() on several threads at once, but every reader gets the
     * first stored result.
     */
    companion object {
        /** Built on first read and then reused, as NamedLazyModelAccess reads it. */
        @JvmField
        val cachedSerializer: Lazy<KSerializer<NamedLazyModel>> = lazy(LazyThreadSafetyMode.PUBLICATION) { serializer() }
    }
}
