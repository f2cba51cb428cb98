package app.data

/** A channel with the contact it was read with. */
data class ApplicationComponent(
    val contact: Contact,
    val channel: ChannelEntity,
)
