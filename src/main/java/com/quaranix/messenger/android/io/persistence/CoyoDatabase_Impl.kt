/*
 * Concrete Room database behind CoyoDatabase. It builds each DAO lazily on first request and hands
 * the open step to DatabaseOpenDelegate. It names the tables that clearAllTables empties and that
 * the invalidation tracker watches. It declares no auto-migrations and no type converters. The
 * tables listed in clearAllTables and in createInvalidationTracker are the same eighteen, in a
 * different order, so a table added to one list must be added to the other.
 */
package com.quaranix.messenger.android.io.persistence

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import app.persistence.dao.AnalyticsDao
import app.persistence.dao.AttachmentDao_Impl as AttachmentRecordDao
import app.persistence.dao.AttachmentDao_Impl as AttachmentRecordDao_Impl
import app.persistence.dao.BaseEntityDao
import app.persistence.dao.ChannelDao
import app.persistence.dao.ChannelDao2
import app.persistence.dao.ContactDao
import app.persistence.dao.EntityInsertAdapter
import app.persistence.dao.EntityUpdateAdapter
import app.persistence.dao.FileUploadDao
import app.persistence.dao.InsertionDao
import app.persistence.dao.ItemDao3
import app.persistence.dao.ItemInsertAdapter
import app.persistence.dao.MessageAttachmentDao
import app.persistence.dao.MessageDao
import app.persistence.dao.NewsDao
import app.persistence.dao.NewsDao2
import app.persistence.dao.SubscriptionDao
import app.persistence.dao.UnreadCountDao
import app.persistence.schema.DatabaseOpenDelegate
import kotlin.reflect.KClass

/**
 * Extends the abstract database, so every accessor declared there must be overridden here.
 */
class CoyoDatabase_Impl : CoyoDatabase() {

    /**
     * Each Lazy builds its DAO at most once, on the first read of value, passing this database.
     * Every later call to the matching getter returns that same instance.
     */
    private val _channelDraftDao: Lazy<NewsDao> = lazy { NewsDao(this) }
    private val _attachmentDownloadDao: Lazy<ItemInsertAdapter> = lazy { ItemInsertAdapter(this) }
    private val _channelContactDao: Lazy<EntityInsertAdapter> = lazy { EntityInsertAdapter(this) }
    private val _attachmentUploadDao: Lazy<ChannelDao> = lazy { ChannelDao(this) }
    private val _attachmentDao: Lazy<AttachmentRecordDao> = lazy { AttachmentRecordDao_Impl(this) }
    private val _channelPinDao: Lazy<ContactDao> = lazy { ContactDao(this) }
    private val _syncMarkerDao: Lazy<NewsDao2> = lazy { NewsDao2(this) }
    private val _customTranslationsDao: Lazy<UnreadCountDao> = lazy { UnreadCountDao(this) }
    private val _draftDao: Lazy<MessageDao> = lazy { MessageDao(this) }
    private val _fileUploadDao: Lazy<FileUploadDao> = lazy { FileUploadDao(this) }
    private val _messageDao: Lazy<SubscriptionDao> = lazy { SubscriptionDao(this) }
    private val _messageAttachmentDao: Lazy<MessageAttachmentDao> = lazy { MessageAttachmentDao(this) }
    private val _unreadMessageCountDao: Lazy<ItemDao3> = lazy { ItemDao3(this) }
    private val _channelDao: Lazy<BaseEntityDao> = lazy { BaseEntityDao(this) }
    private val _contactDao: Lazy<InsertionDao> = lazy { InsertionDao(this) }
    private val _timeTrackingDao: Lazy<EntityUpdateAdapter> = lazy { EntityUpdateAdapter(this) }
    private val _entityDao: Lazy<AnalyticsDao> = lazy { AnalyticsDao(this) }
    private val _newColleaguesDao: Lazy<ChannelDao2> = lazy { ChannelDao2(this) }

    /**
     * Each getter reads value, which creates the DAO on first use and then returns the cached
     * instance.
     */
    override fun getEntityDao() = _entityDao.value

    override fun getChannelDao() = _channelDao.value

