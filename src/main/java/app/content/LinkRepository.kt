package app.content

/** The links repository the app component hands the navigator and the form app controller. */
class LinkRepository
