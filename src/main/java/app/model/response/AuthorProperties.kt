package app.model.response

import kotlinx.serialization.KSerializer

/**
 * Profile properties of an author; it carries no fields that the app reads.
 */
@kotlinx.serialization.Serializable
class AuthorProperties {
    companion object {
        @JvmField
        val EMPTY = AuthorProperties()

        fun serializer(): KSerializer<AuthorProperties> = AuthorPropertiesSerializer
    }
}
