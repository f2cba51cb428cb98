/*
 * Implements the Room database. Each getter hands out a DAO or repository built from this database
 * on its first call and reuses it afterwards. The open delegate starts the invalidation tracker on
 * the connection it opens. The same 26 table names are given both to the clear and to the tracker,
 * and no auto migrations or type converters are declared.
 */
package com.quaranix.messenger.android.io.persistence

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import app.coroutines.CommentDaoWrapper
import app.coroutines.TimelineRepository
import app.persistence.dao.AppResponseDao
import app.persistence.dao.ArticleDao
import app.persistence.dao.AttachmentDao
import app.persistence.dao.CommentDao
import app.persistence.dao.CommunityDao
import app.persistence.dao.EventDao
import app.persistence.dao.EventDao_Impl
import app.persistence.dao.BookmarkDao
import app.persistence.dao.LikeCountDao
import app.persistence.dao.NewsItemDao
import app.persistence.dao.TagDao
import app.persistence.dao.WikiArticleDao
import app.persistence.dao.FileDetailsDao
import app.persistence.dao.ItemDao2
import app.persistence.dao.ItemDao4
import app.persistence.dao.ItemDao5
import app.persistence.dao.LatestBlogArticleDao
import app.persistence.dao.LinkedItemDao
import app.persistence.dao.MessageItemDao
import app.persistence.dao.PageDao
import app.persistence.dao.PageDao2
import app.persistence.dao.PollDao
import app.persistence.dao.TimelineDao
import app.persistence.dao.WikiArticleWidgetDao
import app.persistence.schema.DatabaseOpenDelegate
import kotlin.reflect.KClass

/**
 * The in-memory database of the server's content (timeline, news, pages, communities, events, wiki,
 * widgets, likes, comments). Each DAO is made on first use and kept for the life of the database.
 */
class CoyoMemoryDatabase_Impl : CoyoMemoryDatabase() {

    /**
     * Kotlin's lazy is synchronized by default, so concurrent first calls of a getter still build
     * only one instance.
     */
    private val _memoryEntityDao: Lazy<AppResponseDao> = lazy { AppResponseDao(this) }
    /**
     * Holds an AttachmentDao, which getMemoryChannelDao returns.
     */
    private val _memoryChannelDao: Lazy<AttachmentDao> = lazy { AttachmentDao(this) }
    private val _memoryContactDao: Lazy<NewsItemDao> = lazy { NewsItemDao(this) }
    /**
     * A second, separate AttachmentDao, so getMemoryMessageDao and getMemoryChannelDao never
     * return the same instance.
     */
    private val _memoryMessageDao: Lazy<AttachmentDao> = lazy { AttachmentDao(this) }
    /**
     * Typed as EventDao but built as EventDao_Impl, so callers see only the EventDao type.
     */
    private val _memoryDraftDao: Lazy<EventDao> = lazy { EventDao_Impl(this) }
    /**
     * Holds a FileDetailsDao, which getMemoryTranslationDao returns.
     */
    private val _memoryTranslationDao: Lazy<FileDetailsDao> = lazy { FileDetailsDao(this) }
    private val _memoryBlogDao: Lazy<LatestBlogArticleDao> = lazy { LatestBlogArticleDao(this) }
    /**
     * Holds a CommunityDao, which getMemoryAttachmentDao returns.
     */
    private val _memoryAttachmentDao: Lazy<CommunityDao> = lazy { CommunityDao(this) }
    private val _memoryArticleDao: Lazy<ArticleDao> = lazy { ArticleDao(this) }
    /**
     * getMemorySyncDao returns this CommentDaoWrapper, which is distinct from the CommentDao
     * below.
     */
    private val _memorySyncDao: Lazy<CommentDaoWrapper> = lazy { CommentDaoWrapper(this) }
    private val _memoryPinDao: Lazy<ItemDao4> = lazy { ItemDao4(this) }
    private val _memoryLinkDao: Lazy<BookmarkDao> = lazy { BookmarkDao(this) }
    private val _memoryItemDao: Lazy<ItemDao2> = lazy { ItemDao2(this) }
    private val _memoryCommentDao: Lazy<CommentDao> = lazy { CommentDao(this) }
    private val _memoryLikeDao: Lazy<LikeCountDao> = lazy { LikeCountDao(this) }
    private val _memoryMessageItemDao: Lazy<MessageItemDao> = lazy { MessageItemDao(this) }
    private val _memoryLinkedItemDao: Lazy<LinkedItemDao> = lazy { LinkedItemDao(this) }
    /**
     * Holds a TagDao, which getMemoryTranslationDao2 returns.
     */
    private val _memoryTranslationDao2: Lazy<TagDao> = lazy { TagDao(this) }
    private val _memoryItemDao5: Lazy<ItemDao5> = lazy { ItemDao5(this) }
    /**
     * getMemoryPageDao returns a PageDao2, while getMemoryPageDao3 returns the PageDao built
     * further down.
     */
    private val _memoryPageDao: Lazy<PageDao2> = lazy { PageDao2(this) }
    private val _memoryPollDao: Lazy<PollDao> = lazy { PollDao(this) }
    private val _memoryWikiArticleDao: Lazy<WikiArticleDao> = lazy { WikiArticleDao(this) }
    private val _memoryWikiArticleWidgetDao: Lazy<WikiArticleWidgetDao> = lazy { WikiArticleWidgetDao(this) }
    private val _memoryTimelineDao: Lazy<TimelineDao> = lazy { TimelineDao(this) }
    /**
     * A repository, also built from this database, is cached the same way as the DAOs.
     */
    private val _memoryTimelineRepository: Lazy<TimelineRepository> = lazy { TimelineRepository(this) }
    private val _memoryPageDao3: Lazy<PageDao> = lazy { PageDao(this) }

