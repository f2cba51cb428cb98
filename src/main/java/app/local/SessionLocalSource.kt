package app.local

/** The type Koin binds the settings local source under. */
interface SessionLocalSource
