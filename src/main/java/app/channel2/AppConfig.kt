package app.channel2

/** The app-wide configuration the home screen keeps. */
class AppConfig
