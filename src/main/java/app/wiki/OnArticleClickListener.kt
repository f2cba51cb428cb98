/*
 * One callback that takes the wiki article a list or screen picked.
 */
package app.wiki

import com.quaranix.messenger.android.io.persistence.data.WikiArticle

/** Told which wiki article was picked: by the wiki list, the article picker, the wiki screen. */
interface OnArticleClickListener {
    fun onArticleClick(wikiArticle: WikiArticle)
}
