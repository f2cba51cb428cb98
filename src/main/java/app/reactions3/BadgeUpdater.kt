package app.reactions3

// The updater of the unread badges, made once by the app component and held by the application.
class BadgeUpdater
