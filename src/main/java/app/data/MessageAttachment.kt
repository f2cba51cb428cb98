package app.data

/**
 * Link between a message and one attachment; equality uses only the two ids.
 */
class MessageAttachment(
    val messageId: String,
    val attachmentId: String
) {

    companion object {
        /**
         * The lazy value is created when the companion first loads but never read, so the
         * LazyFactory body does not run.
         */
        init {
            // creates a lazy value that is never read
            lazy(LazyFactory(10))
        }
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is MessageAttachment) return false

        if (messageId != o.messageId) return false
        if (attachmentId != o.attachmentId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = messageId.hashCode()
        result = 31 * result + attachmentId.hashCode()
        return result
    }

    override fun toString(): String {
        return "MessageAttachment(messageId=$messageId, attachmentId=$attachmentId)"
    }
}
