package app.websocket

/** A chat whose message pages a sync is about to fetch. */
data class SyncRequest(val channelId: String)
