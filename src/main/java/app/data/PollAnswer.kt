package app.data

/**
 * One option of a poll widget with its votes and whether the user chose it.
 */
data class PollAnswer(
    val optionId: String,
    val widgetId: String,
    val answer: String,
    val voteCount: Int?,
    val selected: Boolean?,
    val voteId: String?,
)
