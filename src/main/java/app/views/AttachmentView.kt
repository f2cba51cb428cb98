/*
 * A FrameLayout with one AttachmentDocs child. The child is given two managers from the
 * application's dependency graph when it is created, and setAttachment binds it to an attachment.
 */
package app.views

import android.content.Context
import android.widget.FrameLayout
import app.channel2.AvatarClickListener
import app.data.Attachment2
import app.di.AppComponent
import app.images.ContactImageLoader
import app.websocket.AttachmentManager
import com.quaranix.messenger.android.CoyoApplication
import com.quaranix.messenger.android.views.AttachmentDocs

/**
 * The content of a chat message's file row: the file as [AttachmentDocs] shows it (its name, size and type, and its
 * transfer: a tap downloads it, cancels its download or opens it), its fields filled from the app graph.
 */
class AttachmentView(context: Context, onAvatarClicked: AvatarClickListener, imageLoader: ContactImageLoader) : FrameLayout(context) {
    val docs = AttachmentDocs(context, null).apply {
        // The application context must be a CoyoApplication whose generated component is an
        // AppComponent; otherwise these casts throw ClassCastException.
        val component = (context.applicationContext as CoyoApplication).generatedComponent() as AppComponent
        fileTransferManager = component.fileTransferManager.get() as AttachmentManager
        fileSharingManager = component.createMimeFileHelper()
    }

    /**
     * init runs after the docs initializer, so docs already has both managers when it is added.
     */
    init {
        addView(docs)
    }

    /**
     * This delegates to the child view; the wrapper keeps no attachment state of its own.
     */
    fun setAttachment(attachment: Attachment2) = docs.bindAttachment(attachment)
}
