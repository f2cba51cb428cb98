package app.logging

/** The screen-tracking log that the profile screen's injection asks for. */
class TrackingLogger
