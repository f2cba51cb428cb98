/*
 * Works only through Json: deserialize reads the whole envelope as a JsonElement, picks a per-type
 * serializer from the name and decodes only the data object with it, and serialize reverses those
 * steps and wraps the result in a new envelope.
 */
package weblogin

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Reads and writes the messages the web login page posts to the JavaScript bridge, as
 * `{"name": NAME, "data": {...}}`: the name picks the message type, the data holds its fields.
 * A name that is not known gives [ScriptMessageUnknown].
 */
object WebLoginMessageSerializer : KSerializer<WebLoginMessage> {
    const val AUTH_SERVICE_LOGIN = "authService.login"
    const val AUTH_SERVICE_LOGOUT = "authService.logout"
    const val PULL_TO_REFRESH_SIDEBAR = "pullToRefresh.sidebar"
    const val ON_CONTEXT_LOADED = "onContextLoaded"

    /**
     * Describes the envelope only; fields are read through JsonElement, not through this
     * descriptor.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("weblogin.WebLoginMessage") {
        element<String>("name")
        element<JsonObject>("data", isOptional = true)
    }

    override fun deserialize(decoder: Decoder): WebLoginMessage {
        val input = decoder as? JsonDecoder ?: throw SerializationException("A WebLoginMessage is read from JSON only")
        // jsonObject throws IllegalArgumentException when the top-level value is not an object,
        // such as an array.
        val message = input.decodeJsonElement().jsonObject
        // A missing or non-object data becomes an empty object, so each per-type serializer sees
        // its fields as absent; logout then gets success false with seen 0.
        val data = message["data"] as? JsonObject ?: JsonObject(emptyMap())
        // A missing name, a JSON null name or an unmatched string falls to ScriptMessageUnknown; a
        // name that is an object or an array makes jsonPrimitive throw.
        return when (message["name"]?.jsonPrimitive?.contentOrNull) {
            AUTH_SERVICE_LOGIN -> input.json.decodeFromJsonElement(AuthServiceLoginSerializer, data)
            AUTH_SERVICE_LOGOUT -> input.json.decodeFromJsonElement(AuthServiceLogoutSerializer, data)
            PULL_TO_REFRESH_SIDEBAR -> input.json.decodeFromJsonElement(PullToRefreshSidebarSerializer, data)
            ON_CONTEXT_LOADED -> ScriptMessageOnContextLoaded.INSTANCE
            else -> ScriptMessageUnknown.INSTANCE
        }
    }

    override fun serialize(encoder: Encoder, value: WebLoginMessage) {
        val output = encoder as? JsonEncoder ?: throw SerializationException("A WebLoginMessage is written as JSON only")
        // Any subtype not listed gets the name "unknown" and empty data, and reading that back
        // gives ScriptMessageUnknown, since no constant equals it.
        val (name, data) = when (value) {
            is AuthServiceLogin -> AUTH_SERVICE_LOGIN to output.json.encodeToJsonElement(AuthServiceLoginSerializer, value)
            is AuthServiceLogout -> AUTH_SERVICE_LOGOUT to output.json.encodeToJsonElement(AuthServiceLogoutSerializer, value)
            is PullToRefreshSidebar -> PULL_TO_REFRESH_SIDEBAR to output.json.encodeToJsonElement(PullToRefreshSidebarSerializer, value)
            is ScriptMessageOnContextLoaded -> ON_CONTEXT_LOADED to JsonObject(emptyMap())
            else -> "unknown" to JsonObject(emptyMap())
        }
        // The data key is always present in the output, empty when the message has no fields.
        output.encodeJsonElement(JsonObject(mapOf("name" to JsonPrimitive(name), "data" to data)))
    }
}
