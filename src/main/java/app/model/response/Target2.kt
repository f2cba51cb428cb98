/*
 * Stands for a link target with no fields. EMPTY is one shared instance for callers that need a
 * placeholder.
 */
package app.model.response

import kotlinx.serialization.KSerializer

/**
 * The link target of an author's profile; it carries no fields that the app reads.
 */
@kotlinx.serialization.Serializable(with = Target2Serializer::class)
class Target2 {
    companion object {
        @JvmField
        val EMPTY = Target2()

    }
}
