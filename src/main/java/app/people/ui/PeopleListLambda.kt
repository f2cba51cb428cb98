/*
 * Bundles three unrelated jobs behind one function value, chosen by kind, which each constructor
 * fixes: adding recipient items and an overflow item to a lazy list scope, reading UserEntity rows
 * from a prepared SQL statement, and building a TextView. All three constructors store their
 * arguments in the same four fields, and invoke casts them back to the types that the selected
 * branch expects. The argument p1 is likewise cast to a different type in each branch, so the
 * caller has to pass the type that matches the constructor it used, or invoke throws
 * ClassCastException.
 */
package app.people.ui

import android.content.Context
import android.widget.TextView
import dao.UserDaoImpl
import model.UserEntity
import util.TextUtils

class PeopleListLambda : (Any?) -> Any {
    /**
     * Selects the invoke branch: 0 for recipients and 1 for the SQL query. Any other value, set to
     * 2 only by the text constructor, builds the TextView.
     */
    @JvmField
    val kind: Int

    /**
     * Holds the text appearance for kind 2, the id placeholder count for kind 1, or the total
     * recipient count for kind 0.
     */
    @JvmField
    val number: Int

    /**
     * Holds the text for kind 2, the UserDaoImpl for kind 1, or the resolver provider for kind 0.
     */
    @JvmField
    val secondary: Any

    /**
     * Holds the parts passed on in kind 2, the ids bound in kind 1, or the recipients that kind 0
     * trims to the last three.
     */
    @JvmField
    val items: List<*>

    /**
     * Holds the click callback for kinds 0 and 2, or the SQL string for kind 1.
     */
    @JvmField
    val primary: Any

    constructor(textAppearance: Int, text: String, parts: List<*>, onClick: () -> Unit) {
        kind = 2
        number = textAppearance
        secondary = text
        items = parts
        primary = onClick
    }

    constructor(sql: String, ids: List<*>, idCount: Int, dao: UserDaoImpl) {
        kind = 1
        primary = sql
        items = ids
        number = idCount
        secondary = dao
    }

