package news

import app.data.NewsItem

/** The news item a blog screen is opened with. */
class NewsItemSchema(val item: NewsItem)
