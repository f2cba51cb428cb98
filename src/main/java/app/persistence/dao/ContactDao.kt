/*
 * Reads and writes contacts in the contact table. Writes override BaseDao and run through
 * performBlocking as write transactions, each handing StoreAction, UpsertTask or TimelineListTask
 * the connection. Reads use ContactLookup with read-only flags, either once, suspended, or as
 * LiveData. contactFromStatement maps a row to Contact column by column. buildActiveContactQuery
 * composes a WHERE clause with bind arguments for callers that run their own query.
 */
package app.persistence.dao

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.data.Contact
import androidx.room.RoomDatabase
import app.persistence.BaseDao
import app.persistence.Converters
import androidx.room.util.getColumnIndex as columnIndexOf
import androidx.lifecycle.distinctUntilChanged
import app.camera.ViewUtils

class ContactDao(
  val database: RoomDatabase,
) : BaseDao<Contact>() {

  val cache = Converters(27)
  val insertAdapter = MultiTableInsertAdapter(this, 7)
  /**
   * update's only writer; it runs on the connection Room passes in.
   */
  val deleteAdapter = EntityUpdateAdapter2(this, 7)

  /** Runs the base implementation; invoked from inside a write transaction. */
  fun insertAllInTransaction(items: List<Contact>, connection: SQLiteConnection) {
    // super skips this class's insertAllAndReturn override, which would wrap the call in another
    // performBlocking from inside the running transaction.
    super.insertAllAndReturn(items)
  }

  /** Runs the base implementation; invoked from inside a write transaction. */
  fun insertInTransaction(item: Contact, connection: SQLiteConnection) {
    // Same reasoning as insertAllInTransaction: super avoids this class's performBlocking
    // override.
    super.insertAndReturn(item)
  }

  /**
   * StoreAction serves all three single-contact writes: kind 1 here, 2 for insertAndReturn and 0
   * for insertAndReturnId.
   */
  override fun insert(item: Contact) {
    androidx.room.util.performBlocking(
      database,
      false,
      true,
      StoreAction(this, item, 1),
    )
  }

  override fun insertAll(item: ArrayList<Contact>) {
    // The whole list goes to one UpsertTask, so it is written in a single transaction.
    androidx.room.util.performBlocking(
      database,
      false,
      true,
      UpsertTask(this, item, 1),
    )
  }

  override fun insertAndReturn(item: Contact): Contact =
    androidx.room.util.performBlocking(
      database,
      false,
      true,
      StoreAction(this, item, 2),
    ) as Contact

  override fun insertAllAndReturn(items: List<Contact>): List<Contact> =
    androidx.room.util.performBlocking(
      database,
      false,
      true,
      TimelineListTask(this, items, 1),
    ) as List<Contact>

  /**
   * The result is cast through Number, so any numeric row id converts to Long.
   */
  override fun insertAndReturnId(item: Contact): Long =
    (androidx.room.util.performBlocking(
      database,
      false,
      true,
      StoreAction(this, item, 0),
    ) as Number).toLong()

  /**
   * Same task class as insertAllAndReturn, with kind 0; the result is cast to List<Long>.
   */
  override fun insertAllReturnIds(items: List<Contact>): List<Long> =
    androidx.room.util.performBlocking(
      database,
      false,
      true,
      TimelineListTask(this, items, 0),
    ) as List<Long>

  /** Reads a [Contact] from the current row; columns missing from the result fall back to defaults. */
  fun contactFromStatement(statement: SQLiteStatement): Contact {
    // getColumnIndex returns -1 for a column the query did not select, which lets this reader
    // serve partial projections. Every lookup below checks for -1 before reading.
    val idIndex = columnIndexOf(statement, "id")
    val updatedIdIndex = columnIndexOf(statement, "updatedId")
    val firstNameIndex = columnIndexOf(statement, "firstName")
    val lastNameIndex = columnIndexOf(statement, "lastName")
    val displayNameIndex = columnIndexOf(statement, "displayName")
    val activeIndex = columnIndexOf(statement, "active")
    val followIndex = columnIndexOf(statement, "follow")
    val emailIndex = columnIndexOf(statement, "email")
    val statusIndex = columnIndexOf(statement, "status")
    val companyIndex = columnIndexOf(statement, "company")
    val jobTitleIndex = columnIndexOf(statement, "jobTitle")
    val departmentIndex = columnIndexOf(statement, "department")
    val mobileIndex = columnIndexOf(statement, "mobile")
    val phoneIndex = columnIndexOf(statement, "phone")
    val locationIndex = columnIndexOf(statement, "location")
    val websiteIndex = columnIndexOf(statement, "website")
    val languagesIndex = columnIndexOf(statement, "languages")
    val homeTownIndex = columnIndexOf(statement, "homeTown")
    val skypeIndex = columnIndexOf(statement, "skype")
    val xingIndex = columnIndexOf(statement, "xing")
    val linkedinIndex = columnIndexOf(statement, "linkedin")
    val twitterIndex = columnIndexOf(statement, "twitter")
    val facebookIndex = columnIndexOf(statement, "facebook")
    val officeIndex = columnIndexOf(statement, "office")
    val educationIndex = columnIndexOf(statement, "education")
    val interestsIndex = columnIndexOf(statement, "interests")
    val projectsIndex = columnIndexOf(statement, "projects")
    val expertiseIndex = columnIndexOf(statement, "expertise")
    val aboutIndex = columnIndexOf(statement, "about")
    val displayNameInitialsIndex = columnIndexOf(statement, "displayNameInitials")
    val colorIndex = columnIndexOf(statement, "color")
    val avatarIndex = columnIndexOf(statement, "avatar")
    val birthdayIndex = columnIndexOf(statement, "birthday")
    val externalWorkspaceMemberIndex = columnIndexOf(statement, "externalWorkspaceMember")
    val slugIndex = columnIndexOf(statement, "slug")
    val interactionsIndex = columnIndexOf(statement, "interactions")
    val customPropertiesIndex = columnIndexOf(statement, "customProperties")
    val coverIndex = columnIndexOf(statement, "cover")
    val roomIndex = columnIndexOf(statement, "room")
    val pronounsIndex = columnIndexOf(statement, "haiiloPronouns")
    val hasMessagingPermissionIndex = columnIndexOf(statement, "hasMessagingPermission")
    // id, displayName and displayNameInitials have no default: the method throws
    // IllegalStateException when any of them is absent from the result, checked in that order.
    if (idIndex == -1) {
      throw IllegalStateException("Missing value for a NON-NULL column 'id', found NULL value instead.")
    }
    val id = statement.getText(idIndex)
    // Absent numeric columns default to 0L rather than null.
    val updatedId = if (updatedIdIndex == -1) 0L else statement.getLong(updatedIdIndex)
    // Nullable text columns read null both when the column is absent and when its value is SQL
    // NULL; isNull is checked before getText.
    val firstName = if (firstNameIndex == -1 || statement.isNull(firstNameIndex)) null else statement.getText(firstNameIndex)
    val lastName = if (lastNameIndex == -1 || statement.isNull(lastNameIndex)) null else statement.getText(lastNameIndex)
    if (displayNameIndex == -1) {
      throw IllegalStateException("Missing value for a NON-NULL column 'displayName', found NULL value instead.")
    }
    val displayName = statement.getText(displayNameIndex)
    // Flags are stored as integers and default to false when absent: 0 reads as false, 1 or any
    // other non-zero value as true, so active = 2 gives true.
    val active = if (activeIndex == -1) false else statement.getLong(activeIndex).toInt() != 0
    val follow = if (followIndex == -1) false else statement.getLong(followIndex).toInt() != 0
    val email = if (emailIndex == -1 || statement.isNull(emailIndex)) null else statement.getText(emailIndex)
    val status = if (statusIndex == -1 || statement.isNull(statusIndex)) null else statement.getText(statusIndex)
    val company = if (companyIndex == -1 || statement.isNull(companyIndex)) null else statement.getText(companyIndex)
    val jobTitle = if (jobTitleIndex == -1 || statement.isNull(jobTitleIndex)) null else statement.getText(jobTitleIndex)
    val department = if (departmentIndex == -1 || statement.isNull(departmentIndex)) null else statement.getText(departmentIndex)
    val mobile = if (mobileIndex == -1 || statement.isNull(mobileIndex)) null else statement.getText(mobileIndex)
    val phone = if (phoneIndex == -1 || statement.isNull(phoneIndex)) null else statement.getText(phoneIndex)
    val location = if (locationIndex == -1 || statement.isNull(locationIndex)) null else statement.getText(locationIndex)
    val website = if (websiteIndex == -1 || statement.isNull(websiteIndex)) null else statement.getText(websiteIndex)
    val languages = if (languagesIndex == -1 || statement.isNull(languagesIndex)) null else statement.getText(languagesIndex)
    val homeTown = if (homeTownIndex == -1 || statement.isNull(homeTownIndex)) null else statement.getText(homeTownIndex)
    val skype = if (skypeIndex == -1 || statement.isNull(skypeIndex)) null else statement.getText(skypeIndex)
    val xing = if (xingIndex == -1 || statement.isNull(xingIndex)) null else statement.getText(xingIndex)
    val linkedin = if (linkedinIndex == -1 || statement.isNull(linkedinIndex)) null else statement.getText(linkedinIndex)
    val twitter = if (twitterIndex == -1 || statement.isNull(twitterIndex)) null else statement.getText(twitterIndex)
    val facebook = if (facebookIndex == -1 || statement.isNull(facebookIndex)) null else statement.getText(facebookIndex)
    val office = if (officeIndex == -1 || statement.isNull(officeIndex)) null else statement.getText(officeIndex)
    val education = if (educationIndex == -1 || statement.isNull(educationIndex)) null else statement.getText(educationIndex)
    val interests = if (interestsIndex == -1 || statement.isNull(interestsIndex)) null else statement.getText(interestsIndex)
    val projects = if (projectsIndex == -1 || statement.isNull(projectsIndex)) null else statement.getText(projectsIndex)
    val expertise = if (expertiseIndex == -1 || statement.isNull(expertiseIndex)) null else statement.getText(expertiseIndex)
    val about = if (aboutIndex == -1 || statement.isNull(aboutIndex)) null else statement.getText(aboutIndex)
    if (displayNameInitialsIndex == -1) {
      throw IllegalStateException("Missing value for a NON-NULL column 'displayNameInitials', found NULL value instead.")
    }
    val displayNameInitials = statement.getText(displayNameInitialsIndex)
    val color = if (colorIndex == -1 || statement.isNull(colorIndex)) null else statement.getText(colorIndex)
    val avatar = if (avatarIndex == -1 || statement.isNull(avatarIndex)) null else statement.getText(avatarIndex)
    val birthday = if (birthdayIndex == -1 || statement.isNull(birthdayIndex)) null else statement.getText(birthdayIndex)
    // Same flag rule as active and follow.
    val externalWorkspaceMember =
      if (externalWorkspaceMemberIndex == -1) false else statement.getLong(externalWorkspaceMemberIndex).toInt() != 0
    val slug = if (slugIndex == -1 || statement.isNull(slugIndex)) null else statement.getText(slugIndex)
    // Defaults to 0 when the column is absent; a present NULL goes through getLong, which SQLite
    // reads as 0.
    val interactions = if (interactionsIndex != -1) statement.getLong(interactionsIndex) else 0L
    // An absent column gives null without calling ViewUtils.toMap. A present column passes its
    // text, or null for SQL NULL, to toMap, so what a NULL yields is up to toMap.
    val customProperties = if (customPropertiesIndex == -1) {
      null
    } else {
      val value = if (statement.isNull(customPropertiesIndex)) null else statement.getText(customPropertiesIndex)
      ViewUtils.toMap(value)
    }
    val cover = if (coverIndex == -1 || statement.isNull(coverIndex)) null else statement.getText(coverIndex)
    val room = if (roomIndex == -1 || statement.isNull(roomIndex)) null else statement.getText(roomIndex)
    // Same rule as the other nullable text columns, with the test written the other way round.
    val pronouns = if (pronounsIndex != -1 && !statement.isNull(pronounsIndex)) statement.getText(pronounsIndex) else null
    val hasMessagingPermission =
      if (hasMessagingPermissionIndex == -1) false else statement.getLong(hasMessagingPermissionIndex).toInt() != 0
    // Arguments are positional and must follow Contact's constructor order exactly; a new column
    // needs a lookup, a read and a slot in the matching position here.
    return Contact(
      id, updatedId, firstName, lastName, displayName, active, follow, email, status, company, jobTitle,
      department, mobile, phone, location, website, languages, homeTown, skype, xing, linkedin,
      twitter, facebook, office, education, interests, projects, expertise, about, displayNameInitials, color,
      avatar, birthday, externalWorkspaceMember, slug, interactions, customProperties, cover, room, pronouns,
      hasMessagingPermission,
    )
  }

  /** Pages active contacts matching [selection], sorted by [sortOrder] and then by name. */
  fun getSortedContacts(
    selection: String?,
    sortOrder: String?,
  ): DaoQueryFactory {
    // selection and sortOrder are pasted into the SQL text, not bound. sortOrder sits directly
    // before lastName, so it must be empty or end in a comma: "interactions DESC," gives "ORDER BY
    // interactions DESC, lastName COLLATE NOCASE ASC, firstName COLLATE NOCASE ASC". NOCASE makes
    // "smith" and "Smith" sort together.
    val _sql =
      "SELECT * FROM contact WHERE active = 1 AND $selection ORDER BY $sortOrder lastName COLLATE NOCASE ASC, firstName COLLATE NOCASE ASC"
    // Acquired with an argument count of 0, so nothing is bound and selection has to carry its
    // values inline.
    val _statement =
      androidx.room.RoomSQLiteQuery.acquire(
        _sql, 0,
      )

    // The statement goes to DaoQueryFactory; no query is executed in this method.
    return DaoQueryFactory(3, this, _statement)
  }

  /**
   * A null query is searched as the empty string. Runs read-only and outside a transaction, on the
   * suspending path.
   */
  suspend fun searchContacts(query: String?): Any? =
    androidx.room.util.performSuspending(
      database,
      true,
      false,
      ContactLookup(query.orEmpty(), this, 1),
    )

  /** The stored contact of this id, active or not; null when there is none. */
  fun getContact(id: String): Contact? =
    androidx.room.util.performBlocking(database, true, false, ContactLookup(id, this, 3))

  /**
   * Reruns the same lookup as getContact whenever Room reports a change to the contact table.
   * distinctUntilChanged drops a new value equal to the last one, so a write that leaves this
   * result equal does not re-notify observers.
   */
  fun observeContact(contactId: String): androidx.lifecycle.LiveData<*> =
    database.invalidationTracker.createLiveData(
      arrayOf("contact"),
      false,
      ContactLookup(contactId, this, 3),
    ).distinctUntilChanged()

  companion object {

    /** Builds the WHERE clause and its bind arguments for active contacts, optionally filtered by display name. */
    fun buildActiveContactQuery(searchQuery: String?): Pair<String, Array<out Any>> {
      // conditions are joined with AND; memoizedArgs holds one bind value per ? in the same order.
      val conditions = mutableListOf<String>()
      val memoizedArgs = mutableListOf<Any>()

      conditions.add("active = 1")

      // null and blank queries add no filter, so null or "  " gives ("active = 1", []). "ann"
      // gives ("active = 1 AND displayName LIKE ?", ["%ann%"]), a substring match.
      if (searchQuery != null) {
        if (!searchQuery.isBlank()) {
          conditions.add("displayName LIKE ?")
          memoizedArgs.add("%" + searchQuery + "%")
        }
      }

      val fullQuery = conditions.joinToString(separator = " AND ", prefix = "", postfix = "")
      return Pair<String, Array<out Any>>(fullQuery, memoizedArgs.toTypedArray())
    }
  }

    /** Updates the item's row (the upserts of BaseDao fall back on it for rows that are there already). */
    override fun update(item: Contact) {
        androidx.room.util.performBlocking(database, false, true) { connection: androidx.sqlite.SQLiteConnection -> deleteAdapter.handle(connection, item) }
    }
}
