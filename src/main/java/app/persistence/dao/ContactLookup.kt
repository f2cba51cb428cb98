/*
 * Looks up at most one contact row through a SQLite connection and turns it into a Contact, or
 * returns null when no row matches. A ContactLookup is built with a key, a store and a mode, and
 * is then invoked with an open connection. The mode picks both the SQL text and how many times the
 * key is bound. Columns are then resolved by name and the first row is read field by field. The
 * raw custom properties text goes through store.cache.parseCustomProperties before the Contact is
 * built, and the statement is closed in a finally block on every path after preparation.
 */
package app.persistence.dao

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.data.Contact

/**
 * A callable query object. Because it implements Function1, it can be passed wherever a
 * (SQLiteConnection) -> Contact? is expected. All three fields are read-only and invoke changes
 * none of them, so one instance can be invoked again against another connection. The store is used
 * here only for its cache when converting custom properties.
 */
class ContactLookup(
    private val key: String,
    private val store: ContactDao,
    private val mode: Int
): Function1<SQLiteConnection, Contact?> {

  /**
   * Reads only the first row that step yields. If the key equals one row's id and another row's
   * slug, both rows match. The query has no ORDER BY, so it does not fix which of them comes back.
   */
  override fun invoke(connection: SQLiteConnection): Contact? {
    // Modes 0..2 match an active contact by id or slug; any other mode matches by id only.
    val _sql = when (mode) {
      // Both placeholders get the same key, so the key "jdoe" finds an active row whose id or
      // whose slug is "jdoe". The else branch has no active filter, so an inactive row is still
      // returned when its id matches.
      0, 1, 2 -> "SELECT * FROM contact WHERE (id = ? OR slug= ?) AND active = 1"
      else -> "SELECT * FROM contact WHERE id = ?"
    }
    // If prepare throws, there is no statement yet, so the try/finally below is never entered and
    // nothing needs closing.
    val _stmt = connection.prepare(_sql)
    try {
      // SQLite parameter indexes start at 1, not 0.
      var _argIndex = 1
      _stmt.bindText(_argIndex, key)
      // The number of bindings must equal the number of placeholders in the chosen SQL: two for
      // modes 0, 1 and 2, and one for any other mode. Binding index 2 on the single-placeholder
      // statement would be out of range.
      when (mode) {
        0, 1, 2 -> {
          _argIndex = 2
          _stmt.bindText(_argIndex, key)
        }
      }
      // Every index is looked up by name before stepping, and each lookup throws if that column is
      // absent from the result. Because the query is SELECT *, the result columns are whatever the
      // contact table holds, so a missing or renamed column fails here, before any row is read.
      val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfUpdatedId = getColumnIndexOrThrow(_stmt, "updatedId")
      val _columnIndexOfFirstName = getColumnIndexOrThrow(_stmt, "firstName")
      val _columnIndexOfLastName = getColumnIndexOrThrow(_stmt, "lastName")
      val _columnIndexOfDisplayName = getColumnIndexOrThrow(_stmt, "displayName")
      val _columnIndexOfActive = getColumnIndexOrThrow(_stmt, "active")
      val _columnIndexOfFollow = getColumnIndexOrThrow(_stmt, "follow")
      val _columnIndexOfEmail = getColumnIndexOrThrow(_stmt, "email")
      val _columnIndexOfStatus = getColumnIndexOrThrow(_stmt, "status")
      val _columnIndexOfCompany = getColumnIndexOrThrow(_stmt, "company")
      val _columnIndexOfJobTitle = getColumnIndexOrThrow(_stmt, "jobTitle")
      val _columnIndexOfDepartment = getColumnIndexOrThrow(_stmt, "department")
      val _columnIndexOfMobile = getColumnIndexOrThrow(_stmt, "mobile")
      val _columnIndexOfPhone = getColumnIndexOrThrow(_stmt, "phone")
      val _columnIndexOfLocation = getColumnIndexOrThrow(_stmt, "location")
      val _columnIndexOfWebsite = getColumnIndexOrThrow(_stmt, "website")
      val _columnIndexOfLanguages = getColumnIndexOrThrow(_stmt, "languages")
      val _columnIndexOfHomeTown = getColumnIndexOrThrow(_stmt, "homeTown")
      val _columnIndexOfSkype = getColumnIndexOrThrow(_stmt, "skype")
      val _columnIndexOfXing = getColumnIndexOrThrow(_stmt, "xing")
      val _columnIndexOfLinkedin = getColumnIndexOrThrow(_stmt, "linkedin")
      val _columnIndexOfTwitter = getColumnIndexOrThrow(_stmt, "twitter")
      val _columnIndexOfFacebook = getColumnIndexOrThrow(_stmt, "facebook")
      val _columnIndexOfOffice = getColumnIndexOrThrow(_stmt, "office")
      val _columnIndexOfEducation = getColumnIndexOrThrow(_stmt, "education")
      val _columnIndexOfInterests = getColumnIndexOrThrow(_stmt, "interests")
      val _columnIndexOfProjects = getColumnIndexOrThrow(_stmt, "projects")
      val _columnIndexOfExpertise = getColumnIndexOrThrow(_stmt, "expertise")
      val _columnIndexOfAbout = getColumnIndexOrThrow(_stmt, "about")
      val _columnIndexOfDisplayNameInitials = getColumnIndexOrThrow(_stmt, "displayNameInitials")
      val _columnIndexOfColor = getColumnIndexOrThrow(_stmt, "color")
      val _columnIndexOfAvatar = getColumnIndexOrThrow(_stmt, "avatar")
      val _columnIndexOfBirthday = getColumnIndexOrThrow(_stmt, "birthday")
      val _columnIndexOfExternalWorkspaceMember = getColumnIndexOrThrow(_stmt,
          "externalWorkspaceMember")
      val _columnIndexOfSlug = getColumnIndexOrThrow(_stmt, "slug")
      val _columnIndexOfInteractions = getColumnIndexOrThrow(_stmt, "interactions")
      val _columnIndexOfCustomProperties = getColumnIndexOrThrow(_stmt, "customProperties")
      val _columnIndexOfCover = getColumnIndexOrThrow(_stmt, "cover")
      val _columnIndexOfRoom = getColumnIndexOrThrow(_stmt, "room")
      val _columnIndexOfPronouns = getColumnIndexOrThrow(_stmt, "haiiloPronouns")
      val _columnIndexOfHasMessagingPermission = getColumnIndexOrThrow(_stmt,
          "hasMessagingPermission")
      val _result: Contact?
      if (_stmt.step()) {
        // Id, updatedId, displayName, displayNameInitials and interactions are read without an
        // isNull check, because the matching Contact parameters are non-nullable.
        val _tmpId: String
        _tmpId = _stmt.getText(_columnIndexOfId)
        val _tmpUpdatedId: Long
        _tmpUpdatedId = _stmt.getLong(_columnIndexOfUpdatedId)
        // Nullable text columns all follow this pattern: check isNull first, so that SQL NULL
        // becomes Kotlin null rather than going through getText.
        val _tmpFirstName: String?
        if (_stmt.isNull(_columnIndexOfFirstName)) {
          _tmpFirstName = null
        } else {
          _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
        }
        val _tmpLastName: String?
        if (_stmt.isNull(_columnIndexOfLastName)) {
          _tmpLastName = null
        } else {
          _tmpLastName = _stmt.getText(_columnIndexOfLastName)
        }
        val _tmpDisplayName: String
        _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
        // Booleans are stored as integers and any nonzero value counts as true, so 1 or 2 give
        // true and 0 gives false. The Long is cut to an Int first, keeping only its low 32 bits. A
        // stored 4294967296 therefore becomes 0 and reads as false.
        val _tmpActive: Boolean
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfActive).toInt()
        _tmpActive = _tmp != 0
        val _tmpFollow: Boolean
        val _tmp_1: Int
        _tmp_1 = _stmt.getLong(_columnIndexOfFollow).toInt()
        _tmpFollow = _tmp_1 != 0
        val _tmpEmail: String?
        if (_stmt.isNull(_columnIndexOfEmail)) {
          _tmpEmail = null
        } else {
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
        }
        val _tmpStatus: String?
        if (_stmt.isNull(_columnIndexOfStatus)) {
          _tmpStatus = null
        } else {
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
        }
        val _tmpCompany: String?
        if (_stmt.isNull(_columnIndexOfCompany)) {
          _tmpCompany = null
        } else {
          _tmpCompany = _stmt.getText(_columnIndexOfCompany)
        }
        val _tmpJobTitle: String?
        if (_stmt.isNull(_columnIndexOfJobTitle)) {
          _tmpJobTitle = null
        } else {
          _tmpJobTitle = _stmt.getText(_columnIndexOfJobTitle)
        }
        val _tmpDepartment: String?
        if (_stmt.isNull(_columnIndexOfDepartment)) {
          _tmpDepartment = null
        } else {
          _tmpDepartment = _stmt.getText(_columnIndexOfDepartment)
        }
        val _tmpMobile: String?
        if (_stmt.isNull(_columnIndexOfMobile)) {
          _tmpMobile = null
        } else {
          _tmpMobile = _stmt.getText(_columnIndexOfMobile)
        }
        val _tmpPhone: String?
        if (_stmt.isNull(_columnIndexOfPhone)) {
          _tmpPhone = null
        } else {
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
        }
        val _tmpLocation: String?
        if (_stmt.isNull(_columnIndexOfLocation)) {
          _tmpLocation = null
        } else {
          _tmpLocation = _stmt.getText(_columnIndexOfLocation)
        }
        val _tmpWebsite: String?
        if (_stmt.isNull(_columnIndexOfWebsite)) {
          _tmpWebsite = null
        } else {
          _tmpWebsite = _stmt.getText(_columnIndexOfWebsite)
        }
        val _tmpLanguages: String?
        if (_stmt.isNull(_columnIndexOfLanguages)) {
          _tmpLanguages = null
        } else {
          _tmpLanguages = _stmt.getText(_columnIndexOfLanguages)
        }
        val _tmpHomeTown: String?
        if (_stmt.isNull(_columnIndexOfHomeTown)) {
          _tmpHomeTown = null
        } else {
          _tmpHomeTown = _stmt.getText(_columnIndexOfHomeTown)
        }
        val _tmpSkype: String?
        if (_stmt.isNull(_columnIndexOfSkype)) {
          _tmpSkype = null
        } else {
          _tmpSkype = _stmt.getText(_columnIndexOfSkype)
        }
        val _tmpXing: String?
        if (_stmt.isNull(_columnIndexOfXing)) {
          _tmpXing = null
        } else {
          _tmpXing = _stmt.getText(_columnIndexOfXing)
        }
        val _tmpLinkedin: String?
        if (_stmt.isNull(_columnIndexOfLinkedin)) {
          _tmpLinkedin = null
        } else {
          _tmpLinkedin = _stmt.getText(_columnIndexOfLinkedin)
        }
        val _tmpTwitter: String?
        if (_stmt.isNull(_columnIndexOfTwitter)) {
          _tmpTwitter = null
        } else {
          _tmpTwitter = _stmt.getText(_columnIndexOfTwitter)
        }
        val _tmpFacebook: String?
        if (_stmt.isNull(_columnIndexOfFacebook)) {
          _tmpFacebook = null
        } else {
          _tmpFacebook = _stmt.getText(_columnIndexOfFacebook)
        }
        val _tmpOffice: String?
        if (_stmt.isNull(_columnIndexOfOffice)) {
          _tmpOffice = null
        } else {
          _tmpOffice = _stmt.getText(_columnIndexOfOffice)
        }
        val _tmpEducation: String?
        if (_stmt.isNull(_columnIndexOfEducation)) {
          _tmpEducation = null
        } else {
          _tmpEducation = _stmt.getText(_columnIndexOfEducation)
        }
        val _tmpInterests: String?
        if (_stmt.isNull(_columnIndexOfInterests)) {
          _tmpInterests = null
        } else {
          _tmpInterests = _stmt.getText(_columnIndexOfInterests)
        }
        val _tmpProjects: String?
        if (_stmt.isNull(_columnIndexOfProjects)) {
          _tmpProjects = null
        } else {
          _tmpProjects = _stmt.getText(_columnIndexOfProjects)
        }
        val _tmpExpertise: String?
        if (_stmt.isNull(_columnIndexOfExpertise)) {
          _tmpExpertise = null
        } else {
          _tmpExpertise = _stmt.getText(_columnIndexOfExpertise)
        }
        val _tmpAbout: String?
        if (_stmt.isNull(_columnIndexOfAbout)) {
          _tmpAbout = null
        } else {
          _tmpAbout = _stmt.getText(_columnIndexOfAbout)
        }
        val _tmpDisplayNameInitials: String
        _tmpDisplayNameInitials = _stmt.getText(_columnIndexOfDisplayNameInitials)
        val _tmpColor: String?
        if (_stmt.isNull(_columnIndexOfColor)) {
          _tmpColor = null
        } else {
          _tmpColor = _stmt.getText(_columnIndexOfColor)
        }
        val _tmpAvatar: String?
        if (_stmt.isNull(_columnIndexOfAvatar)) {
          _tmpAvatar = null
        } else {
          _tmpAvatar = _stmt.getText(_columnIndexOfAvatar)
        }
        val _tmpBirthday: String?
        if (_stmt.isNull(_columnIndexOfBirthday)) {
          _tmpBirthday = null
        } else {
          _tmpBirthday = _stmt.getText(_columnIndexOfBirthday)
        }
        // Same integer-to-boolean rule as active and follow: a nonzero low 32 bits means true.
        val _tmpExternalWorkspaceMember: Boolean
        val _tmp_2: Int
        _tmp_2 = _stmt.getLong(_columnIndexOfExternalWorkspaceMember).toInt()
        _tmpExternalWorkspaceMember = _tmp_2 != 0
        val _tmpSlug: String?
        if (_stmt.isNull(_columnIndexOfSlug)) {
          _tmpSlug = null
        } else {
          _tmpSlug = _stmt.getText(_columnIndexOfSlug)
        }
        // Read as a plain Long with no null check, matching the non-null Long parameter of
        // Contact.
        val _tmpInteractions: Long
        _tmpInteractions = _stmt.getLong(_columnIndexOfInteractions)
        val _tmpCustomProperties: String?
        if (_stmt.isNull(_columnIndexOfCustomProperties)) {
          _tmpCustomProperties = null
        } else {
          _tmpCustomProperties = _stmt.getText(_columnIndexOfCustomProperties)
        }
        // The possibly null raw text is handed to the store's cache to convert. The converted
        // value, not the raw text, is what Contact receives in the custom properties position.
        val _converterResult = store.cache.parseCustomProperties(_tmpCustomProperties)
        val _tmpCover: String?
        if (_stmt.isNull(_columnIndexOfCover)) {
          _tmpCover = null
        } else {
          _tmpCover = _stmt.getText(_columnIndexOfCover)
        }
        val _tmpRoom: String?
        if (_stmt.isNull(_columnIndexOfRoom)) {
          _tmpRoom = null
        } else {
          _tmpRoom = _stmt.getText(_columnIndexOfRoom)
        }
        // The pronouns value comes from a column whose name differs from this variable's name.
        // Renaming the column requires changing the lookup string above, not this variable.
        val _tmpPronouns: String?
        if (_stmt.isNull(_columnIndexOfPronouns)) {
          _tmpPronouns = null
        } else {
          _tmpPronouns = _stmt.getText(_columnIndexOfPronouns)
        }
        // Same integer-to-boolean rule as the other flags. Zero means no messaging permission.
        val _tmpHasMessagingPermission: Boolean
        val _tmp_3: Int
        _tmp_3 = _stmt.getLong(_columnIndexOfHasMessagingPermission).toInt()
        _tmpHasMessagingPermission = _tmp_3 != 0
        // Arguments are passed by position, so their order must match Contact's constructor
        // parameter order exactly. Swapping two String? values of the same type would still
        // compile but would put data in the wrong fields.
        _result = Contact(_tmpId,_tmpUpdatedId,_tmpFirstName,_tmpLastName,_tmpDisplayName,_tmpActive,_tmpFollow,_tmpEmail,_tmpStatus,_tmpCompany,_tmpJobTitle,_tmpDepartment,_tmpMobile,_tmpPhone,_tmpLocation,_tmpWebsite,_tmpLanguages,_tmpHomeTown,_tmpSkype,_tmpXing,_tmpLinkedin,_tmpTwitter,_tmpFacebook,_tmpOffice,_tmpEducation,_tmpInterests,_tmpProjects,_tmpExpertise,_tmpAbout,_tmpDisplayNameInitials,_tmpColor,_tmpAvatar,_tmpBirthday,_tmpExternalWorkspaceMember,_tmpSlug,_tmpInteractions,_converterResult,_tmpCover,_tmpRoom,_tmpPronouns,_tmpHasMessagingPermission)
      } else {
        // No matching row is reported as null, not as an exception, so callers must handle the
        // absent case.
        _result = null
      }
      // The return happens inside try, and the finally block still closes the statement before the
      // value reaches the caller.
      return _result
    } finally {
      // Runs on every exit path after prepare: a returned Contact, a null result, or a thrown
      // error such as a missing column.
      _stmt.close()
    }
  }
}
