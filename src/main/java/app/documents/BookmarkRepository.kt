package app.documents

/** The activity that hosts the documents screen; the fragment keeps it while attached. */
interface BookmarkRepository
