package app.model.response

/**
 * A permission group of a workspace search hit (WorkspaceItem.members); it carries no fields that the app reads.
 */
@kotlinx.serialization.Serializable
class SearchDataPermissionGroup
