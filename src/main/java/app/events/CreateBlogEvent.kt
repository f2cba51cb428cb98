package app.events

/** What the user does on the poll or kudos form (CreatePollOrKudosScreen). */
sealed class CreateBlogEvent {
    /** The post's text now reads [text]. */
    class TextChanged(val text: String) : CreateBlogEvent()

    /** The post button was pressed. */
    object Submit : CreateBlogEvent()
}
