package app.websocket

/** A stored chat channel, as the channel sync names it. */
typealias Channel = app.data.ChannelEntity

/** A channel as the server lists it. */
typealias MessengerContent = com.quaranix.messenger.android.io.model.receive.ChannelResponse

/** A stored chat message, as the message sync names it. */
typealias Message = app.data.Message

typealias SessionStore = app.continuation.SessionStore

/** The range of update ids that the channel sync has stored. */
typealias SyncMarker = app.sync.SyncMarker

typealias ErrorMapper = app.mappers.ErrorMapper
