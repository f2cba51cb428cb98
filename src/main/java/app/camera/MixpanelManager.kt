/*
 * Builds analytics events as a name plus a JSONObject of properties and hands each one to track,
 * which logs it under the Analytics tag. Every helper goes through the open track, trackEvent
 * included, so a subclass that overrides track receives all events.
 */
package app.camera

import org.json.JSONObject
import timber.log.Timber

/**
 * The app's analytics events. Stand-in for the product analytics service, which is not rebuilt:
 * each event is written to the log and sent nowhere.
 */
open class MixpanelManager {

    open fun track(eventName: String, properties: JSONObject? = null) {
        // Missing properties are logged as {} rather than null.
        Timber.tag(TAG).i("%s %s", eventName, properties ?: JSONObject())
    }

    fun trackEvent(eventName: String, properties: JSONObject? = null) = track(eventName, properties)

    fun trackLike(targetId: String, targetType: String, reaction: String?) =
        track("like", properties("targetId" to targetId, "targetType" to targetType, "reaction" to reaction))

    fun trackReaction(targetId: String, targetType: String, reaction: String?) =
        track("reaction", properties("targetId" to targetId, "targetType" to targetType, "reaction" to reaction))

    /**
     * Only the comment body's length goes into the event, never its text.
     */
    fun trackCommentSent(commentId: String, body: String, targetType: String, attachmentCount: String) =
        track(
            "comment_sent",
            properties("commentId" to commentId, "length" to body.length, "targetType" to targetType, "attachments" to attachmentCount),
        )

    fun trackScreen(screenName: String) = track("screen_view", properties("screen" to screenName))

    fun sendMessage(messageType: String) = track("send_message", properties("messageType" to messageType))

    /**
     * Null values become JSONObject.NULL, because org.json's put with a null value removes the key
     * and the property would vanish.
     */
    private fun properties(vararg entries: Pair<String, Any?>): JSONObject =
        JSONObject().apply { entries.forEach { (key, value) -> put(key, value ?: JSONObject.NULL) } }

    private companion object {
        const val TAG = "Analytics"
    }
}
