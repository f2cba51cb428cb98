/*
 * Runs one fixed SQL statement, chosen by kind, against the news, poll_answer, timelineItems,
 * custom_translations, unread_message_count, video_preview_data or widget table, with argument as
 * the only value the caller supplies. Each SQL branch prepares, binds and steps its statement and
 * closes it in finally, so an exception while binding or reading still releases it. Deletes that
 * report a count return getTotalChangedRows, other writes return Unit, counts return Int, and
 * single-row reads return the mapped entity, or null when nothing matches.
 */
package app.persistence.dao

import androidx.sqlite.SQLiteConnection
import androidx.room.util.getTotalChangedRows
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteStatement
import app.data.CustomTranslation
import app.data.PollAnswer
import app.data.VideoPreviewData

/**
 * Each kind runs one fixed statement bound to argument. Kinds 0 to 17 expect a SQLiteConnection,
 * 18 and the default compare strings, and 19 binds the two parameters of a statement.
 */
class StatementTask(val argument: String, val kind: Int) : Function1<Any?, Any?> {
	/**
	 * The cast is done inside each branch because kinds 18, 19 and the default receive a String or
	 * a prepared statement instead of a connection. Passing the wrong type throws
	 * ClassCastException.
	 */
	override fun invoke(connection: Any?): Any? {
		when(kind) {
			0 -> {
				val connection = connection as SQLiteConnection
				// Only rows whose personalFeedItem is 0 are removed, so personal items with the
				// same appId stay.
				val statement = connection.prepare("DELETE FROM news WHERE appId = ? AND personalFeedItem = 0")
				try{
					statement.bindText(1,argument)
					statement.step()
					// getTotalChangedRows reads the change count of the last statement on this
					// connection, so it has to follow step before anything else writes. A delete
					// that matches nothing gives 0.
					return getTotalChangedRows(connection)
				}finally {
					statement.close()
				}
			}
			1 -> {
				val connection = connection as SQLiteConnection
				// COUNT(*) always yields one row, so the else branch is only a fallback. Only
				// published, non-personal items of the appId are counted.
				val statement = connection.prepare("SELECT COUNT(*) FROM news WHERE appId=? AND personalFeedItem = 0 AND published = 1")
				try{
					var result: Int
					statement.bindText(1,argument)
					if(statement.step()){
						result = statement.getLong(0).toInt()
					}else{
						result = 0
					}
					return result
				}finally {
					statement.close()
				}
			}
			2 -> {
				val connection = connection as SQLiteConnection
				// selected is bound as 1 below, so only the options chosen for the widget are
				// read.
				val statement = connection.prepare("Select * from poll_answer WHERE widgetId =? AND selected = ? ")
				try{
					val _argIndex = 1
					statement.bindText(_argIndex,argument)
					val _argIndex2 = 2
					val tmpSelected: Int = 1
					statement.bindLong(_argIndex2,tmpSelected.toLong())
					val _columnIndexOfOptionId = getColumnIndexOrThrow(statement, "optionId")
					val _columnIndexOfWidgetId = getColumnIndexOrThrow(statement, "widgetId")
					val _columnIndexOfAnswer = getColumnIndexOrThrow(statement, "answer")
					val _columnIndexOfVoteCount = getColumnIndexOrThrow(statement, "voteCount")
					val _columnIndexOfSelected = getColumnIndexOrThrow(statement, "selected")
					val _columnIndexOfVoteId = getColumnIndexOrThrow(statement, "voteId")
					// Only the first matching row is mapped. If several options are selected the
					// rest are ignored, and no match gives null.
					val _result: PollAnswer?
					if(statement.step()){
						val tmpOptionId: String
						tmpOptionId = statement.getText(_columnIndexOfOptionId)
						val tmpWidgetId: String
						tmpWidgetId = statement.getText(_columnIndexOfWidgetId)
						val tmpAnswer: String
						tmpAnswer = statement.getText(_columnIndexOfAnswer)
						val tmpVoteCount: Int?
						if(statement.isNull(_columnIndexOfVoteCount)){
							tmpVoteCount = null
						}else{
							tmpVoteCount = statement.getLong(_columnIndexOfVoteCount).toInt()
						}
						val tmpSelected_1: Int?
						if(statement.isNull(_columnIndexOfSelected)){
							tmpSelected_1 = null
						}else{
							tmpSelected_1 = statement.getLong(_columnIndexOfSelected).toInt()
						}
						val _tmp: Boolean?
						val _tmp_1: Int?
						_tmp_1 = tmpSelected_1
						// selected is stored as an integer: null stays null, 0 becomes false, and
						// any other value, for example 1 or 2, becomes true.
						_tmp = _tmp_1?.let{it != 0}
						val tmpVoteId: String?
						if(statement.isNull(_columnIndexOfVoteId)){
							tmpVoteId = null
						}else{
							tmpVoteId = statement.getText(_columnIndexOfVoteId)
						}
						_result = PollAnswer(tmpOptionId, tmpWidgetId, tmpAnswer, tmpVoteCount, _tmp, tmpVoteId)
					}else{
						_result = null
					}
					return _result
				}finally{
					statement.close()
				}
			}
			3 -> {
				val connection = connection as SQLiteConnection
				// Reads every option of the widget, selected or not, in ascending optionId order.
				// The result is an empty list, never null, when the widget has none.
				val statement = connection.prepare("SELECT * FROM poll_answer WHERE widgetId =? ORDER BY optionId ASC")
				try{
					val _argIndex = 1
					statement.bindText(_argIndex,argument)
					val _columnIndexOfOptionId = getColumnIndexOrThrow(statement, "optionId")
					val _columnIndexOfWidgetId = getColumnIndexOrThrow(statement, "widgetId")
					val _columnIndexOfAnswer = getColumnIndexOrThrow(statement, "answer")
					val _columnIndexOfVoteCount = getColumnIndexOrThrow(statement, "voteCount")
					val _columnIndexOfSelected = getColumnIndexOrThrow(statement, "selected")
					val _columnIndexOfVoteId = getColumnIndexOrThrow(statement, "voteId")
					val _result: MutableList<PollAnswer>
					_result = ArrayList<PollAnswer>()
					while(statement.step()) {
						val _item: PollAnswer
						val tmpOptionId: String
						tmpOptionId = statement.getText(_columnIndexOfOptionId)
						val tmpWidgetId: String
						tmpWidgetId = statement.getText(_columnIndexOfWidgetId)
						val tmpAnswer: String
						tmpAnswer = statement.getText(_columnIndexOfAnswer)
						val tmpVoteCount: Int?
						if(statement.isNull(_columnIndexOfVoteCount)){
							tmpVoteCount = null
						}else{
							tmpVoteCount = statement.getLong(_columnIndexOfVoteCount).toInt()
						}
						val tmpSelected: Int?
						if(statement.isNull(_columnIndexOfSelected)){
							tmpSelected = null
						}else{
							tmpSelected = statement.getLong(_columnIndexOfSelected).toInt()
						}
						val _tmp: Boolean?
						val _tmp_1: Int?
						_tmp_1 = tmpSelected
						_tmp = _tmp_1?.let{it != 0}
						val tmpVoteId: String?
						if(statement.isNull(_columnIndexOfVoteId)){
							tmpVoteId = null
						}else{
							tmpVoteId = statement.getText(_columnIndexOfVoteId)
						}
						_item = PollAnswer(tmpOptionId, tmpWidgetId, tmpAnswer, tmpVoteCount, _tmp, tmpVoteId)
						_result.add(_item)
					}
					return _result
				}finally{
					statement.close()
				}
			}
			4 -> {
				val connection = connection as SQLiteConnection
				// COUNT(voteCount) skips rows whose voteCount is NULL: three selected answers, one
				// of them with a NULL voteCount, give 2. COUNT always returns a row, so the null
				// branches below are fallbacks.
				val statement = connection.prepare("Select COUNT(voteCount) from poll_answer WHERE widgetId =? AND selected = ? ")
				try{
					val _argIndex = 1
					statement.bindText(_argIndex,argument)
					val _argIndex_1 = 2
					val tmpSelected: Int = 1
					statement.bindLong(_argIndex_1,tmpSelected.toLong())
					val _result: Int?
					if(statement.step()){
						val _tmp: Int?
						if(statement.isNull(0)){
							_tmp = null
						}else{
							_tmp = statement.getLong(0).toInt()
						}
						_result = _tmp
					}else{
						_result = null
					}
					return _result
				}finally{
					statement.close()
				}
			}
			5 -> {
				val connection = connection as SQLiteConnection
				// Totals voteCount over every answer of the widget, whatever its selected value;
				// answers with 3 and 4 votes give 7. SUM skips NULL voteCounts.
				val statement = connection.prepare("Select SUM(voteCount) from poll_answer WHERE widgetId =? ")
				try{
					val _argIndex = 1
					statement.bindText(_argIndex,argument)
					val _result: Int
					if(statement.step()){
						val _tmp: Int
						_tmp = statement.getLong(0).toInt()
						_result = _tmp
					}else{
						_result = 0
					}
					return _result
				}finally{
					statement.close()
				}
			}
			6 -> {
				val connection = connection as SQLiteConnection
				// Every row whose bookMarkId equals argument gets the empty text bound at index 1.
				// argument goes to the second placeholder, the WHERE clause.
				val statement = connection.prepare("UPDATE timelineItems SET  bookMarkId = ? WHERE bookMarkId = ?")
				try{
					var _argIndex_1 = 1
					val tmp: String = ""
					statement.bindText(_argIndex_1,tmp)
					_argIndex_1 = 2
					statement.bindText(_argIndex_1,argument)
					statement.step()
				} finally{
					statement.close()
				}
				return Unit
			}
			7 -> {
				val connection = connection as SQLiteConnection
				// Marks the item with this id as read by writing 0 into unread; argument fills the
				// second placeholder.
				val statement = connection.prepare("UPDATE timelineItems SET unread = ? WHERE id = ?")
				try{
					val _argIndex = 1
					val tmp: Int = 0
					statement.bindLong(_argIndex,tmp.toLong())
					val _argIndex_1 = 2
					statement.bindText(_argIndex_1,argument)
					statement.step()
				} finally{
					statement.close()
				}
				return Unit
			}
			8 -> {
				val connection = connection as SQLiteConnection
				// Removes every timeline item of the sender and returns how many rows went, which
				// is 0 when the sender had none.
				val statement = connection.prepare("DELETE FROM timelineItems WHERE timelineSenderId = ?")
				try{
					val _argIndex = 1
					statement.bindText(_argIndex,argument)
					statement.step()
					return getTotalChangedRows(connection)
				}finally {
					statement.close()
				}
			}
			9 -> {
				val connection = connection as SQLiteConnection
				// Sets savedBookmark to 0 on every row that shares the bookmark id in argument,
				// which may be several rows. bookMarkId itself is left as it is.
				val statement = connection.prepare("UPDATE timelineItems SET savedBookmark = ? WHERE bookMarkId = ?")
				try{
					val _argIndex = 1
					val tmp: Int = 0
					statement.bindLong(_argIndex,tmp.toLong())
					val _argIndex_1 = 2
					statement.bindText(_argIndex_1,argument)
					statement.step()
				} finally{
					statement.close()
				}
				return Unit
			}
			10 -> {
				val connection = connection as SQLiteConnection
				// Sets isPostConfirmed to 1 on rows whose remoteReference equals argument. Nothing
				// changes when no row matches, and Unit is returned either way.
				val statement = connection.prepare("UPDATE timelineItems SET isPostConfirmed = ? WHERE remoteReference = ?")
				try{
					val _argIndex = 1
					val tmp: Int = 1
					statement.bindLong(_argIndex,tmp.toLong())
					val _argIndex_1 = 2
					statement.bindText(_argIndex_1,argument)
					statement.step()
				} finally{
					statement.close()
				}
				return Unit
			}
			11 -> {
				val connection = connection as SQLiteConnection
				// Deletes the rows with this id and returns the changed-row count, which is 0 when
				// none matched.
				val statement = connection.prepare("DELETE FROM timelineItems WHERE id = ?")
				try{
					val _argIndex = 1
					statement.bindText(_argIndex,argument)
					statement.step()
					return getTotalChangedRows(connection)
				}finally {
					statement.close()
				}
			}
			12 -> {
				val connection = connection as SQLiteConnection
				// The ORDER BY does not affect the single COUNT(*) row; the result is the number
				// of items of the sender.
				val statement = connection.prepare("SELECT COUNT(*) FROM timelineItems WHERE timelineSenderId = ? ORDER BY internalId ASC")
				try{
					var result: Int
					statement.bindText(1,argument)
					if(statement.step()){
						result = statement.getLong(0).toInt()
					}else{
						result = 0
					}
					return result
				}finally {
					statement.close()
				}
			}
			13 -> {
				val connection = connection as SQLiteConnection
				// LOWER applies only to the bound argument, so "EN" finds a stored id "en" but not
				// a stored "EN". Only the first match is mapped.
				val statement = connection.prepare("SELECT * FROM custom_translations WHERE id = LOWER(?)")
				try{
					val _argIndex = 1
					statement.bindText(_argIndex,argument)
					val _columnIndexOfId = getColumnIndexOrThrow(statement, "id")
					val _columnIndexOfCustomTranslation = getColumnIndexOrThrow(statement, "customTranslation")
					val _result: CustomTranslation?
					if(statement.step()){
						val _tmpId: String
						_tmpId = statement.getText(_columnIndexOfId)
						val _tmpCustomTranslation: String
						_tmpCustomTranslation = statement.getText(_columnIndexOfCustomTranslation)
						_result = CustomTranslation(_tmpId, _tmpCustomTranslation)
					}else{
						_result = null
					}
					return _result
				}finally{
					statement.close()
				}
			}
			14 -> {
				val connection = connection as SQLiteConnection
				// SUM over no matching rows yields NULL, and the isNull check turns that into a
				// null result rather than 0. Counts of 2 and 5 give 7.
				val statement = connection.prepare("SELECT sum(unread_message_count.count) FROM unread_message_count WHERE unread_message_count.contactId = ?")
				try{
					val _argIndex = 1
					statement.bindText(_argIndex,argument)
					val _result: Long?
					if(statement.step()){
						val _tmp: Long?
						if(statement.isNull(0)){
							_tmp = null
						}else{
							_tmp = statement.getLong(0)
						}
						_result = _tmp
					}else{
						_result = null
					}
					return _result
				}finally{
					statement.close()
				}
			}
			15 -> {
				val connection = connection as SQLiteConnection
				// Removes the counts of one channel. Unlike the other deletes here, it returns
				// Unit, not the number of rows removed.
				val statement = connection.prepare("DELETE FROM unread_message_count WHERE channelId = ?")
				try{
					val _argIndex = 1
					statement.bindText(_argIndex,argument)
					statement.step()
				} finally{
					statement.close()
				}
				return Unit
			}
			16 -> {
				val connection = connection as SQLiteConnection
				val statement = connection.prepare("SELECT * FROM video_preview_data WHERE id = ?")
				try{
					val _argIndex = 1
					statement.bindText(_argIndex,argument)
					val _columnIndexOfId = getColumnIndexOrThrow(statement, "id")
					val _columnIndexOfThumbnailUrl = getColumnIndexOrThrow(statement, "thumbnailUrl")
					val _result: VideoPreviewData?
					if(statement.step()){
						val _tmpId: String
						_tmpId = statement.getText(_columnIndexOfId)
						// A NULL thumbnailUrl is kept as null in VideoPreviewData, while id is
						// read as plain text.
						val _tmpThumbnailUrl: String?
						if(statement.isNull(_columnIndexOfThumbnailUrl)){
							_tmpThumbnailUrl = null
						}else{
							_tmpThumbnailUrl = statement.getText(_columnIndexOfThumbnailUrl)
						}
						_result = VideoPreviewData(_tmpId, _tmpThumbnailUrl)
					}else{
						_result = null
					}
					return _result
				}finally{
					statement.close()
				}
			}
			17 -> {
				val connection = connection as SQLiteConnection
				// Deletes every widget under the parent and returns the number of rows removed.
				val statement = connection.prepare("DELETE FROM widget WHERE parentId = ?")
				try{
					val _argIndex = 1
					statement.bindText(_argIndex,argument)
					statement.step()
					return getTotalChangedRows(connection)
				}finally {
					statement.close()
				}
			}
			18 -> {
				// The input is cast to a nullable String. A null never equals argument, so it
				// gives false; otherwise the result is true only when the two strings are exactly
				// equal, with case counted.
				return (connection as String?) == argument
			}
			19 -> {
				// The caller prepares the statement. This branch only binds argument at index 1
				// and the fixed value 5 at index 2, leaving stepping and closing to that caller.
				val stmt = connection as SQLiteStatement
				stmt.bindText(1, argument)
				stmt.bindLong(2, 5)
				return Unit
			}
			else -> {
				val sql = connection as String
				// substringBefore returns the whole text when there is no "=". So "id=5" and "id"
				// both match the argument "id", but "id = 5" gives "id " with a trailing space and
				// does not.
				return argument == sql.substringBefore("=")
			}
		}
	}
}
