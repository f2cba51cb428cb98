package app.form

/** A bean of the form app's Koin module (KoinModuleConfigurer 10) that no caller reads members of. */
class ScopedComponent
