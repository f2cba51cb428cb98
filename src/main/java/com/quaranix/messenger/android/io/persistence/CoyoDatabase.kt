/*
 * Abstract Room database that declares seventeen DAO accessors; CoyoDatabase_Impl supplies each
 * one from a lazily created instance bound to that database.
 */
package com.quaranix.messenger.android.io.persistence

import androidx.room.RoomDatabase
import app.persistence.dao.AnalyticsDao
import app.persistence.dao.AttachmentDao_Impl as AttachmentRecordDao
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
import app.persistence.dao.MessageDao
import app.persistence.dao.NewsDao
import app.persistence.dao.NewsDao2
import app.persistence.dao.SubscriptionDao
import app.persistence.dao.UnreadCountDao

/**
 * Several accessor names differ from the DAO types they return (getAttachmentUploadDao returns
 * ChannelDao). Callers should choose an accessor by its return type, not its name.
 */
abstract class CoyoDatabase: RoomDatabase() {
    /**
     * Each accessor has no parameters and returns a single DAO type; no two accessors here share a
     * return type.
     */
    abstract fun getAttachmentDownloadDao(): ItemInsertAdapter
    abstract fun getChannelContactDao(): EntityInsertAdapter
    abstract fun getChannelDraftDao(): NewsDao
    abstract fun getAttachmentDao(): AttachmentRecordDao
    abstract fun getAttachmentUploadDao(): ChannelDao
    abstract fun getUnreadMessageCountDao(): ItemDao3
    abstract fun getChannelDao(): BaseEntityDao
    abstract fun getChannelPinDao(): ContactDao
    abstract fun getContactDao(): InsertionDao
    abstract fun getFileUploadDao(): FileUploadDao
    abstract fun getSyncMarkerDao(): NewsDao2
    abstract fun getMessageDao(): SubscriptionDao
    abstract fun getDraftDao(): MessageDao
    abstract fun getTimeTrackingDao(): EntityUpdateAdapter
    abstract fun getEntityDao(): AnalyticsDao
    abstract fun getCustomTranslationsDao(): UnreadCountDao
    abstract fun getNewColleaguesDao(): ChannelDao2
}
