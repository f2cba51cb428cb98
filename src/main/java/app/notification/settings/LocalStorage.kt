package app.notification.settings

/**
 * The local store that the create-post repositories and PostByNameFinder are handed (Koin binds
 * the token local source under this type); they call none of its members.
 */
interface LocalStorage
