package app.persistence.schema

import app.data.NewsItem

/** The blog article that the article screen (app.feed2.BaseMessageLoader) shows. */
class NewsEntity(val news: NewsItem)
