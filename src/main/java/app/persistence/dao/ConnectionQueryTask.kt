/*
 * Runs one list write on the connection it is given. The kind chooses which DAO class the untyped
 * dao is cast to, and which of that DAO's adapters receives the untyped items. Kinds 1, 3, 20, 23
 * and 25 insert and return the ids, and kind 0 uses a plain insert. Kinds 2, 19, 21 and 24 go
 * through handleMultiple, and any other kind falls to the ChannelPin update. Pairing a kind with a
 * DAO of another class throws ClassCastException at the cast.
 */
package app.persistence.dao

import androidx.sqlite.SQLiteConnection

/**
 * Transaction body of a DAO's list write; the kind picks the DAO and its adapter. Id-returning
 * inserts give the row ids, -1 for a row that was there already.
 */
class ConnectionQueryTask(
    val kind: Int,
    val dao: Any,
    val items: Any,
) : Function1<SQLiteConnection, Any?> {
    override fun invoke(connection: SQLiteConnection): Any? = when (kind) {
        0 -> (dao as ChannelDao).__insertAdapterOfChannelEntity.insert(connection, items as List<*>)
        19 -> (dao as LatestBlogArticleDao).__deleteAdapterOfArticleModel.handleMultiple(connection, items as List<*>)
        20 -> (dao as ItemDao2).__insertAdapterOfLatestFilesEntity.insertAndReturnIdsList(connection, items as List<*>)
        21 -> (dao as ItemDao2).__updateAdapterOfLatestFilesEntity.handleMultiple(connection, items as List<*>)
        23 -> (dao as TagDao).__insertAdapterOfLaunchpadCategoryEntity.insertAndReturnIdsList(connection, items as List<*>)
        24 -> (dao as TagDao).__updateAdapterOfLaunchpadCategoryEntity.handleMultiple(connection, items as List<*>)
        25 -> (dao as CommentDao).insertOne.insertAndReturnIdsList(connection, items as List<*>)
        // Kinds 1 and 2 use the channel-draft adapters of the same ItemInsertAdapter that
        // ChannelDraftTask writes through for single drafts.
        1 -> (dao as ItemInsertAdapter).__insertAdapterOfChannelDraft.insertAndReturnIdsList(connection, items as List<*>)
        2 -> (dao as ItemInsertAdapter).__updateAdapterOfChannelDraft.handleMultiple(connection, items as List<*>)
        3 -> (dao as EntityInsertAdapter).__insertAdapterOfChannelPin.insertAndReturnIdsList(connection, items as List<*>)
        else -> (dao as EntityInsertAdapter).__updateAdapterOfChannelPin.handleMultiple(connection, items as List<*>)
    }
}