    override fun getContactDao() = _contactDao.value

    override fun getMessageDao() = _messageDao.value

    override fun getAttachmentDao() = _attachmentDao.value

    override fun getAttachmentUploadDao() = _attachmentUploadDao.value

    override fun getAttachmentDownloadDao() = _attachmentDownloadDao.value

    override fun getChannelContactDao() = _channelContactDao.value

    override fun getChannelPinDao() = _channelPinDao.value

    override fun getFileUploadDao() = _fileUploadDao.value

    override fun getUnreadMessageCountDao() = _unreadMessageCountDao.value

    override fun getDraftDao() = _draftDao.value

    override fun getChannelDraftDao() = _channelDraftDao.value

    override fun getSyncMarkerDao() = _syncMarkerDao.value

    override fun getTimeTrackingDao() = _timeTrackingDao.value

    override fun getCustomTranslationsDao() = _customTranslationsDao.value

    override fun getNewColleaguesDao() = _newColleaguesDao.value

    /**
     * Room calls this when the database opens. The delegate receives this instance so it can call
     * back into initInvalidationTracker.
     */
    override fun createOpenDelegate(): RoomOpenDelegate = DatabaseOpenDelegate(this)

    /** Lets the open delegate start the invalidation tracker on the connection it opened. */
    fun initInvalidationTracker(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)

    /**
     * Deletes every row in the listed tables but keeps their schemas.
     */
    override fun clearAllTables() {
        val tableNames = arrayOf("attachment", "attachment_upload", "attachment_download", "channel_contact", "channel_draft", "unread_message_count", "channel", "channel_pin", "contact", "file_upload", "messages_syncmarker", "message", "message_attachment", "newColleagues", "send_channel_read", "time_tracking", "analytics_data", "custom_translations")
        // The true flag tells Room the schema has foreign keys, so the checks are turned off
        // during the deletes. That lets the tables be cleared in any order.
        performClear(true, *tableNames)
    }

    /**
     * The tracker is how Room learns which tables a write touched, and therefore which observing
     * queries to rerun.
     */
    override fun createInvalidationTracker(): InvalidationTracker {
        // Both maps are empty: no table has a shadow table and no view depends on these tables.
        val shadowTablesMap = mutableMapOf<String, String>()
        val viewTables = mutableMapOf<String, Set<String>>()
        // Only tables named here can trigger invalidation. A table missing from this list would
        // never notify its observers.
        return InvalidationTracker(this, shadowTablesMap, viewTables, "attachment", "attachment_upload", "attachment_download", "channel", "channel_contact", "channel_draft", "channel_pin", "contact", "file_upload", "messages_syncmarker", "message", "message_attachment", "newColleagues", "send_channel_read", "unread_message_count", "time_tracking", "analytics_data", "custom_translations")
    }

    /**
     * An empty set means opening the database requires no AutoMigrationSpec instances.
     */
    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = mutableSetOf()

    /**
     * Returns no migrations, so Room adds none beyond those configured elsewhere.
     */
    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> = mutableListOf()

    /**
     * Every DAO class maps to an empty list, so Room has no type converter classes to check before
     * the DAOs are used.
     */
    override fun getRequiredTypeConverterClasses(): MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf(
        NewsDao::class to emptyList(),
        ItemInsertAdapter::class to emptyList(),
        EntityInsertAdapter::class to emptyList(),
        ChannelDao::class to emptyList(),
        AttachmentRecordDao::class to emptyList(),
        ContactDao::class to emptyList(),
        NewsDao2::class to emptyList(),
        UnreadCountDao::class to emptyList(),
        MessageDao::class to emptyList(),
        FileUploadDao::class to emptyList(),
        SubscriptionDao::class to emptyList(),
        MessageAttachmentDao::class to emptyList(),
        ItemDao3::class to emptyList(),
        BaseEntityDao::class to emptyList(),
        InsertionDao::class to emptyList(),
        EntityUpdateAdapter::class to emptyList(),
        AnalyticsDao::class to emptyList(),
        ChannelDao2::class to emptyList()
    )
}
