package app.contacts.ui

/** Marks a screen that shows texts of the app's language (the contact search screens). */
interface ObserveAppLanguageFlow
