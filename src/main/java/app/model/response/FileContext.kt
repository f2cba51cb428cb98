package app.model.response

/**
 * Where a file or wiki search hit lives (FileItem.context, WikiArticleItem.context); it carries no fields that the app reads.
 */
@kotlinx.serialization.Serializable
class FileContext
