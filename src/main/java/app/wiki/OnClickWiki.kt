package app.wiki

import com.quaranix.messenger.android.io.persistence.data.WikiArticle

/** What a tap on a wiki article row does with the article. */
typealias OnClickWiki = (WikiArticle) -> Unit
