/*
 * Turns the rows of a query on the communities table into Community objects. The constructor hands
 * the query, database and table names to CursorQuery and keeps the DAO for its converters; mapRows
 * then resolves the 25 column indexes by name once and walks the cursor row by row. Plain columns
 * are read directly, nullable ones only after an isNull check, integers become booleans by a
 * non-zero test, and structured text columns go to the DAO's converters. The variant picks a
 * branch in mapRows, but both branches read the same columns the same way.
 */
package app.persistence.dao

import androidx.room.util.getColumnIndexOrThrow

import app.db.CursorQuery
import app.db.SqlStatement
import app.persistence.Converters
import app.data.Community
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteQuery

/**
 * CommunityDao creates it with variant 1 in its paged factories and with variant 0 in its Flow and
 * its blocking lookup; dao must be the DAO whose converters parse the structured columns.
 */
class CommunityMapper(
    query: SupportSQLiteQuery,
    val dao: CommunityDao,
    database: RoomDatabase,
    tableNames: Array<String>,
    val variant: Int
) : CursorQuery(database, query, false, tableNames) {

    /**
     * Uses statement.cursor for row moves, isNull checks and numbers, while text comes from
     * statement.getText on the same column indexes. mapRows does not close the cursor; the callers
     * in CommunityDao close it with use.
     */
    override fun mapRows(statement: SqlStatement): ArrayList<Community> {
        val cursor = statement.cursor

        // Branch 0 serves the Flow and getById, the else branch the paged factories; they differ
        // only in reading the converters through a local, so a column change has to be made in
        // both.
        when (variant) {
            0 -> {
                // Indexes are looked up once by name before the loop; a missing column throws at
                // once, before any row is read, so a table that no longer has a column fails here
                // rather than mid-list.
                val colId = getColumnIndexOrThrow(statement, "id")
                val colSlug = getColumnIndexOrThrow(statement, "slug")
                val colTypeName = getColumnIndexOrThrow(statement, "typeName")
                val colCreated = getColumnIndexOrThrow(statement, "created")
                val colDisplayNameInitials = getColumnIndexOrThrow(statement, "displayNameInitials")
                val colDisplayName = getColumnIndexOrThrow(statement, "displayName")
                val colColor = getColumnIndexOrThrow(statement, "color")
                val colModified = getColumnIndexOrThrow(statement, "modified")
                val colPublishDate = getColumnIndexOrThrow(statement, "publishDate")
                val colName = getColumnIndexOrThrow(statement, "name")
                val colDescription = getColumnIndexOrThrow(statement, "description")
                val colUsedLanguage = getColumnIndexOrThrow(statement, "usedLanguage")
                val colDefaultLanguage = getColumnIndexOrThrow(statement, "defaultLanguage")
                val colPublished = getColumnIndexOrThrow(statement, "published")
                val colCategories = getColumnIndexOrThrow(statement, "categories")
                val colImageUrls = getColumnIndexOrThrow(statement, "imageUrls")
                val colVisibility = getColumnIndexOrThrow(statement, "visibility")
                val colMembershipStatus = getColumnIndexOrThrow(statement, "membershipStatus")
                val colCommunityIsPublic = getColumnIndexOrThrow(statement, "communityIsPublic")
                val colAppNavigation = getColumnIndexOrThrow(statement, "appNavigation")
                val colTopApps = getColumnIndexOrThrow(statement, "topApps")
                val colSubscribed = getColumnIndexOrThrow(statement, "subscribed")
                val colMemberCount = getColumnIndexOrThrow(statement, "memberCount")
                val colPermissions = getColumnIndexOrThrow(statement, "permissions")
                val colLocalType = getColumnIndexOrThrow(statement, "localType")

                val result = ArrayList<Community>()
                // A cursor with no rows skips the loop and gives an empty list, not null.
                while (cursor.moveToNext()) {
                    // id, typeName, displayNameInitials, displayName, color, name and visibility
                    // are read without an isNull check, so the mapping counts on these text
                    // columns holding values.
                    val communityId = statement.getText(colId)
                    val slug = if (cursor.isNull(colSlug)) null else statement.getText(colSlug)
                    val typeName = statement.getText(colTypeName)
                    // Nullable integer columns keep SQL NULL as Kotlin null instead of 0, so a
                    // missing timestamp stays distinct from a timestamp of 0.
                    val created = if (cursor.isNull(colCreated)) null else cursor.getLong(colCreated)
                    val displayNameInitials = statement.getText(colDisplayNameInitials)
                    val displayName = statement.getText(colDisplayName)
                    val color = statement.getText(colColor)
                    val modified = if (cursor.isNull(colModified)) null else cursor.getLong(colModified)
                    val publishDate = if (cursor.isNull(colPublishDate)) null else cursor.getLong(colPublishDate)
                    val name = statement.getText(colName)
                    val description = if (cursor.isNull(colDescription)) null else statement.getText(colDescription)
                    val usedLanguage = if (cursor.isNull(colUsedLanguage)) null else statement.getText(colUsedLanguage)
                    val defaultLanguage = if (cursor.isNull(colDefaultLanguage)) null else statement.getText(colDefaultLanguage)
                    // published has three states: NULL stays null, 0 gives false, any other value
                    // such as 1 or 5 gives true. toInt keeps only the low 32 bits before the
                    // comparison, so only those bits are tested.
                    val published = if (cursor.isNull(colPublished)) null else cursor.getLong(colPublished).toInt() != 0
                    
                    val categoriesStr = if (cursor.isNull(colCategories)) null else statement.getText(colCategories)
                    // The converters get the raw text, or null when the column is NULL, and decide
                    // the parsed value themselves.
                    val categories = dao.converters.parseCategories(categoriesStr)
                    
                    val imageUrlsStr = if (cursor.isNull(colImageUrls)) null else statement.getText(colImageUrls)
                    val imageUrls = dao.converters.parseImageUrls(imageUrlsStr)
                    
                    val visibility = statement.getText(colVisibility)
                    
                    val membershipStatusStr = if (cursor.isNull(colMembershipStatus)) null else statement.getText(colMembershipStatus)
                    // A null parse result throws IllegalStateException, which ends mapRows for the
                    // whole result, so rows already mapped are dropped along with the list.
                    val membershipStatus = Converters.parseMembershipStatus(membershipStatusStr)
                        ?: throw IllegalStateException("Expected NON-NULL 'com.quaranix.messenger.android.io.persistence.`data`.MembershipStatus', but it was NULL.")
                    
                    // Read without an isNull check and tested for non-zero: 1 gives true, 0 gives
                    // false.
                    val communityIsPublic = cursor.getLong(colCommunityIsPublic).toInt() != 0
                    
                    val appNavigationStr = if (cursor.isNull(colAppNavigation)) null else statement.getText(colAppNavigation)
                    val appNavigation = dao.converters.parseAppNavigation(appNavigationStr)
                    
                    val topAppsStr = if (cursor.isNull(colTopApps)) null else statement.getText(colTopApps)
                    val topApps = dao.converters.parseTopApps(topAppsStr)
                    
                    val subscribed = cursor.getLong(colSubscribed).toInt() != 0
                    // toInt keeps the low 32 bits, so a stored count above Int.MAX_VALUE wraps:
                    // 2147483648 becomes -2147483648.
                    val memberCount = cursor.getLong(colMemberCount).toInt()
                    
                    val permissionsStr = if (cursor.isNull(colPermissions)) null else statement.getText(colPermissions)
                    val permissions = dao.converters.parsePermissions(permissionsStr)
                    
                    val localTypeStr = if (cursor.isNull(colLocalType)) null else statement.getText(colLocalType)
                    // Treated like membershipStatus: a null parse result aborts the mapping with
                    // IllegalStateException.
                    val localType = Converters.parseLocalType(localTypeStr)
                        ?: throw IllegalStateException("Expected NON-NULL 'com.quaranix.messenger.android.io.persistence.`data`.CommunityLocalType', but it was NULL.")

                    // Named arguments tie each parsed value to its property, so the order of the
                    // reads above need not follow the constructor.
                    result.add(
                        Community(
                            id = communityId,
                            slug = slug,
                            typeName = typeName,
                            created = created,
                            displayNameInitials = displayNameInitials,
                            displayName = displayName,
                            color = color,
                            modified = modified,
                            publishDate = publishDate,
                            name = name,
                            description = description,
                            usedLanguage = usedLanguage,
                            defaultLanguage = defaultLanguage,
                            published = published,
                            categories = categories,
                            imageUrls = imageUrls,
                            visibility = visibility,
                            membershipStatus = membershipStatus,
                            communityIsPublic = communityIsPublic,
                            appNavigation = appNavigation,
                            topApps = topApps,
                            subscribed = subscribed,
                            memberCount = memberCount,
                            permissions = permissions,
                            localType = localType
                        )
                    )
                }
                // Each call returns a new list; the mapper keeps no rows between calls.
                return result
            }
            else -> {
                // converter is the same object as dao.converters, fetched once before the loop
                // instead of on each row.
                val converter = dao.converters
                val colId = getColumnIndexOrThrow(statement, "id")
                val colSlug = getColumnIndexOrThrow(statement, "slug")
                val colTypeName = getColumnIndexOrThrow(statement, "typeName")
                val colCreated = getColumnIndexOrThrow(statement, "created")
                val colDisplayNameInitials = getColumnIndexOrThrow(statement, "displayNameInitials")
                val colDisplayName = getColumnIndexOrThrow(statement, "displayName")
                val colColor = getColumnIndexOrThrow(statement, "color")
                val colModified = getColumnIndexOrThrow(statement, "modified")
                val colPublishDate = getColumnIndexOrThrow(statement, "publishDate")
                val colName = getColumnIndexOrThrow(statement, "name")
                val colDescription = getColumnIndexOrThrow(statement, "description")
                val colUsedLanguage = getColumnIndexOrThrow(statement, "usedLanguage")
                val colDefaultLanguage = getColumnIndexOrThrow(statement, "defaultLanguage")
                val colPublished = getColumnIndexOrThrow(statement, "published")
                val colCategories = getColumnIndexOrThrow(statement, "categories")
                val colImageUrls = getColumnIndexOrThrow(statement, "imageUrls")
                val colVisibility = getColumnIndexOrThrow(statement, "visibility")
                val colMembershipStatus = getColumnIndexOrThrow(statement, "membershipStatus")
                val colCommunityIsPublic = getColumnIndexOrThrow(statement, "communityIsPublic")
                val colAppNavigation = getColumnIndexOrThrow(statement, "appNavigation")
                val colTopApps = getColumnIndexOrThrow(statement, "topApps")
                val colSubscribed = getColumnIndexOrThrow(statement, "subscribed")
                val colMemberCount = getColumnIndexOrThrow(statement, "memberCount")
                val colPermissions = getColumnIndexOrThrow(statement, "permissions")
                val colLocalType = getColumnIndexOrThrow(statement, "localType")

                val resultList = ArrayList<Community>()
                // Same loop as branch 0; a cursor with no rows gives an empty list.
                while (cursor.moveToNext()) {
                    val communityId = statement.getText(colId)
                    val slug = if (cursor.isNull(colSlug)) null else statement.getText(colSlug)
                    val typeName = statement.getText(colTypeName)
                    val created = if (cursor.isNull(colCreated)) null else cursor.getLong(colCreated)
                    val displayNameInitials = statement.getText(colDisplayNameInitials)
                    val displayName = statement.getText(colDisplayName)
                    val color = statement.getText(colColor)
                    val modified = if (cursor.isNull(colModified)) null else cursor.getLong(colModified)
                    val publishDate = if (cursor.isNull(colPublishDate)) null else cursor.getLong(colPublishDate)
                    val name = statement.getText(colName)
                    val description = if (cursor.isNull(colDescription)) null else statement.getText(colDescription)
                    val usedLanguage = if (cursor.isNull(colUsedLanguage)) null else statement.getText(colUsedLanguage)
                    val defaultLanguage = if (cursor.isNull(colDefaultLanguage)) null else statement.getText(colDefaultLanguage)
                    // Same three-state rule as branch 0: NULL gives null, 0 gives false, any other
                    // value gives true.
                    val published = if (cursor.isNull(colPublished)) null else cursor.getLong(colPublished).toInt() != 0
                    
                    val categoriesStr = if (cursor.isNull(colCategories)) null else statement.getText(colCategories)
                    val categories = converter.parseCategories(categoriesStr)
                    
                    val imageUrlsStr = if (cursor.isNull(colImageUrls)) null else statement.getText(colImageUrls)
                    val imageUrls = converter.parseImageUrls(imageUrlsStr)
                    
                    val visibility = statement.getText(colVisibility)
                    
                    val membershipStatusStr = if (cursor.isNull(colMembershipStatus)) null else statement.getText(colMembershipStatus)
                    // As in branch 0, a null membership status aborts the whole mapping with
                    // IllegalStateException.
                    val membershipStatus = Converters.parseMembershipStatus(membershipStatusStr)
                        ?: throw IllegalStateException("Expected NON-NULL 'com.quaranix.messenger.android.io.persistence.`data`.MembershipStatus', but it was NULL.")
                    
                    val communityIsPublic = cursor.getLong(colCommunityIsPublic).toInt() != 0
                    
                    val appNavigationStr = if (cursor.isNull(colAppNavigation)) null else statement.getText(colAppNavigation)
                    val appNavigation = converter.parseAppNavigation(appNavigationStr)
                    
                    val topAppsStr = if (cursor.isNull(colTopApps)) null else statement.getText(colTopApps)
                    val topApps = converter.parseTopApps(topAppsStr)
                    
                    val subscribed = cursor.getLong(colSubscribed).toInt() != 0
                    // Wraps the same way as in branch 0 for values outside the Int range.
                    val memberCount = cursor.getLong(colMemberCount).toInt()
                    
                    val permissionsStr = if (cursor.isNull(colPermissions)) null else statement.getText(colPermissions)
                    val permissions = converter.parsePermissions(permissionsStr)
                    
                    val localTypeStr = if (cursor.isNull(colLocalType)) null else statement.getText(colLocalType)
                    // A null local type likewise throws and drops the rows mapped so far.
                    val localType = Converters.parseLocalType(localTypeStr)
                        ?: throw IllegalStateException("Expected NON-NULL 'com.quaranix.messenger.android.io.persistence.`data`.CommunityLocalType', but it was NULL.")

                    resultList.add(
                        Community(
                            id = communityId,
                            slug = slug,
                            typeName = typeName,
                            created = created,
                            displayNameInitials = displayNameInitials,
                            displayName = displayName,
                            color = color,
                            modified = modified,
                            publishDate = publishDate,
                            name = name,
                            description = description,
                            usedLanguage = usedLanguage,
                            defaultLanguage = defaultLanguage,
                            published = published,
                            categories = categories,
                            imageUrls = imageUrls,
                            visibility = visibility,
                            membershipStatus = membershipStatus,
                            communityIsPublic = communityIsPublic,
                            appNavigation = appNavigation,
                            topApps = topApps,
                            subscribed = subscribed,
                            memberCount = memberCount,
                            permissions = permissions,
                            localType = localType
                        )
                    )
                }
                // Rows are added in cursor order, so the ORDER BY of the paged queries carries
                // through to the list.
                return resultList
            }
        }
    }
}
