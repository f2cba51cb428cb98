/*
 * Local names for types from other packages, so the sync code here can refer to them briefly. An
 * alias adds no behaviour and is interchangeable with its target.
 */
package app.websocket

/** A stored chat channel, as the channel sync names it. */
typealias Channel = app.data.ChannelEntity

/** A channel as the server lists it. */
typealias MessengerContent = com.quaranix.messenger.android.io.model.receive.ChannelResponse

/** A chat message as the server lists it, as the message pages name it. */
typealias Message = com.quaranix.messenger.android.io.model.receive.MessageResponse

/** A colleague as the server lists it, as the contact sync names it. */
typealias Contact = app.model.response.ContactResponse

/** What the zip contact sync sends its reader: chunks of contact rows. */
typealias ContactSyncMessage = Any

/**
 * The contact sync's marker store: CommunityRepository widens it over update ids, and
 * ContactSource reads it with retrieve().
 */
typealias SyncMarkerDaoFactory = app.sync.SyncMarkerDaoFactory

typealias IoUtils = ioutils.IoUtils

/** The zip contact sync, as its parser's callback names it. */
typealias ZipChannelSyncer = ChannelRepository

/**
 * The same class that NotificationRepository imports from app.continuation.
 */
typealias SessionStore = app.continuation.SessionStore

/** The range of update ids that the channel sync has stored. */
typealias SyncMarker = app.sync.SyncMarker

typealias ErrorMapper = app.mappers.ErrorMapper

/** The stored range of a channel's synced messages, as the message source names it. */
typealias MessageLookup = app.data.Cursor2
