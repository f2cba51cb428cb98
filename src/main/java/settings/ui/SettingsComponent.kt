package settings.ui

/** The activity component as its screen's injector sees it (g6.ActivityComponentImpl implements it). */
interface SettingsComponent
