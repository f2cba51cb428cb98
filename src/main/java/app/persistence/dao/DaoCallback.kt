/*
 * Routes one call to one of thirty database or view actions, chosen by kind. The first and second
 * fields carry the DAO, list, map or id that each branch needs, and p1 is the invoke argument.
 * Most branches cast p1 to a SQLiteConnection and pass the list to a DAO's insert, update, upsert,
 * delete or remove adapter; insert branches return the id list, and the others fall through to
 * Unit. Branches 3 and 11 read one row by id, 2 and 25 walk a map of like counts, 28 feeds
 * LiveData, and every other kind goes to BearerAuthProvider.a. If a kind's casts don't match its
 * arguments, the call throws ClassCastException.
 */
package app.persistence.dao

import androidx.room.util.getColumnIndexOrThrow

import androidx.sqlite.SQLiteConnection
import app.content.Resource
import app.data.ContentItem
import app.data.LinkedItemEntity
import app.feed2.NewsViewModel
import app.util.Wrappers
import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import com.quaranix.messenger.android.io.model.receive.ManifestResponse
import io.ktor.client.plugins.auth.providers.BearerAuthProvider
import io.ktor.client.plugins.auth.providers.BearerTokens
import kotlinx.serialization.builtins.nullable

class DaoCallback(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val dao = first as NewsDao
                val items = second as List<*>
                val connection = p1 as SQLiteConnection

                // Returns whatever insertAndReturnIdsList gives for the list. Branches 1, 4, 5, 6,
                // 7, 9, 12, 14, 15, 17, 20 and 23 follow this same pattern with other DAOs.
                return dao.insertAdapter.insertAndReturnIdsList(connection, items)
            }

            1 -> {
                val dao = first as NewsDao2
                val list = second as List<*>
                val conn = p1 as SQLiteConnection

                return dao.insertAdapter.insertAndReturnIdsList(conn, list)
            }

            // Ignores p1. Each map entry calls updateLikeCountById with its post id and like
            // counts, in the map's iteration order, and the branch then falls through to return
            // Unit. An empty map does nothing.
            2 -> {
                val dao = first as LikeCountDao
                val map = second as Map<String, LikeCountResponse>

                map.forEach { (postId, likeCounts) ->
                    dao.updateLikeCountById(postId, likeCounts)
                }
            }

            // Looks up the likeCountResponse column of the news row whose id is first and passes
            // its text to the cache's fromJson.
            3 -> {
                val itemId = first as String
                val dao = second as LikeCountDao
                val connection = p1 as SQLiteConnection

                val sql = "SELECT likeCountResponse FROM news WHERE id = ?"
                val stmt = connection.prepare(sql)

                try {
                    stmt.bindText(1, itemId)
                    // Only the first row is read. With no matching row, the statement is closed
                    // and the branch returns null without calling fromJson.
                    if (stmt.step()) {
                        val columnIndex = 0
                        // A SQL NULL column is passed on as null rather than read with getText.
                        val result = if (stmt.isNull(columnIndex)) {
                            null
                        } else {
                            stmt.getText(columnIndex)
                        }
                        val likeCountCache = dao.cache
                        return likeCountCache.fromJson(result)
                    }
                } finally {
                    // Runs on both return paths, and also when fromJson throws.
                    stmt.close()
                }
                return null
            }

            4 -> {
                val dao = first as LikeCountDao
                val items = second as List<*>
                val connection = p1 as SQLiteConnection

                return dao.insertAdapter.insertAndReturnIdsList(connection, items)
            }

            5 -> {
                val dao = first as MessageItemDao
                val items = second as List<*>
                val connection = p1 as SQLiteConnection

                return dao.insertAdapter.insertAndReturnIdsList(connection, items)
            }

            6 -> {
                val dao = first as PageDao2
                val items = second as List<*>
                val connection = p1 as SQLiteConnection

                return dao.insertAdapter.insertAndReturnIdsList(connection, items)
            }

            7 -> {
                val dao = first as ItemDao5
                val items = second as List<*>
                val connection = p1 as SQLiteConnection

                return dao.insertAdapter.insertAndReturnIdsList(connection, items)
            }

            // Delete, update and upsert branches cast second to ArrayList rather than List, so a
            // list of any other class throws ClassCastException. These branches return nothing and
            // end at the final return Unit.
            8 -> {
                val dao = first as ItemDao5
                val items = second as ArrayList<*>
                val connection = p1 as SQLiteConnection

                dao.deleteAdapter.handleMultiple(connection, items)
            }

            9 -> {
                val dao = first as LinkedItemDao
                val items = second as List<*>
                val connection = p1 as SQLiteConnection

                return dao.insertAdapter.insertAndReturnIdsList(connection, items)
            }

            10 -> {
                val dao = first as LinkedItemDao
                val items = second as ArrayList<*>
                val connection = p1 as SQLiteConnection

                dao.updateAdapter.handleMultiple(connection, items)
            }

            11 -> {
                val id = first as String
                val dao = second as LinkedItemDao
                val connection = p1 as SQLiteConnection

                // Reads the plugins row with the given id into a LinkedItemEntity. Every failure
                // path below throws rather than returning null.
                val sql = "SELECT * FROM plugins WHERE id = ? "
                val statement = connection.prepare(sql)
                try {
                    statement.bindText(index = 1, value = id)
                    // Column positions are looked up by name before stepping, so a table missing
                    // any of the four columns throws before any row is read.
                    val _columnIndexOfId = getColumnIndexOrThrow(statement, "id")
                    val _columnIndexOfManifest = getColumnIndexOrThrow(statement, "manifest")
                    val _columnIndexOfEnabled = getColumnIndexOrThrow(statement, "enabled")
                    val _columnIndexOfRestricted = getColumnIndexOrThrow(statement, "restricted")
                    // step moves to the first matching row only; any further rows with the same id
                    // are ignored.
                    val _result: LinkedItemEntity = if (statement.step()) {
                        val _tmpId: String
                        _tmpId = statement.getText(index = _columnIndexOfId)
                        var _tmpManifest: ManifestResponse? = null
                        val _tmp: String?
                        if (statement.isNull(index = _columnIndexOfManifest)) {
                            _tmp = null
                        } else {
                            _tmp = statement.getText(index = _columnIndexOfManifest)
                        }
                        // The manifest text is decoded as nullable JSON. A decode exception is
                        // caught and passed to Gh.c_2.a.b, which leaves the manifest null.
                        if (_tmp != null) {
                            val converters = dao.converters
                            try {
                                val json = converters.json
                                _tmpManifest = json.decodeFromString(ManifestResponse.serializer().nullable, _tmp)
                            } catch (e: Exception) {
                                Gh.c_2.a.b(e)
                            }
                        }
                        // A SQL NULL column, the JSON text null and a failed decode all leave the
                        // manifest null, and all three end here with an IllegalStateException.
                        if (_tmpManifest == null) {
                            error("Expected NON-NULL 'com.quaranix.messenger.android.io.model.receive.ManifestResponse', but it was NULL.")
                        }
                        val _tmpEnabled: Boolean
                        val _tmp_1: Int
                        // enabled and restricted are stored as integers. Any non-zero value, such
                        // as 1 or 2, reads as true, and 0 reads as false.
                        _tmp_1 = statement.getLong(index = _columnIndexOfEnabled).toInt()
                        _tmpEnabled = _tmp_1 != 0
                        val _tmpRestricted: Boolean
                        val _tmp_2: Int
                        _tmp_2 = statement.getLong(index = _columnIndexOfRestricted).toInt()
                        _tmpRestricted = _tmp_2 != 0
                        LinkedItemEntity(
                            id = _tmpId,
                            manifest = _tmpManifest,
                            enabled = _tmpEnabled,
                            restricted = _tmpRestricted,
                        )
                    } else {
                        // An empty result throws here instead of yielding null.
                        error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.quaranix.messenger.android.io.persistence.`data`.PluginEntity>.")
                    }
                    return _result
                } finally {
                    // Closes the statement on the return and on each thrown error.
                    statement.close()
                }

            }

            12 -> {
                val dao = first as ChannelDao
                val items = second as List<*>
                val connection = p1 as SQLiteConnection

                return dao.insertAdapter.insertAndReturnIdsList(connection, items)
            }

            13 -> {
                val dao = first as ItemDao
                val items = second as ArrayList<*>
                val connection = p1 as SQLiteConnection

                dao.deleteAdapter.handleMultiple(connection, items)
            }

            14 -> {
                val dao = first as ItemDao
                val items = second as List<*>
                val connection = p1 as SQLiteConnection

                return dao.insertAdapter.insertAndReturnIdsList(connection, items)
            }

            15 -> {
                val dao = first as ArticleDao
                val items = second as List<*>
                val connection = p1 as SQLiteConnection

                return dao.insertAdapter.insertAndReturnIdsList(connection, items)
            }

            // Here first is an EntityUpdateAdapter, whose own updateAdapter and insertAdapter
            // fields are used in this branch and in branch 17.
            16 -> {
                val dao = first as EntityUpdateAdapter
                val items = second as ArrayList<*>
                val connection = p1 as SQLiteConnection

                dao.updateAdapter.handleMultiple(connection, items)
            }

            17 -> {
                val dao = first as EntityUpdateAdapter
                val items = second as List<*>
                val connection = p1 as SQLiteConnection

                return dao.insertAdapter.insertAndReturnIdsList(connection, items)
            }

            // Upserts the list through TimelineDao's upsertAdapter. Unlike the insert branches, it
            // returns no ids.
            18 -> {
                val dao = first as TimelineDao
                val items = second as ArrayList<*>
                val connection = p1 as SQLiteConnection

                dao.upsertAdapter.handleMultiple(connection, items)
            }

            19 -> {
                val dao = first as ChannelDao2
                val items = second as ArrayList<*>
                val connection = p1 as SQLiteConnection

                dao.updateAdapter.handleMultiple(connection, items)
            }

            20 -> {
                val dao = first as UnreadCountDao
                val items = second as List<*>
                val connection = p1 as SQLiteConnection

                return dao.insertAdapter.insertAndReturnIdsList(connection, items)
            }

            21 -> {
                val dao = first as UnreadCountDao
                val items = second as ArrayList<*>
                val connection = p1 as SQLiteConnection

                dao.updateAdapter.handleMultiple(connection, items)
            }

            22 -> {
                val dao = first as PageDao
                val items = second as ArrayList<*>
                val connection = p1 as SQLiteConnection

                dao.updateAdapter.handleMultiple(connection, items)
            }

            23 -> {
                val dao = first as PageDao
                val items = second as List<*>
                val connection = p1 as SQLiteConnection

                return dao.insertAdapter.insertAndReturnIdsList(connection, items)
            }

            24 -> {
                val dao = first as PollDao
                val items = second as ArrayList<*>
                val connection = p1 as SQLiteConnection

                dao.deleteAdapter.handleMultiple(connection, items)
            }

            // Same map walk as branch 2, but through WikiArticleDao.updateLikeCount; p1 is not
            // used.
            25 -> {
                val dao = first as WikiArticleDao
                val map = second as Map<String, LikeCountResponse>

                map.forEach { (postId, likeCounts) ->
                    dao.updateLikeCount(postId, likeCounts)
                }
            }

            26 -> {
                val dao = first as WikiArticleDao
                val items = second as ArrayList<*>
                val connection = p1 as SQLiteConnection

                dao.deleteAdapter.handleMultiple(connection, items)
            }

            27 -> {
                val dao = first as WikiArticleWidgetDao
                val items = second as ArrayList<*>
                val connection = p1 as SQLiteConnection

                dao.removeAdapter.handleMultiple(connection, items)
            }

            // Here p1 is a Resource, not a connection. When its data is null, nothing happens.
            // Otherwise the wrapped item goes to liveData's l, the item's error goes to
            // errorLiveData's i, and Unit is returned.
            28 -> {
                val liveData = first as androidx.lifecycle.S_2<Any?>
                val vm = second as NewsViewModel
                val content = (p1 as Resource<ContentItem?>).data

                content?.also {
                    liveData.l(Wrappers.wrap(it))
                    vm.errorLiveData.i(it.error)
                }

                return Unit
            }

            else -> {
                // Every kind above 28, and any negative kind, lands here and returns the result of
                // BearerAuthProvider.a on the three cast arguments.
                return BearerAuthProvider.a(first as BearerTokens, second as yc.d_2, p1 as Cc.y_2)
            }
        }

        // Reached only by the branches without their own return: 2, 8, 10, 13, 16, 18, 19, 21, 22,
        // 24, 25, 26 and 27.
        return Unit
    }
}
