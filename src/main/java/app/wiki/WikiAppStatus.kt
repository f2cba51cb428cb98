package app.wiki

/** The publishing state of a wiki app: drafts and unpublished apps are not yet released to readers. */
enum class WikiAppStatus { DRAFT, UNPUBLISHED, RELEASED }
