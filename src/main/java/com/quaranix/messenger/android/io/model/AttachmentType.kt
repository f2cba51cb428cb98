/*
 * Fixed set of attachment content kinds; _7Z starts with an underscore because a Kotlin name
 * cannot begin with a digit.
 */
package com.quaranix.messenger.android.io.model

/**
 * Kind of an attachment's content, which picks its icon; stored by name in the attachment table.
 */
enum class AttachmentType {
    IMAGE,
    VIDEO,
    AUDIO,
    VOICE_MESSAGE,
    DOCUMENT,
    SHEET,
    PRESENTATION,
    PDF,
    ZIP,
    RAR,
    _7Z,
    TAR_GZ,
    MARKDOWN_DOCUMENT,
    RICH_TEXT,
    TXT_DOCUMENT
}
