/*
 * Reads at most one row of the page table into a PageEntity, or yields null when nothing matches.
 * PageDao2 builds it with a kind and a lookup text, then hands it to Room's createFlow or
 * performBlocking, which call invoke with an open connection. Each branch prepares a statement,
 * binds the text, resolves every column index by name, steps once and maps the row. The statement
 * is closed in a finally block. Columns that hold structured values are turned into objects by the
 * owner's entityCache or by the Converters companion.
 */
package app.persistence.dao

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.data.PageEntity
import app.persistence.Converters
import com.quaranix.messenger.android.io.persistence.data.Page.Companion.PageLocalType

// Kind 0 looks a page up by id or slug; any other kind looks it up by id only.
class PageByIdOrSlugQuery(
    private val pageIdOrSlug: String,
    private val owner: PageDao2,
    private val kind: Int,
) : (SQLiteConnection) -> PageEntity? {
    /**
     * Both branches map a row in the same way, so adding or renaming a PageEntity column has to be
     * done in both mappings.
     */
    override fun invoke(connection: SQLiteConnection): PageEntity? = when (kind) {
        0 -> {
            // The same text fills both placeholders, so "news" returns a row whose id is "news" or
            // whose slug is "news". No COLLATE is given, so SQLite's default binary comparison
            // applies and letter case must match exactly.
            val statement = connection.prepare("SELECT * FROM page WHERE id = ? OR slug = ?")
            try {
                statement.bindText(1, pageIdOrSlug)
                statement.bindText(2, pageIdOrSlug)
                // Indexes are looked up by name after prepare, so the column order of the table
                // does not matter. If a column is missing from the result, the lookup throws
                // before any row is read, and the finally block still closes the statement.
                val pageQueryColumnId = getColumnIndexOrThrow(statement, "id")
                val pageQueryColumnSlug = getColumnIndexOrThrow(statement, "slug")
                val pageQueryColumnTypeName = getColumnIndexOrThrow(statement, "typeName")
                val pageQueryColumnCreated = getColumnIndexOrThrow(statement, "created")
                val pageQueryColumnDisplayNameInitials = getColumnIndexOrThrow(statement, "displayNameInitials")
                val pageQueryColumnDisplayName = getColumnIndexOrThrow(statement, "displayName")
                val pageQueryColumnColor = getColumnIndexOrThrow(statement, "color")
                val pageQueryColumnModified = getColumnIndexOrThrow(statement, "modified")
                val pageQueryColumnPublishDate = getColumnIndexOrThrow(statement, "publishDate")
                val pageQueryColumnName = getColumnIndexOrThrow(statement, "name")
                val pageQueryColumnDescription = getColumnIndexOrThrow(statement, "description")
                val pageQueryColumnUsedLanguage = getColumnIndexOrThrow(statement, "usedLanguage")
                val pageQueryColumnDefaultLanguage = getColumnIndexOrThrow(statement, "defaultLanguage")
                // published is stored as an integer and may be NULL, so it maps to a nullable
                // Boolean, unlike the three non-null flags further down.
                val pageQueryColumnPublished = getColumnIndexOrThrow(statement, "published")
                // categories, imageUrls, appNavigation, topApps and permissions hold text that the
                // owner's entityCache turns into objects, and it receives null when the column is
                // NULL. adminIds goes through the Converters companion instead of the owner's
                // instance.
                val pageQueryColumnCategories = getColumnIndexOrThrow(statement, "categories")
                val pageQueryColumnImageUrls = getColumnIndexOrThrow(statement, "imageUrls")
                val pageQueryColumnVisibility = getColumnIndexOrThrow(statement, "visibility")
                val pageQueryColumnAutoSubscribeType = getColumnIndexOrThrow(statement, "autoSubscribeType")
                val pageQueryColumnUserSubscriptionsCount = getColumnIndexOrThrow(statement, "userSubscriptionsCount")
                // pageIsPublic, subscribed and autoSubscribe are read as integers with no isNull
                // check, because their entity fields are non-null Booleans.
                val pageQueryColumnPageIsPublic = getColumnIndexOrThrow(statement, "pageIsPublic")
                val pageQueryColumnAppNavigation = getColumnIndexOrThrow(statement, "appNavigation")
                val pageQueryColumnTopApps = getColumnIndexOrThrow(statement, "topApps")
                val pageQueryColumnSubscribed = getColumnIndexOrThrow(statement, "subscribed")
                val pageQueryColumnAutoSubscribe = getColumnIndexOrThrow(statement, "autoSubscribe")
                val pageQueryColumnAdminIds = getColumnIndexOrThrow(statement, "adminIds")
                val pageQueryColumnPermissions = getColumnIndexOrThrow(statement, "permissions")
                // localType is read as text and matched to an enum constant by its name when the
                // entity is built.
                val pageQueryColumnLocalType = getColumnIndexOrThrow(statement, "localType")
                // step returns false when no row matched, which makes the result null; the
                // id-or-slug flow of PageDao2 emits that null. Only the first row the statement
                // yields is mapped, and any further match is ignored.
                if (statement.step()) {
                    // Nullable columns are checked with isNull and give null. id, typeName,
                    // displayNameInitials, color and visibility are read directly as text. An
                    // integer flag becomes true for any non-zero value, so 2 reads as true.
                    // localType falls back to PageLocalType.ALL both when the column is NULL and
                    // when its text names no constant: "OLD" makes valueOf throw, and the catch
                    // turns that into ALL.
                    PageEntity(
                            id = statement.getText(pageQueryColumnId),
                            slug = if (statement.isNull(pageQueryColumnSlug)) { null } else { statement.getText(pageQueryColumnSlug) },
                            typeName = statement.getText(pageQueryColumnTypeName),
                            created = if (statement.isNull(pageQueryColumnCreated)) { null } else { statement.getLong(pageQueryColumnCreated) },
                            displayNameInitials = statement.getText(pageQueryColumnDisplayNameInitials),
                            displayName = if (statement.isNull(pageQueryColumnDisplayName)) { null } else { statement.getText(pageQueryColumnDisplayName) },
                            color = statement.getText(pageQueryColumnColor),
                            modified = if (statement.isNull(pageQueryColumnModified)) { null } else { statement.getLong(pageQueryColumnModified) },
                            publishDate = if (statement.isNull(pageQueryColumnPublishDate)) { null } else { statement.getLong(pageQueryColumnPublishDate) },
                            name = if (statement.isNull(pageQueryColumnName)) { null } else { statement.getText(pageQueryColumnName) },
                            description = if (statement.isNull(pageQueryColumnDescription)) { null } else { statement.getText(pageQueryColumnDescription) },
                            usedLanguage = if (statement.isNull(pageQueryColumnUsedLanguage)) { null } else { statement.getText(pageQueryColumnUsedLanguage) },
                            defaultLanguage = if (statement.isNull(pageQueryColumnDefaultLanguage)) { null } else { statement.getText(pageQueryColumnDefaultLanguage) },
                            published = if (statement.isNull(pageQueryColumnPublished)) { null } else { statement.getLong(pageQueryColumnPublished).toInt() != 0 },
                            categories = owner.entityCache.fromCategories(if (statement.isNull(pageQueryColumnCategories)) { null } else { statement.getText(pageQueryColumnCategories) }),
                            imageUrls = owner.entityCache.toImageUrls(if (statement.isNull(pageQueryColumnImageUrls)) { null } else { statement.getText(pageQueryColumnImageUrls) }),
                            visibility = statement.getText(pageQueryColumnVisibility),
                            autoSubscribeType = if (statement.isNull(pageQueryColumnAutoSubscribeType)) { null } else { statement.getText(pageQueryColumnAutoSubscribeType) },
                            userSubscriptionsCount = if (statement.isNull(pageQueryColumnUserSubscriptionsCount)) { null } else { statement.getLong(pageQueryColumnUserSubscriptionsCount) },
                            pageIsPublic = statement.getLong(pageQueryColumnPageIsPublic).toInt() != 0,
                            appNavigation = owner.entityCache.toAppNavigation(if (statement.isNull(pageQueryColumnAppNavigation)) { null } else { statement.getText(pageQueryColumnAppNavigation) }),
                            topApps = owner.entityCache.toTopApps(if (statement.isNull(pageQueryColumnTopApps)) { null } else { statement.getText(pageQueryColumnTopApps) }),
                            subscribed = statement.getLong(pageQueryColumnSubscribed).toInt() != 0,
                            autoSubscribe = statement.getLong(pageQueryColumnAutoSubscribe).toInt() != 0,
                            adminIds = Converters.toAdminIds(if (statement.isNull(pageQueryColumnAdminIds)) { null } else { statement.getText(pageQueryColumnAdminIds) }),
                            permissions = owner.entityCache.toPermissions(if (statement.isNull(pageQueryColumnPermissions)) { null } else { statement.getText(pageQueryColumnPermissions) }),
                            localType = (if (statement.isNull(pageQueryColumnLocalType)) { null } else { statement.getText(pageQueryColumnLocalType) })?.let { try { PageLocalType.valueOf(it) } catch (_: Exception) { PageLocalType.ALL } } ?: PageLocalType.ALL ?: error("Expected NON-NULL 'com.quaranix.messenger.android.io.persistence.`data`.Page.Companion.PageLocalType', but it was NULL.")
                        )
                } else { null }
            } finally {
                // Closing here releases the statement whether a row was mapped, no row was found,
                // or a converter or column lookup threw; the exception still reaches the caller.
                statement.close()
            }
        }
        else -> {
            // Matches on id only, so a slug passed to this branch finds nothing. PageDao2 uses
            // this branch with kind 1 for observeById and getById.
            val statement = connection.prepare("SELECT * FROM page WHERE id = ?")
            try {
                // There is a single placeholder, and the lookup text goes into it unchanged.
                statement.bindText(1, pageIdOrSlug)
                // Uses the same name-based index lookup as the id-or-slug branch and throws in the
                // same way if the page table lacks any of these columns.
                val pageQueryColumnId = getColumnIndexOrThrow(statement, "id")
                val pageQueryColumnSlug = getColumnIndexOrThrow(statement, "slug")
                val pageQueryColumnTypeName = getColumnIndexOrThrow(statement, "typeName")
                val pageQueryColumnCreated = getColumnIndexOrThrow(statement, "created")
                val pageQueryColumnDisplayNameInitials = getColumnIndexOrThrow(statement, "displayNameInitials")
                val pageQueryColumnDisplayName = getColumnIndexOrThrow(statement, "displayName")
                val pageQueryColumnColor = getColumnIndexOrThrow(statement, "color")
                val pageQueryColumnModified = getColumnIndexOrThrow(statement, "modified")
                val pageQueryColumnPublishDate = getColumnIndexOrThrow(statement, "publishDate")
                val pageQueryColumnName = getColumnIndexOrThrow(statement, "name")
                val pageQueryColumnDescription = getColumnIndexOrThrow(statement, "description")
                val pageQueryColumnUsedLanguage = getColumnIndexOrThrow(statement, "usedLanguage")
                val pageQueryColumnDefaultLanguage = getColumnIndexOrThrow(statement, "defaultLanguage")
                // As in the other branch, published keeps NULL as null rather than reading it as
                // false.
                val pageQueryColumnPublished = getColumnIndexOrThrow(statement, "published")
                // These converter calls must stay the same as those in the kind 0 branch, or the
                // two lookups would return differently built pages for the same row.
                val pageQueryColumnCategories = getColumnIndexOrThrow(statement, "categories")
                val pageQueryColumnImageUrls = getColumnIndexOrThrow(statement, "imageUrls")
                val pageQueryColumnVisibility = getColumnIndexOrThrow(statement, "visibility")
                val pageQueryColumnAutoSubscribeType = getColumnIndexOrThrow(statement, "autoSubscribeType")
                val pageQueryColumnUserSubscriptionsCount = getColumnIndexOrThrow(statement, "userSubscriptionsCount")
                val pageQueryColumnPageIsPublic = getColumnIndexOrThrow(statement, "pageIsPublic")
                val pageQueryColumnAppNavigation = getColumnIndexOrThrow(statement, "appNavigation")
                val pageQueryColumnTopApps = getColumnIndexOrThrow(statement, "topApps")
                val pageQueryColumnSubscribed = getColumnIndexOrThrow(statement, "subscribed")
                val pageQueryColumnAutoSubscribe = getColumnIndexOrThrow(statement, "autoSubscribe")
                val pageQueryColumnAdminIds = getColumnIndexOrThrow(statement, "adminIds")
                val pageQueryColumnPermissions = getColumnIndexOrThrow(statement, "permissions")
                val pageQueryColumnLocalType = getColumnIndexOrThrow(statement, "localType")
                // Without a row the result is null; getById returns it as it is, and observeById
                // emits it.
                if (statement.step()) {
                    // Builds the entity exactly as the kind 0 branch does, including the fallback
                    // of unknown or NULL localType to PageLocalType.ALL.
                    PageEntity(
                            id = statement.getText(pageQueryColumnId),
                            slug = if (statement.isNull(pageQueryColumnSlug)) { null } else { statement.getText(pageQueryColumnSlug) },
                            typeName = statement.getText(pageQueryColumnTypeName),
                            created = if (statement.isNull(pageQueryColumnCreated)) { null } else { statement.getLong(pageQueryColumnCreated) },
                            displayNameInitials = statement.getText(pageQueryColumnDisplayNameInitials),
                            displayName = if (statement.isNull(pageQueryColumnDisplayName)) { null } else { statement.getText(pageQueryColumnDisplayName) },
                            color = statement.getText(pageQueryColumnColor),
                            modified = if (statement.isNull(pageQueryColumnModified)) { null } else { statement.getLong(pageQueryColumnModified) },
                            publishDate = if (statement.isNull(pageQueryColumnPublishDate)) { null } else { statement.getLong(pageQueryColumnPublishDate) },
                            name = if (statement.isNull(pageQueryColumnName)) { null } else { statement.getText(pageQueryColumnName) },
                            description = if (statement.isNull(pageQueryColumnDescription)) { null } else { statement.getText(pageQueryColumnDescription) },
                            usedLanguage = if (statement.isNull(pageQueryColumnUsedLanguage)) { null } else { statement.getText(pageQueryColumnUsedLanguage) },
                            defaultLanguage = if (statement.isNull(pageQueryColumnDefaultLanguage)) { null } else { statement.getText(pageQueryColumnDefaultLanguage) },
                            published = if (statement.isNull(pageQueryColumnPublished)) { null } else { statement.getLong(pageQueryColumnPublished).toInt() != 0 },
                            categories = owner.entityCache.fromCategories(if (statement.isNull(pageQueryColumnCategories)) { null } else { statement.getText(pageQueryColumnCategories) }),
                            imageUrls = owner.entityCache.toImageUrls(if (statement.isNull(pageQueryColumnImageUrls)) { null } else { statement.getText(pageQueryColumnImageUrls) }),
                            visibility = statement.getText(pageQueryColumnVisibility),
                            autoSubscribeType = if (statement.isNull(pageQueryColumnAutoSubscribeType)) { null } else { statement.getText(pageQueryColumnAutoSubscribeType) },
                            userSubscriptionsCount = if (statement.isNull(pageQueryColumnUserSubscriptionsCount)) { null } else { statement.getLong(pageQueryColumnUserSubscriptionsCount) },
                            pageIsPublic = statement.getLong(pageQueryColumnPageIsPublic).toInt() != 0,
                            appNavigation = owner.entityCache.toAppNavigation(if (statement.isNull(pageQueryColumnAppNavigation)) { null } else { statement.getText(pageQueryColumnAppNavigation) }),
                            topApps = owner.entityCache.toTopApps(if (statement.isNull(pageQueryColumnTopApps)) { null } else { statement.getText(pageQueryColumnTopApps) }),
                            subscribed = statement.getLong(pageQueryColumnSubscribed).toInt() != 0,
                            autoSubscribe = statement.getLong(pageQueryColumnAutoSubscribe).toInt() != 0,
                            adminIds = Converters.toAdminIds(if (statement.isNull(pageQueryColumnAdminIds)) { null } else { statement.getText(pageQueryColumnAdminIds) }),
                            permissions = owner.entityCache.toPermissions(if (statement.isNull(pageQueryColumnPermissions)) { null } else { statement.getText(pageQueryColumnPermissions) }),
                            localType = (if (statement.isNull(pageQueryColumnLocalType)) { null } else { statement.getText(pageQueryColumnLocalType) })?.let { try { PageLocalType.valueOf(it) } catch (_: Exception) { PageLocalType.ALL } } ?: PageLocalType.ALL ?: error("Expected NON-NULL 'com.quaranix.messenger.android.io.persistence.`data`.Page.Companion.PageLocalType', but it was NULL.")
                        )
                } else { null }
            } finally {
                // Closing in finally instead of with use leaves the try's value as the value of
                // the if expression above, because a finally block does not change what try
                // returns.
                statement.close()
            }
        }
    }
}
