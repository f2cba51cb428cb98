/*
 * An edit text that tells the keyboard it accepts PNG, GIF, JPEG and WebP images and passes any
 * committed image to commitContentListener. The listener is looked up only when the keyboard
 * commits content, so it must be set before then.
 */
package com.quaranix.messenger.android.views

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.inputmethod.InputConnectionCompat

/*
 * An edit text view which accepts image content (PNG, GIF, JPEG, WebP)
 * committed by the keyboard and hands it to the commitContent listener.
 */
class EditTextWithCommitContent : AppCompatEditText {
    lateinit var commitContentListener: InputConnectionCompat.OnCommitContentListener
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs)

    override fun onCreateInputConnection(editorInfo: EditorInfo): InputConnection? {
        val ic = super.onCreateInputConnection(editorInfo)!!
        val mimeTypes = arrayOf("image/png", "image/gif", "image/jpeg", "image/webp")
        // Keyboards read these MIME types from the EditorInfo to decide which images they may
        // commit here.
        editorInfo.contentMimeTypes = mimeTypes
        val callback = InputConnectionCompat.OnCommitContentListener { inputContentInfo, flags, opts ->
            commitContentListener.onCommitContent(inputContentInfo, flags, opts)
        }
        // The wrapper catches the keyboard's commitContent calls and sends them to the callback,
        // passing other calls to the base connection.
        val icWrapper = InputConnectionCompat.createWrapper(ic, editorInfo, callback)
        return icWrapper
    }
}
