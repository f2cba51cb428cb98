/*
 * Builds the notification settings tree from server data. Each load fetches the settings and keeps
 * only the PUSH channel state per group name. It then walks the fixed category table and attaches
 * that state to each listed group, adding subtitle keys where flagged. Categories left with no
 * matched groups are dropped, and the rest are bucketed under parent category keys.
 */
package app.notification.settings

class NotificationGroupProvider(
    val notificationSettingsRepository: SettingsStorage,
) {

    private val parentCategoryByName = mapOf(
        "settings_notification_category_popular" to "settings_notification_category_popular",
        "settings_notification_category_interactions" to "settings_notification_parent_category_others",
        "settings_notification_category_apps" to "settings_notification_parent_category_others",
        "settings_notification_category_communities" to "settings_notification_parent_category_others",
        "settings_notification_category_events" to "settings_notification_parent_category_others",
        "settings_notification_category_others" to "settings_notification_parent_category_others",
    )

    /**
     * The insertion order of this map sets the order of categories in the result. A group may sit
     * in several categories, such as user-mention in popular and interactions.
     */
    private val groupsByCategory = mapOf(
        "settings_notification_category_popular" to listOf(
            GroupInfo("workspace-invited", false),
            GroupInfo("event-invited", false),
            GroupInfo("user-mention", false),
            GroupInfo("new-comment", false),
            GroupInfo("user-praised", false),
        ),
        "settings_notification_category_interactions" to listOf(
            GroupInfo("user-mention", false),
            GroupInfo("new-comment", false),
            GroupInfo("user-praised", false),
        ),
        "settings_notification_category_apps" to listOf(
            GroupInfo("forum-thread", false),
            GroupInfo("task", true),
        ),
        "settings_notification_category_communities" to listOf(
            GroupInfo("workspace-invited", false),
            GroupInfo("workspace-invited-reminder", false),
            GroupInfo("workspace-approved", true),
            GroupInfo("workspace-requested", true),
            GroupInfo("workspace-joined", true),
            GroupInfo("workspace-rejected", true),
            GroupInfo("workspace-removed", true),
        ),
        "settings_notification_category_events" to listOf(
            GroupInfo("event-updated", false),
            GroupInfo("event-invited", false),
            GroupInfo("event-cancelled", true),
            GroupInfo("event-fully-booked", true),
            GroupInfo("event-attending", true),
            GroupInfo("event-maybe-attending", true),
            GroupInfo("event-not-attending", true),
        ),
        "settings_notification_category_others" to listOf(
            GroupInfo("user-follow", true),
            GroupInfo("file-created", true),
        ),
    )

    suspend fun loadNotificationGroups(): List<NotificationGroup> {
        // Fetched on every call; nothing is cached here.
        val notificationSettings = notificationSettingsRepository.api.getNotificationSettings()
        // Only the push channel settings are taken into account
        val notificationGroupsByName = notificationSettings.flatMap { notificationSettingsResponse ->
            notificationSettingsResponse.notificationChannelSettingResponseBody.filter {
                // Groups with no PUSH entry yield nothing and are later skipped. If one group has
                // several PUSH entries, associateBy keeps the last.
                it.channelName == "PUSH"
            }.map { notificationChannelSettingResponse ->
                val enabled = notificationChannelSettingResponse.notificationActive

                // The subtitle is left unset here because it depends on the category table, not
                // the server.
                NotificationGroupEntry(
                    groupName = notificationSettingsResponse.groupName,
                    enabled = enabled,
                    subtitleKey = null,
                )
            }
        }.associateBy { it.groupName }

        val categories = groupsByCategory.map { categoryGroupEntry ->
            val categoryName = categoryGroupEntry.key
            // Table groups the server did not return are dropped, and server groups absent from
            // the table are ignored.
            val groups = categoryGroupEntry.value.mapNotNull { groupInfo ->
                val group = notificationGroupsByName[groupInfo.groupName]

                // For example, event-fully-booked with showSubtitle true gets
                // settings_notification_group_event_fully_booked_subtitle.
                group?.copy(
                    subtitleKey = if (groupInfo.showSubtitle) {
                        "settings_notification_group_${group.groupName.replace("-", "_")}_subtitle"
                    } else {
                        null
                    }
                )
            }

            // Skips categories whose groups all went unmatched, so no empty category is returned.
            if (groups.isEmpty()) {
                return@map null
            }

            CategoryGroup(
                name = categoryName,
                groups = groups,
            )
        }.filterNotNull()

        // groupBy keeps first-seen order, so the popular parent comes before others because
        // popular is first in groupsByCategory.
        return categories.groupBy { category ->
            parentCategoryByName[category.name] ?: "settings_notification_parent_category_others"
        }.map { (parentCategoryName, categories) ->
            NotificationGroup(
                name = parentCategoryName,
                categoryGroups = categories
            )
        }
    }

}