    /**
     * Each getter reads .value, which builds its object on the first call and returns that same
     * object afterwards for the life of this database.
     */
    override fun getMemoryEntityDao() = _memoryEntityDao.value

    override fun getMemoryChannelDao() = _memoryChannelDao.value

    override fun getMemoryContactDao() = _memoryContactDao.value

    override fun getMemoryMessageDao() = _memoryMessageDao.value

    override fun getMemoryDraftDao() = _memoryDraftDao.value

    override fun getMemoryTranslationDao() = _memoryTranslationDao.value

    override fun getMemoryBlogDao() = _memoryBlogDao.value

    override fun getMemoryAttachmentDao() = _memoryAttachmentDao.value

    override fun getMemoryArticleDao() = _memoryArticleDao.value

    override fun getMemorySyncDao() = _memorySyncDao.value

    override fun getMemoryPinDao() = _memoryPinDao.value

    override fun getMemoryLinkDao() = _memoryLinkDao.value

    override fun getMemoryItemDao() = _memoryItemDao.value

    override fun getMemoryCommentDao() = _memoryCommentDao.value

    override fun getMemoryLikeDao() = _memoryLikeDao.value

    override fun getMemoryMessageItemDao() = _memoryMessageItemDao.value

    override fun getMemoryLinkedItemDao() = _memoryLinkedItemDao.value

    override fun getMemoryTranslationDao2() = _memoryTranslationDao2.value

    override fun getMemoryItemDao5() = _memoryItemDao5.value

    override fun getMemoryPageDao() = _memoryPageDao.value

    override fun getMemoryPollDao() = _memoryPollDao.value

    override fun getMemoryWikiArticleDao() = _memoryWikiArticleDao.value

    override fun getMemoryWikiArticleWidgetDao() = _memoryWikiArticleWidgetDao.value

    override fun getMemoryTimelineDao() = _memoryTimelineDao.value

    override fun getMemoryTimelineRepository() = _memoryTimelineRepository.value

    override fun getMemoryPageDao3() = _memoryPageDao3.value

    /**
     * Room's invalidation tracker is what tells observers of a table that it changed, so the
     * callback starts it on the connection the delegate opens.
     */
    override fun createOpenDelegate(): RoomOpenDelegate = DatabaseOpenDelegate(this) { initInvalidationTracker(it) }

    /** Lets the open delegate start the invalidation tracker on the connection it opened. */
    fun initInvalidationTracker(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)

    /**
     * Empties every listed table. A table left off this list keeps its rows after a clear.
     */
    override fun clearAllTables() {
        // The tables that DatabaseOpenDelegate creates for this database; none has foreign keys.
        performClear(false, "attachment", "comment", "communities", "file_details", "homepage", "widget", "latest_blog_article", "wiki_article_widget", "latest_files", "video_preview_data", "likesEntity", "news", "page", "sender", "timelineItems", "permissions", "notification", "page_apps", "wiki_articles", "poll_answer", "RemoteKey", "bookmarkItems", "plugins", "event", "eventRemoteKeys", "launchpad_category")
    }

    /**
     * These names must match the list in clearAllTables and the tables the open delegate creates.
     * Changes to a table that is not listed reach no observer.
     */
    override fun createInvalidationTracker(): InvalidationTracker {
        // There are no shadow tables and no views, so both maps stay empty.
        val shadowTablesMap = mutableMapOf<String, String>()
        val viewTables = mutableMapOf<String, Set<String>>()
        return InvalidationTracker(this, shadowTablesMap, viewTables, "attachment", "comment", "communities", "file_details", "homepage", "widget", "latest_blog_article", "wiki_article_widget", "latest_files", "video_preview_data", "likesEntity", "news", "page", "sender", "timelineItems", "permissions", "notification", "page_apps", "wiki_articles", "poll_answer", "RemoteKey", "bookmarkItems", "plugins", "event", "eventRemoteKeys", "launchpad_category")
    }

    /**
     * No auto migrations: the spec set and the migration list are both empty, and no type
     * converters are required.
     */
    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = mutableSetOf()

    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> = mutableListOf()

    override fun getRequiredTypeConverterClasses(): MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
}
