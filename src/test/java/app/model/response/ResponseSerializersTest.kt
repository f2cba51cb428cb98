/*
 * Runs the app's hand-written serializers directly through a Json configured like the app's
 * client. Each test decodes a server-shaped JSON text and, where it matters, encodes the result
 * back to compare. The cases are plain and optional fields, a nullable but required key, a widget
 * row, and polymorphic socket events and story blocks, whose "type" field selects the class.
 */
package app.model.response

import app.data.StoryContentBlockResponseSerializer
import app.data.WikiWidgetCompanion
import app.serialization.CachedSerializedModelAccess
import com.quaranix.messenger.android.io.adapter.SocketAdapter
import com.quaranix.messenger.android.io.model.receive.WebSocketChannelLeaveResponse
import com.quaranix.messenger.android.io.model.receive.WebSocketChannelStatusUpdatedContentResponse
import com.quaranix.messenger.android.io.model.receive.WebSocketChannelStatusUpdatedResponse
import com.quaranix.messenger.android.io.persistence.data.ParagraphBlockDataResponse
import com.quaranix.messenger.android.io.persistence.data.ParagraphBlockResponse
import com.quaranix.messenger.android.io.persistence.data.UnKnownBlockDataResponse
import com.quaranix.messenger.android.io.persistence.data.UnknownStoryContentBlockResponse
import com.quaranix.messenger.android.io.persistence.data.WikiArticleWidget
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

/** The hand-written serializers decode the server's JSON and encode it back. */
class ResponseSerializersTest {
    // The settings the app's own client decodes with.
    private val json = Json {
        // Lets decoding skip keys the model lacks, such as "team" below, instead of failing.
        ignoreUnknownKeys = true
        isLenient = true
        // For a non-nullable field that has a default, an explicit null or an unknown enum value
        // decodes to the default instead of failing.
        coerceInputValues = true
    }

    @Test
    fun answerDecodesAndEncodesBack() {
        val text = """{"jobTitle":"Engineer","department":"Research"}"""
        val properties = json.decodeFromString(UserPropertiesSerializer, text)
        assertEquals(UserProperties("Engineer", "Research"), properties)
        // The encoded text equals the input exactly, so the encoder writes the same key names in
        // the same order as this text.
        assertEquals(text, json.encodeToString(UserPropertiesSerializer, properties))
    }

    @Test
    fun optionalFieldsMayBeMissingAndUnknownOnesAreSkipped() {
        val properties = json.decodeFromString(UserPropertiesSerializer, """{"department":"Sales","team":7}""")
        assertEquals(UserProperties(null, "Sales"), properties)
        // The absent jobTitle is left out on encode rather than written as null.
        assertEquals("""{"department":"Sales"}""", json.encodeToString(UserPropertiesSerializer, properties))
        assertThrows(SerializationException::class.java) {
            // With the default Json, which does not skip unknown keys, this text fails with a
            // SerializationException.
            Json.decodeFromString(UserPropertiesSerializer, """{"team":7}""")
        }
    }

    @Test
    fun requiredKeyMustBePresentEvenWhenItsValueIsNull() {
        // token may be null, but the key itself is required: an explicit null decodes to
        // SubscriptionInfoResponse(null), while the empty object throws MissingFieldException.
        assertEquals(
            SubscriptionInfoResponse(null),
            json.decodeFromString(SubscriptionInfoResponseSerializer, """{"token":null}"""),
        )
        assertThrows(MissingFieldException::class.java) {
            json.decodeFromString(SubscriptionInfoResponseSerializer, "{}")
        }
    }

    @Test
    fun widgetRowNeedsItsKeysAndTargets() {
        // The serializer for WikiArticleWidget is obtained from a WikiWidgetCompanion instance.
        val widgets = WikiWidgetCompanion().serializer()
        val text = """{"articleId":"a-1","widgetId":"w-1","title":"Rules","articleTarget":null,"senderTarget":null,"pinned":true}"""
        val widget = json.decodeFromString(widgets, text)
        assertEquals(WikiArticleWidget("a-1", "w-1", "Rules", null, null, null, null, null, null), widget)
        // Decoding the widget's own encoding gives an equal widget, so encoder and decoder agree
        // on every field.
        assertEquals(widget, json.decodeFromString(widgets, json.encodeToString(widgets, widget)))
        assertThrows(MissingFieldException::class.java) {
            // This text leaves out title, senderTarget and pinned, and decoding fails with
            // MissingFieldException.
            json.decodeFromString(widgets, """{"articleId":"a-1","widgetId":"w-1","articleTarget":null}""")
        }
    }

    @Test
    fun polymorphicKindsFollowTheirTypeField() {
        // Websocket events, as the websocket service reads them: "type" names the event.
        val socket = SocketAdapter(json)
        // The "type" value selects the event class. The decoded content keeps channelId and
        // unreadCount, and "muted" plays no part in the expected event.
        val event = socket.fromJson("""{"type":"channelStatusUpdated","content":{"channelId":"c-1","unreadCount":3,"muted":true}}""")
        assertEquals(WebSocketChannelStatusUpdatedResponse(WebSocketChannelStatusUpdatedContentResponse("c-1", 3)), event)
        assertEquals("channelStatusUpdated", event!!.type)
        // Encoding through CachedSerializedModelAccess's serializer writes the "type"
        // discriminator before the event's own fields, and SocketAdapter reads that same text back
        // to an equal event.
        val text = json.encodeToString(CachedSerializedModelAccess().serializer(), WebSocketChannelLeaveResponse("c-2"))
        assertEquals("""{"type":"channelLeave","channelId":"c-2"}""", text)
        assertEquals(WebSocketChannelLeaveResponse("c-2"), socket.fromJson(text))
        // An unrecognised type makes fromJson return null rather than throw.
        assertNull(socket.fromJson("""{"type":"somethingNew","channelId":"c-3"}"""))

        // A story's blocks: a known type reads as its block, any other is kept as unknown.
        val blocks = json.decodeFromString(
            ListSerializer(StoryContentBlockResponseSerializer),
            """[{"type":"Paragraph","data":{"text":"Hi"}},{"type":"video","data":{"data":"v.mp4"}}]""",
        )
        // "Paragraph" becomes a ParagraphBlockResponse. "video" keeps both its type string and its
        // inner data in UnknownStoryContentBlockResponse, so no block of the list is dropped.
        assertEquals(
            listOf(
                ParagraphBlockResponse("Paragraph", ParagraphBlockDataResponse("Hi")),
                UnknownStoryContentBlockResponse("video", UnKnownBlockDataResponse("v.mp4")),
            ),
            blocks,
        )
    }
}
