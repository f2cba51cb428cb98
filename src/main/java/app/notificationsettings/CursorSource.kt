package app.notificationsettings

/** The source of the rows a media handler built for a screen reads. */
interface CursorSource
