package app.wiki

/**
 * What the wiki screen shows of a wiki app: the app with the article it opened, and the widget
 * active on it (none is stored on the device, so it stays null). Built by
 * [WikiAppRepository.wikiAppData].
 */
data class WikiAppData(val wikiAppAndArticle: WikiAppAndArticle?, val activeWidget: WikiActiveWidget? = null)

/** The wiki app and its article; either is null until it is stored. */
data class WikiAppAndArticle(val app: WikiApp?, val wiki: WikiSummary?)

/** The app's publishing state, title and description. */
data class WikiApp(val status: WikiAppStatus?, val title: String?, val description: String?)

/** The article's title and summary. */
data class WikiSummary(val title: String?, val summary: String?)

/** The widget shown on the article, as the text it displays. */
data class WikiActiveWidget(val display: String?)

/** A one-off event of the wiki article screen. */
class WikiArticleEvent

/** An error that the wiki screen shows. */
class UiError

/** A message of the widget on the wiki screen. */
class WidgetMessage
