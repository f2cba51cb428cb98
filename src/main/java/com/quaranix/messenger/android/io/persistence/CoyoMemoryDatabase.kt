/*
 * Second abstract Room database, declaring twenty-six accessors. Most return DAO types; two return
 * types from app.coroutines.
 */
package com.quaranix.messenger.android.io.persistence

import androidx.room.RoomDatabase
import app.persistence.dao.AppResponseDao
import app.persistence.dao.ArticleDao
import app.persistence.dao.AttachmentDao
import app.persistence.dao.CommentDao
import app.coroutines.CommentDaoWrapper
import app.persistence.dao.CommunityDao
import app.persistence.dao.FileDetailsDao
import app.persistence.dao.AttachmentDao as GenericAttachmentDao
import app.persistence.dao.ItemDao2
import app.persistence.dao.ItemDao4
import app.persistence.dao.ItemDao5
import app.persistence.dao.LatestBlogArticleDao
import app.persistence.dao.LikeCountDao as LikeDao
import app.persistence.dao.BookmarkDao as LinkDao
import app.persistence.dao.LinkedItemDao
import app.persistence.dao.NewsItemDao as MemoryContactDao
import app.persistence.dao.MessageItemDao
import app.persistence.dao.PageDao
import app.persistence.dao.PageDao2
import app.persistence.dao.PollDao
import app.persistence.dao.TimelineDao
import app.coroutines.TimelineRepository
import app.persistence.dao.TagDao as TranslationDao
import app.persistence.dao.WikiArticleWidgetDao
import app.persistence.dao.EventDao
import app.persistence.dao.WikiArticleDao

/**
 * The aliases hide repeated types: GenericAttachmentDao and AttachmentDao name the same import. As
 * a result, getMemoryChannelDao and getMemoryMessageDao share a return type.
 */
abstract class CoyoMemoryDatabase: RoomDatabase() {
    abstract fun getMemoryEntityDao(): AppResponseDao
    abstract fun getMemoryChannelDao(): GenericAttachmentDao
    abstract fun getMemoryContactDao(): MemoryContactDao
    abstract fun getMemoryMessageDao(): AttachmentDao
    abstract fun getMemoryDraftDao(): EventDao
    abstract fun getMemoryTranslationDao(): FileDetailsDao
    abstract fun getMemoryBlogDao(): LatestBlogArticleDao
    abstract fun getMemoryAttachmentDao(): CommunityDao
    abstract fun getMemoryArticleDao(): ArticleDao
    /**
     * Returns CommentDaoWrapper from app.coroutines rather than a type from app.persistence.dao.
     */
    abstract fun getMemorySyncDao(): CommentDaoWrapper
    abstract fun getMemoryPinDao(): ItemDao4
    abstract fun getMemoryLinkDao(): LinkDao
    abstract fun getMemoryItemDao(): ItemDao2
    abstract fun getMemoryCommentDao(): CommentDao
    abstract fun getMemoryLikeDao(): LikeDao
    abstract fun getMemoryMessageItemDao(): MessageItemDao
    abstract fun getMemoryLinkedItemDao(): LinkedItemDao
    /**
     * TranslationDao is an alias for TagDao. It is a different type from the FileDetailsDao that
     * getMemoryTranslationDao returns.
     */
    abstract fun getMemoryTranslationDao2(): TranslationDao
    abstract fun getMemoryItemDao5(): ItemDao5
    abstract fun getMemoryPageDao(): PageDao2
    abstract fun getMemoryPollDao(): PollDao
    abstract fun getMemoryWikiArticleDao(): WikiArticleDao
    abstract fun getMemoryWikiArticleWidgetDao(): WikiArticleWidgetDao
    abstract fun getMemoryTimelineDao(): TimelineDao
    /**
     * Like getMemorySyncDao, this returns a type from app.coroutines rather than a DAO package
     * type.
     */
    abstract fun getMemoryTimelineRepository(): TimelineRepository
    abstract fun getMemoryPageDao3(): PageDao
}
