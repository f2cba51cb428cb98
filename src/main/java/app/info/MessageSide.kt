package app.info

/** Where a chat message sits: the others' on the left, the user's own on the right. */
enum class MessageSide { LEFT, RIGHT }
