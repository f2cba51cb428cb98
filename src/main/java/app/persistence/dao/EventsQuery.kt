/*
 * Turns the rows of a caller-supplied raw query into Attachment objects, one per row, in the order
 * the statement steps through them. The class is itself a function from SQLiteConnection to a
 * list, so whatever runs it supplies the connection. invoke prepares the query's SQL and lets the
 * RoomRawQuery bind its own arguments. It then resolves every expected column by name once and
 * walks the rows. Nullable columns are null-checked before reading, integer flags become Boolean?,
 * the status text becomes an EventStatus, and four text columns pass through dao.converters into
 * richer types. Once reading starts, the statement is closed in a finally block whether the loop
 * finishes or throws.
 */
package app.persistence.dao

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.data.Attachment
import androidx.room.RoomRawQuery
import com.quaranix.messenger.android.io.model.EventStatus
import app.model.response.ImageUrls
import com.quaranix.messenger.android.io.model.receive.ParticipantsLimit
import com.quaranix.messenger.android.io.model.receive.ParticipationPermission
import com.quaranix.messenger.android.io.model.receive.SenderItemResponse

/**
 * Runs a prepared event query and maps each row.
 * [variant] selects the generated query variant; both variants read the same rows.
 */
internal class EventsQuery(
    val query: RoomRawQuery,
    val dao: EventDao,
    val variant: Int,
    ) :
    Function1<SQLiteConnection, ArrayList<Attachment>> {
    /**
     * Returns an empty list when the query matches no rows. All inputs are read-only properties
     * and every working value is local, so one instance can run its query again on another
     * connection.
     */
    override operator fun invoke(connection: SQLiteConnection): ArrayList<Attachment> {
        // The converter object is fetched once per call and reused for every row, so all rows of
        // one read are converted the same way.
        val converters = dao.converters
        // The SQL text comes entirely from the RoomRawQuery, so the column lookups below succeed
        // only if that SQL yields columns with exactly these names.
        val _stmt = connection.prepare(query.sql)
        // Binding happens before the try block opens, so the RoomRawQuery must supply arguments that
        // match the placeholders in its own SQL text.
        query.getBindingFunction().invoke(_stmt)
        try {
            // Each lookup is done by name once, before the first row, and throws if the result set
            // lacks that column. The SQL must therefore provide all 28 names below, while any
            // extra columns it returns are simply never read.
            val columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
            val columnIndexOfSlug = getColumnIndexOrThrow(_stmt, "slug")
            val columnIndexOfTypeName = getColumnIndexOrThrow(_stmt, "typeName")
            val columnIndexOfCreated = getColumnIndexOrThrow(_stmt, "created")
            val columnIndexOfModified = getColumnIndexOrThrow(_stmt, "modified")
            val columnIndexOfDisplayNameInitials =
                getColumnIndexOrThrow(_stmt, "displayNameInitials")
            val columnIndexOfDisplayName = getColumnIndexOrThrow(_stmt, "displayName")
            val columnIndexOfColor = getColumnIndexOrThrow(_stmt, "color")
            val columnIndexOfVisibilityName = getColumnIndexOrThrow(_stmt, "visibilityName")
            val columnIndexOfImageUrls = getColumnIndexOrThrow(_stmt, "imageUrls")
            val columnIndexOfDefaultLanguage = getColumnIndexOrThrow(_stmt, "defaultLanguage")
            val columnIndexOfUsedLanguage = getColumnIndexOrThrow(_stmt, "usedLanguage")
            val columnIndexOfDeleted = getColumnIndexOrThrow(_stmt, "deleted")
            val columnIndexOfName = getColumnIndexOrThrow(_stmt, "name")
            val columnIndexOfPlace = getColumnIndexOrThrow(_stmt, "place")
            val columnIndexOfDescription = getColumnIndexOrThrow(_stmt, "description")
            val columnIndexOfStartDate = getColumnIndexOrThrow(_stmt, "startDate")
            val columnIndexOfEndDate = getColumnIndexOrThrow(_stmt, "endDate")
            val columnIndexOfTimezone = getColumnIndexOrThrow(_stmt, "timezone")
            val columnIndexOfFullDay = getColumnIndexOrThrow(_stmt, "fullDay")
            val columnIndexOfShowParticipants =
                getColumnIndexOrThrow(_stmt, "showParticipants")
            val columnIndexOfRequestDefiniteAnswer =
                getColumnIndexOrThrow(_stmt, "requestDefiniteAnswer")
            val columnIndexOfStatus = getColumnIndexOrThrow(_stmt, "status")
            val columnIndexOfAttendingCount =
                getColumnIndexOrThrow(_stmt, "attendingCount")
            val columnIndexOfIsPublic = getColumnIndexOrThrow(_stmt, "isPublic")
            val columnIndexOfLimitedParticipants =
                getColumnIndexOrThrow(_stmt, "limitedParticipants")
            val columnIndexOfParticipationPermission =
                getColumnIndexOrThrow(_stmt, "participationPermission")
            val columnIndexOfHost = getColumnIndexOrThrow(_stmt, "host")
            // Rows are appended in step order, so the list keeps whatever ordering the SQL
            // specifies.
            val result = ArrayList<Attachment>()
            // step returns false once the rows are exhausted; with no matching rows the loop body
            // never runs and the empty list is returned.
            while (_stmt.step()) {
                val item: Attachment
                val tmpId: String
                // id is read without the isNull check used for the optional columns, so the query
                // must never yield NULL here.
                tmpId = _stmt.getText(columnIndexOfId)
                val tmpSlug: String?
                if (_stmt.isNull(columnIndexOfSlug)) {
                    tmpSlug = null
                } else {
                    tmpSlug = _stmt.getText(columnIndexOfSlug)
                }
                val tmpTypeName: String?
                if (_stmt.isNull(columnIndexOfTypeName)) {
                    tmpTypeName = null
                } else {
                    tmpTypeName = _stmt.getText(columnIndexOfTypeName)
                }
                val tmpCreated: Long?
                if (_stmt.isNull(columnIndexOfCreated)) {
                    tmpCreated = null
                } else {
                    // created and modified are read as 64-bit integers and handed to Attachment
                    // unchanged; no unit conversion happens here.
                    tmpCreated = _stmt.getLong(columnIndexOfCreated)
                }
                val tmpModified: Long?
                if (_stmt.isNull(columnIndexOfModified)) {
                    tmpModified = null
                } else {
                    tmpModified = _stmt.getLong(columnIndexOfModified)
                }
                val tmpDisplayNameInitials: String?
                if (_stmt.isNull(columnIndexOfDisplayNameInitials)) {
                    tmpDisplayNameInitials = null
                } else {
                    tmpDisplayNameInitials = _stmt.getText(columnIndexOfDisplayNameInitials)
                }
                val tmpDisplayName: String?
                if (_stmt.isNull(columnIndexOfDisplayName)) {
                    tmpDisplayName = null
                } else {
                    tmpDisplayName = _stmt.getText(columnIndexOfDisplayName)
                }
                val tmpColor: String?
                if (_stmt.isNull(columnIndexOfColor)) {
                    tmpColor = null
                } else {
                    tmpColor = _stmt.getText(columnIndexOfColor)
                }
                val tmpVisibilityName: String?
                if (_stmt.isNull(columnIndexOfVisibilityName)) {
                    tmpVisibilityName = null
                } else {
                    tmpVisibilityName = _stmt.getText(columnIndexOfVisibilityName)
                }
                val tmpImageUrls: String?
                if (_stmt.isNull(columnIndexOfImageUrls)) {
                    tmpImageUrls = null
                } else {
                    tmpImageUrls = _stmt.getText(columnIndexOfImageUrls)
                }
                val tmpImageUrls_1: ImageUrls
                // The raw text goes to the converter as it is, null included, and the result is
                // held in a non-null ImageUrls, so the converter has to supply a value even when
                // the column is NULL.
                tmpImageUrls_1 = converters.toImageUrls(tmpImageUrls)
                val tmpDefaultLanguage: String?
                if (_stmt.isNull(columnIndexOfDefaultLanguage)) {
                    tmpDefaultLanguage = null
                } else {
                    tmpDefaultLanguage = _stmt.getText(columnIndexOfDefaultLanguage)
                }
                val tmpUsedLanguage: String?
                if (_stmt.isNull(columnIndexOfUsedLanguage)) {
                    tmpUsedLanguage = null
                } else {
                    tmpUsedLanguage = _stmt.getText(columnIndexOfUsedLanguage)
                }
                val tmpDeleted: Boolean?
                val _tmp: Int?
                if (_stmt.isNull(columnIndexOfDeleted)) {
                    _tmp = null
                } else {
                    // Flags are stored as integers. The long is narrowed to Int and any nonzero
                    // value means true, so 1 gives true and 0 gives false, while NULL stays null
                    // rather than defaulting to false.
                    _tmp = _stmt.getLong(columnIndexOfDeleted).toInt()
                }
                tmpDeleted = if (_tmp == null) null else (_tmp != 0)
                val tmpName: String?
                if (_stmt.isNull(columnIndexOfName)) {
                    tmpName = null
                } else {
                    tmpName = _stmt.getText(columnIndexOfName)
                }
                val tmpPlace: String?
                if (_stmt.isNull(columnIndexOfPlace)) {
                    tmpPlace = null
                } else {
                    tmpPlace = _stmt.getText(columnIndexOfPlace)
                }
                val tmpDescription: String?
                if (_stmt.isNull(columnIndexOfDescription)) {
                    tmpDescription = null
                } else {
                    tmpDescription = _stmt.getText(columnIndexOfDescription)
                }
                val tmpStartDate: String
                // startDate and endDate are read unconditionally like id, so both must be present
                // in every row. They stay as text and are not parsed here.
                tmpStartDate = _stmt.getText(columnIndexOfStartDate)
                val tmpEndDate: String
                tmpEndDate = _stmt.getText(columnIndexOfEndDate)
                val tmpTimezone: String?
                if (_stmt.isNull(columnIndexOfTimezone)) {
                    tmpTimezone = null
                } else {
                    tmpTimezone = _stmt.getText(columnIndexOfTimezone)
                }
                val tmpFullDay: Boolean?
                val _tmp_1: Int?
                if (_stmt.isNull(columnIndexOfFullDay)) {
                    _tmp_1 = null
                } else {
                    _tmp_1 = _stmt.getLong(columnIndexOfFullDay).toInt()
                }
                tmpFullDay = if (_tmp_1 == null) null else (_tmp_1 != 0)
                val tmpShowParticipants: Boolean?
                val _tmp_2: Int?
                if (_stmt.isNull(columnIndexOfShowParticipants)) {
                    _tmp_2 = null
                } else {
                    _tmp_2 = _stmt.getLong(columnIndexOfShowParticipants).toInt()
                }
                tmpShowParticipants = if (_tmp_2 == null) null else (_tmp_2 != 0)
                val tmpRequestDefiniteAnswer: Boolean?
                val _tmp_3: Int?
                if (_stmt.isNull(columnIndexOfRequestDefiniteAnswer)) {
                    _tmp_3 = null
                } else {
                    _tmp_3 = _stmt.getLong(columnIndexOfRequestDefiniteAnswer).toInt()
                }
                tmpRequestDefiniteAnswer = if (_tmp_3 == null) null else (_tmp_3 != 0)
                val tmpStatus: String?
                if (_stmt.isNull(columnIndexOfStatus)) {
                    tmpStatus = null
                } else {
                    tmpStatus = _stmt.getText(columnIndexOfStatus)
                }
                val tmpStatus_1: EventStatus?
                tmpStatus_1 = if (tmpStatus != null) {
                    // valueOf matches the stored text against the EventStatus constant names
                    // exactly and case-sensitively. A lowercase or unknown status throws
                    // IllegalArgumentException and aborts the whole read, while NULL yields a null
                    // status.
                    EventStatus.valueOf(tmpStatus)
                } else {
                    null
                }
                val tmpAttendingCount: Int?
                val _tmp_4: Int?
                if (_stmt.isNull(columnIndexOfAttendingCount)) {
                    _tmp_4 = null
                } else {
                    // attendingCount keeps the narrowed integer itself instead of being turned
                    // into a Boolean like the other integer columns.
                    _tmp_4 = _stmt.getLong(columnIndexOfAttendingCount).toInt()
                }
                tmpAttendingCount = _tmp_4
                val tmpIsPublic: Boolean?
                val _tmp_5: Int?
                if (_stmt.isNull(columnIndexOfIsPublic)) {
                    _tmp_5 = null
                } else {
                    _tmp_5 = _stmt.getLong(columnIndexOfIsPublic).toInt()
                }
                tmpIsPublic = if (_tmp_5 == null) null else (_tmp_5 != 0)
                val tmpLimitedParticipants: String?
                if (_stmt.isNull(columnIndexOfLimitedParticipants)) {
                    tmpLimitedParticipants = null
                } else {
                    tmpLimitedParticipants = _stmt.getText(columnIndexOfLimitedParticipants)
                }
                val tmpLimitedParticipants_1: ParticipantsLimit
                // limitedParticipants and host are converted into non-null types, so their
                // converters must cope with a null input. participationPermission's converter may
                // return null.
                tmpLimitedParticipants_1 = converters.toParticipantsLimit(tmpLimitedParticipants)
                val tmpParticipationPermission: String?
                if (_stmt.isNull(columnIndexOfParticipationPermission)) {
                    tmpParticipationPermission = null
                } else {
                    tmpParticipationPermission = _stmt.getText(columnIndexOfParticipationPermission)
                }
                val tmpParticipationPermission_1: ParticipationPermission?
                tmpParticipationPermission_1 =
                    converters.toParticipationPermission(tmpParticipationPermission)
                val tmpHost: String?
                if (_stmt.isNull(columnIndexOfHost)) {
                    tmpHost = null
                } else {
                    tmpHost = _stmt.getText(columnIndexOfHost)
                }
                val tmpHost_1: SenderItemResponse
                tmpHost_1 = converters.toSenderItemResponse(tmpHost)
                // Arguments are positional, so their order must match the Attachment constructor's
                // parameter list. Adding or reordering a column means changing both the lookups
                // above and this list.
                item =
                    Attachment(
                        tmpId,
                        tmpSlug,
                        tmpTypeName,
                        tmpCreated,
                        tmpModified,
                        tmpDisplayNameInitials,
                        tmpDisplayName,
                        tmpColor,
                        tmpVisibilityName,
                        tmpImageUrls_1,
                        tmpDefaultLanguage,
                        tmpUsedLanguage,
                        tmpDeleted,
                        tmpName,
                        tmpPlace,
                        tmpDescription,
                        tmpStartDate,
                        tmpEndDate,
                        tmpTimezone,
                        tmpFullDay,
                        tmpShowParticipants,
                        tmpRequestDefiniteAnswer,
                        tmpStatus_1,
                        tmpAttendingCount,
                        tmpIsPublic,
                        tmpLimitedParticipants_1,
                        tmpParticipationPermission_1,
                        tmpHost_1,
                    )
                result.add(item)
            }
            return result
        } finally {
            // Closing in finally releases the statement whether all rows were read or a lookup,
            // conversion or valueOf threw midway. In the failing case the partly built list is
            // discarded.
            _stmt.close()
        }
    }
}
