package app.dashboard

/** The translated texts of the dashboard's section headers. */
data class LaunchpadState(
    val sectionTitle: String = "",
    val inviteBarHeader: String = "",
    val inviteBarAction: String = "",
    val invitedHeader: String = "",
    val invitedAction: String = "",
    val invitedParagraph: String = "",
    val discoverHeader: String = "",
    val discoverAction: String = "",
    val discoverParagraph: String = "",
    val invitationsLabel: String = "",
    val invitationsCountLabel: String = "",
    val pendingLabel: String = "",
    val pendingCountLabel: String = "",
)
