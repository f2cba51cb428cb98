package app.views

/** The audio row's view, under the name the playback poller gives it. */
typealias AudioMessageView = app.widget.AudioMessageView
