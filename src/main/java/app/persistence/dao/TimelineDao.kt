/*
 * Persists TimelineItem rows, their like counts and notification flags, and fills batches of
 * attachments and permissions for callers that already hold a connection. Every write method hands
 * Room a block through performBlocking with read-only off and a transaction on; the like-count
 * read runs read-only without a transaction. The two loaders take an ArrayMap keyed by channelId
 * or permission id and query all keys with one IN list. They write the results back into the same
 * map, first splitting maps over 999 keys through recursiveFetchArrayMap.
 */
package app.persistence.dao

import androidx.collection.ArrayMap
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndex
import androidx.room.util.performBlocking
import androidx.room.util.recursiveFetchArrayMap
import androidx.room.util.appendPlaceholders
import androidx.sqlite.SQLiteConnection
import com.quaranix.messenger.android.io.model.AttachmentType
import com.quaranix.messenger.android.io.model.receive.AttachmentStorage
import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import app.content.LikeCountDao
import app.data.Attachment2
import app.data.ItemEntity
import app.data.TimelineItem
import app.persistence.BaseDao
import app.persistence.Converters

/**
 * Items arrive typed Any?. update, upsert and insert cast them to TimelineItem, so any other type,
 * or null, throws ClassCastException before a transaction starts.
 */
