/*
 * Builds the paging DataSource for one query, picked by kind each time create() is called. Each
 * numbered branch casts owner to a specific DAO and takes its RoomDatabase. It names the tables
 * the query reads, casts dbLookup to the query object, and hands these to CursorMapper,
 * ChannelQueryMapper or TimelineItemsQuery. Kind 11 builds an AttachmentPagingSource instead, and
 * any other kind wraps another factory. The three constructor values never change, so every
 * create() call takes the same branch and returns a new DataSource object.
 */
package app.persistence.dao

import androidx.paging.DataSource
import app.content.AttachmentPagingSource
import app.content.AttachmentRepository as AttachmentSourceFactory
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.arch.core.util.Function
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.room.driver.SupportSQLiteConnection
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery

/**
 * owner and dbLookup are untyped, and the types they must have depend on kind. A mismatch is not
 * caught at construction; it shows up only as a ClassCastException from the casts inside create().
 */
class DaoQueryFactory(
  private val kind: Int,
  private val owner: Any,
  private val dbLookup: Any) : DataSource.Factory<Int, Any>() {
  public override fun create(): DataSource<Int, Any> {
    // No branch caches its result, so each call constructs a new source object; a paging list asks
    // for a fresh source after the previous one is invalidated.
    when(kind) {
      0 -> {
        val dao: BookmarkDao = owner as BookmarkDao
        val database: RoomDatabase = dao.database
        // The table names go to the mapper along with the query. Kind 0 lists only bookmarkItems,
        // while kind 1 lists channel, channel_contact and contact.
        val tables: Array<String> = arrayOf("bookmarkItems")
        val invalidatingTables: RoomSQLiteQuery = dbLookup as RoomSQLiteQuery
        return CursorMapper(invalidatingTables, dao, database, tables, 0)
      }
      1 -> {
        val dao: ChannelDao = owner as ChannelDao
        val database: RoomDatabase = dao.database
        val tables: Array<String> = arrayOf("channel", "channel_contact", "contact")
        val invalidatingTables: RoomSQLiteQuery = dbLookup as RoomSQLiteQuery
        return ChannelQueryMapper(invalidatingTables, dao, database, tables)
      }
      2 -> {
        val dao: ChannelDao = owner as ChannelDao
        val database: RoomDatabase = dao.database
        val tables: Array<String> = arrayOf("channel", "channel_contact", "unread_message_count", "channel_pin")
        // Kinds 2, 3 and 6 expect a SupportSQLiteQuery in dbLookup instead of a RoomSQLiteQuery.
        val statementFactory: SupportSQLiteQuery = dbLookup as SupportSQLiteQuery
        return ChannelQueryMapper(statementFactory, dao, database, tables)
      }
      3 -> {
        val dao: ContactDao = owner as ContactDao
        val database: RoomDatabase = dao.database
        val tables: Array<String> = arrayOf("contact")
        val statementFactory: SupportSQLiteQuery = dbLookup as SupportSQLiteQuery
        return CursorMapper(statementFactory, dao, database, tables, 1)
      }
      4 -> {
        val dao: FileDetailsDao = owner as FileDetailsDao
        val database: RoomDatabase = dao.database
        val tables: Array<String> = arrayOf("file_details")
        val invalidatingTables: RoomSQLiteQuery = dbLookup as RoomSQLiteQuery
        return CursorMapper(invalidatingTables, dao, database, tables, 2, false)
      }
      5 -> {
        val dao: CommentDao = owner as CommentDao
        val database: RoomDatabase = dao.database
        val tables: Array<String> = arrayOf("likesEntity")
        val invalidatingTables: RoomSQLiteQuery = dbLookup as RoomSQLiteQuery
        return CursorMapper(invalidatingTables, dao, database, tables, 3, false)
      }
      6 -> {
        val dao: MessageDao = owner as MessageDao
        val database: RoomDatabase = dao.database
        val tables: Array<String> = arrayOf("message", "attachment")
        val statementFactory: SupportSQLiteQuery = dbLookup as SupportSQLiteQuery
        return CursorMapper(statementFactory, dao, database, tables, 4)
      }
      7 -> {
        val dao: NewsDao2 = owner as NewsDao2
        val database: RoomDatabase = dao.database
        val tables: Array<String> = arrayOf("newColleagues", "contact")
        val invalidatingTables: RoomSQLiteQuery = dbLookup as RoomSQLiteQuery
        return CursorMapper(invalidatingTables, dao, database, tables, 5, false)
      }
      8 -> {
        val dao: MessageItemDao = owner as MessageItemDao
        val database: RoomDatabase = dao.database
        val tables: Array<String> = arrayOf("notification")
        val invalidatingTables: RoomSQLiteQuery = dbLookup as RoomSQLiteQuery
        return CursorMapper(invalidatingTables, dao, database, tables, 6)
      }
      9 -> {
        val dao: PageDao2 = owner as PageDao2
        val database: RoomDatabase = dao.database
        val tables: Array<String> = arrayOf("page")
        val invalidatingTables: RoomSQLiteQuery = dbLookup as RoomSQLiteQuery
        return CursorMapper(invalidatingTables, dao, database, tables, 7, false)
      }
      10 -> {
        val dao: TimelineDao = owner as TimelineDao
        // Kind 10 reaches the database through dao.db rather than dao.database. It opens the
        // writable database from the open helper at create() time and wraps it in a
        // SupportSQLiteConnection, which TimelineItemsQuery receives in addition to the query.
        val `_db`: SupportSQLiteDatabase = dao.db.openHelper.writableDatabase
        val statementFactory: SupportSQLiteConnection = SupportSQLiteConnection(`_db`)
        val database: RoomDatabase = dao.db
        val tables: Array<String> = arrayOf("attachment", "permissions", "timelineItems")
        val invalidatingTables: RoomSQLiteQuery = dbLookup as RoomSQLiteQuery
        return TimelineItemsQuery(invalidatingTables, dao, statementFactory, database, tables, 3)
      }
      11 -> {
        val source: AttachmentSourceFactory = owner as AttachmentSourceFactory
        // For kind 11, dbLookup is a topic String rather than a query. owner supplies the api,
        // attachmentDao, errorHandler and scope that the source is built from.
        val topic: String = dbLookup as String
        // The cast to DataSource<Int, Any> is unchecked, so its type arguments are not verified at
        // runtime.
        return AttachmentPagingSource(source.api,topic,source.attachmentDao,source.errorHandler,source.scope) as DataSource<Int, Any>
      }
      else -> {
        // Every kind outside 0 to 11, including negative values, lands here. owner must then
        // itself be a DataSource.Factory, and dbLookup a Function from list to list.
        val factory: DataSource.Factory<Int, Any> = owner as DataSource.Factory<Int, Any>
        // mapByPage passes each loaded page's list to this Function and uses the returned list in
        // place of that page, so the Function only ever sees one page at a time.
        val id: Function<List<Any>, List<Any>> = dbLookup as Function<List<Any>, List<Any>>
        // Fallback delegates to another factory and re-keys its result with the given Function.
        return factory.create().mapByPage(id)
      }
    }
  }
}
