/*
 * Gives AuthorPropertiesSerializer a field-less target type, and offers EMPTY as one instance to
 * reuse wherever properties are needed.
 */
package app.model.response

import kotlinx.serialization.KSerializer

/**
 * Profile properties of an author; it carries no fields that the app reads.
 */
@kotlinx.serialization.Serializable(with = AuthorPropertiesSerializer::class)
class AuthorProperties {
    companion object {
        @JvmField
        val EMPTY = AuthorProperties()

    }
}
