package app.settings

/** The stored-settings reader, under the name the chat's message actions give it. */
typealias PreferenceHelper = app.prefs.PreferenceHelper