class TimelineDao(val db: RoomDatabase) : BaseDao<Any?>(), LikeCountDao,
	AttachmentDownload {

	companion object {
		public fun insertItemsInTransaction(
			dao: TimelineDao,
			items: List<TimelineItem>,
			connection: SQLiteConnection
		) {
			// Reaches BaseDao's upsertAll through superUpsertAll, since code outside the class
			// cannot call super.
			dao.superUpsertAll(items)
		}

		public fun insertItemInTransaction(
			dao: TimelineDao,
			item: TimelineItem,
			connection: SQLiteConnection
		) {
			dao.superUpsert(item)
		}
	}

	/**
	 * Shared with LikeCountUpdate, which turns a LikeCountResponse into JSON with it, and with
	 * getLikeCountById for the reverse.
	 */
	val converters: Converters = Converters(27)
	val insertionAdapter: MultiTableInsertAdapter = MultiTableInsertAdapter(this, 23)
	/**
	 * Used by updateAll to write the whole list on one transaction connection.
	 */
	val upsertAdapter: EntityUpdateAdapter2 = EntityUpdateAdapter2(this, 23)

	public override fun update(item: Any?)
	{
		val value = item as TimelineItem
		performBlocking(this.db, false, true, TargetAction(this, value, 2))
	}

	public override fun updateAll(item: java.util.ArrayList<Any?>)
	{
		performBlocking(this.db, false, true) { connection: SQLiteConnection -> upsertAdapter.handleMultiple(connection, item) }
	}

	public override fun upsert(item: Any?): Any
	{
		val value = item as TimelineItem
		// The block's result is cast back to TimelineItem, so TargetAction with kind 0 must return
		// one or the cast throws.
		return performBlocking(this.db, false, true, TargetAction(this, value, 0)) as TimelineItem
	}

	public override fun upsertAll(items: List<*>): List<*>
	{
		return performBlocking(this.db, false, true, ListLoadAction(this, items, 0)) as List<*>
	}

	public fun loadAttachments(connection: SQLiteConnection, attachmentsMap: ArrayMap<String, MutableList<Attachment2>>)
	{
		// An empty map returns at once without touching the connection.
		if (attachmentsMap.isEmpty())
		{
			return
		}
		// Large key sets are fetched in chunks
		if (attachmentsMap.size > 999)
		{
			// Passes true, so each chunk shares this map's lists and rows appended to them land in
			// the caller's map directly.
			recursiveFetchArrayMap(attachmentsMap, true) { loadAttachments(connection, it) }
		}
		else
		{
			val builder = StringBuilder("SELECT `id`,`serverId`,`channelId`,`name`,`originalMimeType`,`contentType`,`length`,`created`,`modified`,`downloadUrl`,`localUri`,`fileId`,`storage`,`storageAvailable`,`webViewLink`,`width`,`height`,`displayName`,`orientation` FROM `attachment` WHERE `channelId` IN (")
			val size: kotlin.Int = attachmentsMap.size
			// Example: three channelIds give "IN (?,?,?)", bound in key order at indexes 1 to 3.
			appendPlaceholders(builder, size)
			builder.append(")")
			val sql = builder.toString()
			val statement = connection.prepare(sql)
			var _argIndex: kotlin.Int = 1
			val keyIterator = attachmentsMap.keys.iterator()
			while (keyIterator.hasNext())
			{
				val key = keyIterator.next()
				statement.bindText(_argIndex, key)
				_argIndex++
			}
			try
			{
				val _columnIndexOfChannelId: kotlin.Int = getColumnIndex(statement, "channelId")
				// Without a channelId column no row could be matched to a key, so nothing is
				// loaded; the finally block still closes the statement.
				if (_columnIndexOfChannelId == -1)
				{
					return
				}
				while (statement.step())
				{
					// Rows whose channelId is not a key are skipped. The other columns are read by
					// position, in the SELECT list's order.
					val _item = attachmentsMap[statement.getText(_columnIndexOfChannelId)] ?: continue
					val _tmpId = statement.getText(0)
					val _tmpServerId = if (statement.isNull(1)) null else statement.getText(1)
					val _tmpChannelId = statement.getText(2)
					val _tmpName = if (statement.isNull(3)) null else statement.getText(3)
					val _tmpOriginalMimeType = if (statement.isNull(4)) null else statement.getText(
						4
					)
					val _tmp = if (statement.isNull(5)) null else statement.getText(5)
					val _tmpContentType: AttachmentType? = Converters.toAttachmentType(_tmp)
					val _tmpLength = if (statement.isNull(6)) null else statement.getLong(6)
					val _tmpCreated = if (statement.isNull(7)) null else statement.getLong(7)
					val _tmpModified = if (statement.isNull(8)) null else statement.getLong(8)
					val _tmpDownloadUrl = if (statement.isNull(9)) null else statement.getText(9)
					val _tmpLocalUri = if (statement.isNull(10)) null else statement.getText(10)
					val _tmpFileId = if (statement.isNull(11)) null else statement.getText(11)
					val _tmp_1 = if (statement.isNull(12)) null else statement.getText(12)
					val _tmpStorage: AttachmentStorage? = Converters.toAttachmentStorage(_tmp_1)
					val _tmp_2 = if (statement.isNull(13)) null else statement.getLong(13).toInt()
					// Stored as an integer: 0 gives false, any other value gives true (for
					// example, 2 gives true), and NULL stays null.
					val _tmpStorageAvailable: kotlin.Boolean? = if (_tmp_2 == null) null else _tmp_2 != 0
					val _tmpWebViewLink = if (statement.isNull(14)) null else statement.getText(
						14
					)
					val _tmp_3 = if (statement.isNull(15)) null else statement.getLong(15)
					// Width, height and orientation are read as Long and narrowed with toInt.
					val _tmpWidth: kotlin.Int? = if (null == _tmp_3) null else _tmp_3.toInt()
					val _tmp_4 = if (statement.isNull(16)) null else statement.getLong(16)
					val _tmpHeight: kotlin.Int? = if (null == _tmp_4) null else _tmp_4.toInt()
					val _tmpDisplayName = if (statement.isNull(17)) null else statement.getText(
						17
					)
					val _tmp_5 = if (statement.isNull(18)) null else statement.getLong(18)
					val _tmpOrientation: kotlin.Int? =
						if (null == _tmp_5) null else _tmp_5.toInt()
					_item.add(
						Attachment2(
							_tmpId,
							_tmpServerId,
							_tmpChannelId,
							_tmpName,
							_tmpOriginalMimeType,
							_tmpContentType,
							_tmpLength,
							_tmpCreated,
							_tmpModified,
							_tmpDownloadUrl,
							_tmpLocalUri,
							_tmpFileId,
							_tmpStorage,
							_tmpStorageAvailable,
							_tmpWebViewLink,
							_tmpWidth,
							_tmpHeight,
							_tmpDisplayName,
							_tmpOrientation
						)
					)
				}
			}
			finally
			{
				// Closes the statement on every path out of the try, including the early return.
				statement.close()
			}
		}
	}

	/**
	 * Replaces the value of each key with an ItemEntity built from the permissions row with that
	 * id. Keys with no row keep the value they had.
	 */
	public fun loadPermissions(connection: SQLiteConnection, permissionMap: ArrayMap<String, ItemEntity?>)
	{
		if (permissionMap.isEmpty())
		{
			return
		}
		// Large key sets are fetched in chunks
		if (permissionMap.size > 999)
		{
			// Passes false, so each chunk's keys start with null values and the chunk's results
			// are copied back into permissionMap after every fetch.
			recursiveFetchArrayMap(permissionMap, false) { loadPermissions(connection, it) }
		}
		else
		{
			val builder = StringBuilder("SELECT `id`,`edit`,`like`,`share`,`comment`,`delete`,`actAsSender`,`accessOriginalAuthor`,`sticky` FROM `permissions` WHERE `id` IN (")
			val size: kotlin.Int = permissionMap.size
			appendPlaceholders(builder, size)
			builder.append(")")
			val sql = builder.toString()
			val statement = connection.prepare(sql)
			var _argIndex: kotlin.Int = 1
			val keyIterator = permissionMap.keys.iterator()
			while (keyIterator.hasNext())
			{
				val key = keyIterator.next()
				statement.bindText(_argIndex, key)
				_argIndex++
			}
			try
			{
				val _columnIndexOfId: kotlin.Int = getColumnIndex(statement, "id")
				if (_columnIndexOfId == -1)
				{
					return
				}
				while (statement.step())
				{
					val _tmpKey = statement.getText(_columnIndexOfId)
					// Rows whose id is not a key are ignored.
					if (!permissionMap.containsKey(_tmpKey))
					{
					}
					else
					{
						val _tmpId = statement.getText(0)
						// edit, like, share and comment are read as non-null integers and become
						// true when nonzero. delete, actAsSender, accessOriginalAuthor and sticky
						// keep a NULL as null.
						val _tmpEdit = statement.getLong(1)
						val _tmpLike = statement.getLong(2)
						val _tmpShare = statement.getLong(3)
						val _tmpComment = statement.getLong(4)
						val _tmp = if (statement.isNull(5)) null else statement.getLong(5)
						val _tmpDelete: kotlin.Boolean? =
							if (_tmp == null) null else _tmp.toInt() != 0
						val _tmp_1 = if (statement.isNull(6)) null else statement.getLong(6)
						val _tmpActAsSender: kotlin.Boolean? =
							if (_tmp_1 == null) null else _tmp_1.toInt() != 0
						val _tmp_2 = if (statement.isNull(7)) null else statement.getLong(7)
						val _tmpAccessOriginalAuthor: kotlin.Boolean? =
							if (_tmp_2 == null) null else _tmp_2.toInt() != 0
						val _tmp_3 = if (statement.isNull(8)) null else statement.getLong(8)
						val _tmpSticky: kotlin.Boolean? =
							if (_tmp_3 == null) null else _tmp_3.toInt() != 0
						permissionMap[_tmpKey] = ItemEntity(
							_tmpId,
							_tmpEdit.toInt() != 0,
							_tmpLike.toInt() != 0,
							_tmpShare.toInt() != 0,
							_tmpComment.toInt() != 0,
							_tmpDelete,
							_tmpActAsSender,
							_tmpAccessOriginalAuthor,
							_tmpSticky
						)
					}
				}
			}
			finally
			{
				statement.close()
			}
		}
	}

	/** The stored like state of the timeline item, or null when it is not stored. */
	public fun getLikeCountById(id: String): LikeCountResponse? = performBlocking(this.db, true, false) { connection: SQLiteConnection ->
		connection.prepare("SELECT likeCountResponse FROM timelineItems WHERE id = ?").use { statement ->
			statement.bindText(1, id)
			// Only the first matching row is read. No row and a NULL column both give null.
			if (statement.step() && !statement.isNull(0)) converters.toLikeCountResponse(statement.getText(0)) else null
		}
	}

	public fun updateLikeCountResponse(id: String, likes: LikeCountResponse?): Int
	{
		// Kind 0 matches the id only, so the result is 0 when no timeline item has that id.
		return (performBlocking(this.db, false, true, LikeCountUpdate(this, likes, id, 0)) as Number).toInt()
	}

	public fun setSubscribedForNotifications(timelineItemIds: List<String>)
	{
		val builder = StringBuilder()
		builder.append("UPDATE timelineItems SET subscribedForNotifications = ? WHERE id IN (")
		appendPlaceholders(builder, timelineItemIds.size)
		builder.append(")")
		val sql = builder.toString()
		// The flag is bound first, then the ids.
		performBlocking(this.db, false, true) { connection: SQLiteConnection ->
			connection.prepare(sql).use { statement ->
				statement.bindLong(1, 1L)
				// index + 2 skips the flag's index 1: ids ["a","b"] bind at 2 and 3, matching the
				// two placeholders after the one in SET. The flag is always set to 1.
				timelineItemIds.forEachIndexed { index, id -> statement.bindText(index + 2, id) }
				statement.step()
			}
		}
	}

	/**
	 * Delegates to updateLikeCountResponse, so only the row whose id matches changes.
	 */
	override fun updateLikeCount(id: String, likes: LikeCountResponse): Int {
		return updateLikeCountResponse(id, likes)
	}

	override fun setSubscribed(id: String, subscribed: Boolean) {
		performBlocking(this.db, false, true, FlagUpdateAction(subscribed, id, 7))
	}

	public override fun insert(item: Any?): Long
	{
		val value = item as TimelineItem
		// The block's boxed numeric result is read through Number and widened to Long.
		return (performBlocking(this.db, false, true, TargetAction(this, value, 1)) as Number).toLong()
	}

	public fun insertAll(items: List<Any?>): List<Long?>
	{
		// Unchecked cast: the elements come back as ListLoadAction with kind 1 produced them.
		return performBlocking(this.db, false, true, ListLoadAction(this, items, 1)) as List<Long?>
	}

	private fun superUpsertAll(items: List<*>): List<*> = super.upsertAll(items)

	/**
	 * The companion functions call these two helpers to reach BaseDao's upsert and upsertAll,
	 * which super reaches only from inside the class.
	 */
	private fun superUpsert(item: Any?): Any? = super.upsert(item)

}
