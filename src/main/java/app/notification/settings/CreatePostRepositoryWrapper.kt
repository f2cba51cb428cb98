/*
 * Holds a LocalStorage reference in one read-only property; no behavior.
 */
package app.notification.settings

class CreatePostRepositoryWrapper(val createPostRepository: LocalStorage)
