package app.model.response

import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/** The hand-written serializers decode the server's JSON and encode it back. */
class ResponseSerializersTest {
    // The settings the app's own client decodes with.
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        coerceInputValues = true
    }

    @Test
    fun answerDecodesAndEncodesBack() {
        val text = """{"jobTitle":"Engineer","department":"Research"}"""
        val properties = json.decodeFromString(UserPropertiesSerializer, text)
        assertEquals(UserProperties("Engineer", "Research"), properties)
        assertEquals(text, json.encodeToString(UserPropertiesSerializer, properties))
    }

    @Test
    fun optionalFieldsMayBeMissingAndUnknownOnesAreSkipped() {
        val properties = json.decodeFromString(UserPropertiesSerializer, """{"department":"Sales","team":7}""")
        assertEquals(UserProperties(null, "Sales"), properties)
        assertEquals("""{"department":"Sales"}""", json.encodeToString(UserPropertiesSerializer, properties))
        assertThrows(SerializationException::class.java) {
            Json.decodeFromString(UserPropertiesSerializer, """{"team":7}""")
        }
    }

    @Test
    fun requiredKeyMustBePresentEvenWhenItsValueIsNull() {
        assertEquals(
            SubscriptionInfoResponse(null),
            json.decodeFromString(SubscriptionInfoResponseSerializer, """{"token":null}"""),
        )
        assertThrows(MissingFieldException::class.java) {
            json.decodeFromString(SubscriptionInfoResponseSerializer, "{}")
        }
    }
}
