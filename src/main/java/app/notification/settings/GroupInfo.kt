/*
 * Pairs a group name with a flag for showing its subtitle.
 */
package app.notification.settings

data class GroupInfo(val groupName: String, val showSubtitle: Boolean)
