package com.quaranix.messenger.android.io.persistence.data

import app.data.ArticleTarget

/** A wiki article of a widget (table wiki_article_widget), keyed by articleId and widgetId. */
data class WikiArticleWidget(
    val articleId: String,
    val widgetId: String,
    val title: String?,
    val senderName: String?,
    val created: Long?,
    val modified: Long?,
    val updated: Long?,
    val articleTarget: ArticleTarget?,
    val senderTarget: ArticleTarget?,
)