    constructor(recipients: List<*>, totalCount: Int, onClick: () -> Unit, resolverProvider: () -> Any?) {
        kind = 0
        items = recipients
        number = totalCount
        primary = onClick
        secondary = resolverProvider
    }

    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                val onClick = primary as () -> Unit
                val resolverProvider = secondary as () -> Any?
                val scope = p1 as z0.d_2
                // Only the last three recipients are shown, followed by an overflow item for the rest.
                val visible = items.takeLast(3)
                val size = visible.size
                // Every visible item gets its content type from NullLambda through IndexedLambda,
                // so each type is null; an index at or above size makes items[index] throw.
                val contentType = IndexedLambda(NullLambda, visible, 0)
                val content = RecipientItemContent(visible, onClick, resolverProvider)
                // The content receives the same trimmed list, so index i refers to visible[i];
                // with six recipients, the items shown are the original indices 3, 4 and 5.
                scope.b(size, null, contentType, T0.c_2(true, -632812321, content))
                val count = number
                // The overflow check uses number, not the list size. With number = 5 and five
                // recipients, three items are shown plus an overflow holding 5; with number = 3,
                // nothing is added even if the list is longer.
                if (count > 3) {
                    val overflow = OverflowItemContent(count, onClick)
                    z0.d_2.a(scope, null, T0.c_2(true, -1124142250, overflow), 3)
                }
                return Unit
            }
            1 -> {
                val sql = primary as String
                val ids = items
                val idCount = number
                val connection = p1 as I4.a
                // Binding and reading run inside try, so statement.close() in finally runs whether
                // all rows are read or a cast or read throws; any exception still propagates after
                // the close.
                val statement = connection.n0(sql)
                val result = try {
                    // Placeholders are numbered from 1. With ids ["a", "b"] and idCount 2, the
                    // first loop binds positions 1 and 2 and the second binds 3 and 4. Each id is
                    // cast to String, so a non-String id throws.
                    var argIndex = 1
                    for (id in ids) {
                        statement.p(argIndex, id as String)
                        argIndex++
                    }
                    // The same ids are bound a second time, after the first idCount placeholders.
                    var secondArgIndex = idCount + 1
                    for (id in ids) {
                        statement.p(secondArgIndex, id as String)
                        secondArgIndex++
                    }
                    // Each column name is passed to f3.d_2.r once, before the row loop, and the
                    // results are reused for every row.
                    val idIndex = f3.d_2.r(statement, "id")
                    val updatedIdIndex = f3.d_2.r(statement, "updatedId")
                    val firstNameIndex = f3.d_2.r(statement, "firstName")
                    val lastNameIndex = f3.d_2.r(statement, "lastName")
                    val displayNameIndex = f3.d_2.r(statement, "displayName")
                    val activeIndex = f3.d_2.r(statement, "active")
                    val followIndex = f3.d_2.r(statement, "follow")
                    val emailIndex = f3.d_2.r(statement, "email")
                    val statusIndex = f3.d_2.r(statement, "status")
                    val companyIndex = f3.d_2.r(statement, "company")
                    val jobTitleIndex = f3.d_2.r(statement, "jobTitle")
                    val departmentIndex = f3.d_2.r(statement, "department")
                    val mobileIndex = f3.d_2.r(statement, "mobile")
                    val phoneIndex = f3.d_2.r(statement, "phone")
                    val locationIndex = f3.d_2.r(statement, "location")
                    val websiteIndex = f3.d_2.r(statement, "website")
                    val languagesIndex = f3.d_2.r(statement, "languages")
                    val homeTownIndex = f3.d_2.r(statement, "homeTown")
                    val skypeIndex = f3.d_2.r(statement, "skype")
                    val xingIndex = f3.d_2.r(statement, "xing")
                    val linkedinIndex = f3.d_2.r(statement, "linkedin")
                    val twitterIndex = f3.d_2.r(statement, "twitter")
                    val facebookIndex = f3.d_2.r(statement, "facebook")
                    val officeIndex = f3.d_2.r(statement, "office")
                    val educationIndex = f3.d_2.r(statement, "education")
                    val interestsIndex = f3.d_2.r(statement, "interests")
                    val projectsIndex = f3.d_2.r(statement, "projects")
                    val expertiseIndex = f3.d_2.r(statement, "expertise")
                    val aboutIndex = f3.d_2.r(statement, "about")
                    val initialsIndex = f3.d_2.r(statement, "displayNameInitials")
                    val colorIndex = f3.d_2.r(statement, "color")
                    val avatarIndex = f3.d_2.r(statement, "avatar")
                    val birthdayIndex = f3.d_2.r(statement, "birthday")
                    val externalMemberIndex = f3.d_2.r(statement, "externalWorkspaceMember")
                    val slugIndex = f3.d_2.r(statement, "slug")
                    val interactionsIndex = f3.d_2.r(statement, "interactions")
                    val customPropertiesIndex = f3.d_2.r(statement, "customProperties")
                    val coverIndex = f3.d_2.r(statement, "cover")
                    val roomIndex = f3.d_2.r(statement, "room")
                    val pronounsIndex = f3.d_2.r(statement, "haiiloPronouns")
                    val messagingPermissionIndex = f3.d_2.r(statement, "hasMessagingPermission")
                    val list = ArrayList<UserEntity>()
                    // One UserEntity is added per iteration while statement.k0() returns true; if
                    // it returns false on the first call, an empty list is returned.
                    while (statement.k0()) {
                        val id = statement.c0(idIndex)
                        val updatedId = statement.getLong(updatedIdIndex)
                        // Columns read after an isNull check become null when SQL NULL; id,
                        // displayName and displayNameInitials are read without that check.
                        val firstName = if (statement.isNull(firstNameIndex)) null else statement.c0(firstNameIndex)
                        val lastName = if (statement.isNull(lastNameIndex)) null else statement.c0(lastNameIndex)
                        val displayName = statement.c0(displayNameIndex)
                        // Integer columns become Booleans by comparing with zero, so a stored 2
                        // gives true just like 1, and 0 gives false; active, follow,
                        // externalWorkspaceMember and hasMessagingPermission all use this.
                        val active = statement.getLong(activeIndex).toInt() != 0
                        val follow = statement.getLong(followIndex).toInt() != 0
                        val email = if (statement.isNull(emailIndex)) null else statement.c0(emailIndex)
                        val status = if (statement.isNull(statusIndex)) null else statement.c0(statusIndex)
                        val company = if (statement.isNull(companyIndex)) null else statement.c0(companyIndex)
                        val jobTitle = if (statement.isNull(jobTitleIndex)) null else statement.c0(jobTitleIndex)
                        val department = if (statement.isNull(departmentIndex)) null else statement.c0(departmentIndex)
                        val mobile = if (statement.isNull(mobileIndex)) null else statement.c0(mobileIndex)
                        val phone = if (statement.isNull(phoneIndex)) null else statement.c0(phoneIndex)
                        val location = if (statement.isNull(locationIndex)) null else statement.c0(locationIndex)
                        val website = if (statement.isNull(websiteIndex)) null else statement.c0(websiteIndex)
                        val languages = if (statement.isNull(languagesIndex)) null else statement.c0(languagesIndex)
                        val homeTown = if (statement.isNull(homeTownIndex)) null else statement.c0(homeTownIndex)
                        val skype = if (statement.isNull(skypeIndex)) null else statement.c0(skypeIndex)
                        val xing = if (statement.isNull(xingIndex)) null else statement.c0(xingIndex)
                        val linkedin = if (statement.isNull(linkedinIndex)) null else statement.c0(linkedinIndex)
                        val twitter = if (statement.isNull(twitterIndex)) null else statement.c0(twitterIndex)
                        val facebook = if (statement.isNull(facebookIndex)) null else statement.c0(facebookIndex)
                        val office = if (statement.isNull(officeIndex)) null else statement.c0(officeIndex)
                        val education = if (statement.isNull(educationIndex)) null else statement.c0(educationIndex)
                        val interests = if (statement.isNull(interestsIndex)) null else statement.c0(interestsIndex)
                        val projects = if (statement.isNull(projectsIndex)) null else statement.c0(projectsIndex)
                        val expertise = if (statement.isNull(expertiseIndex)) null else statement.c0(expertiseIndex)
                        val about = if (statement.isNull(aboutIndex)) null else statement.c0(aboutIndex)
                        val initials = statement.c0(initialsIndex)
                        val color = if (statement.isNull(colorIndex)) null else statement.c0(colorIndex)
                        val avatar = if (statement.isNull(avatarIndex)) null else statement.c0(avatarIndex)
                        val birthday = if (statement.isNull(birthdayIndex)) null else statement.c0(birthdayIndex)
                        val externalMember = statement.getLong(externalMemberIndex).toInt() != 0
                        val slug = if (statement.isNull(slugIndex)) null else statement.c0(slugIndex)
                        val interactions = statement.getLong(interactionsIndex)
                        val customPropertiesValue =
                            if (statement.isNull(customPropertiesIndex)) null else statement.c0(customPropertiesIndex)
                        // The customProperties text, or null when the column is NULL, is handed to
                        // TextUtils.parseMap, and the map it returns is what UserEntity receives.
                        val customProperties = TextUtils.parseMap(customPropertiesValue)
                        val cover = if (statement.isNull(coverIndex)) null else statement.c0(coverIndex)
                        val room = if (statement.isNull(roomIndex)) null else statement.c0(roomIndex)
                        val pronouns = if (statement.isNull(pronounsIndex)) null else statement.c0(pronounsIndex)
                        val messagingPermission = statement.getLong(messagingPermissionIndex).toInt() != 0
                        // Arguments are positional and follow the same order as the column lookups
                        // above; swapping two String arguments still compiles but stores values in
                        // the wrong fields.
                        list.add(
                            UserEntity(
                                id, updatedId, firstName, lastName, displayName, active, follow, email, status,
                                company, jobTitle, department, mobile, phone, location, website, languages, homeTown,
                                skype, xing, linkedin, twitter, facebook, office, education, interests, projects,
                                expertise, about, initials, color, avatar, birthday, externalMember, slug,
                                interactions, customProperties, cover, room, pronouns, messagingPermission
                            )
                        )
                    }
                    list
                } finally {
                    statement.close()
                }
                return result
            }
            else -> {
                val text = secondary as String
                val onClick = primary as () -> Unit
                // Every kind other than 0 and 1 lands here, and p1 has to be a Context.
                val context = p1 as Context
                val view = TextView(context)
                view.setTextAppearance(number)
                // The width is set to the maxWidth that the new TextView reports right after
                // construction, before the text, parts and click callback are passed to
                // com.bumptech.glide.c_2.n.
                view.width = view.maxWidth
                com.bumptech.glide.c_2.n(view, text, items, onClick)
                return view
            }
        }
    }
}
