/*
 * Renders one row of a lazy list for two upload screens, chosen by kind. Kind 0 forwards each
 * Attachment to AttachmentItems.AttachmentItem, with an image loader and a URL resolver taken from
 * provider functions. Any other kind lays out a FileUpload directly: an outer box holds a column
 * with a preview (a video frame, the image itself, or a file-type icon plus name), followed by an
 * upload progress indicator and a remove button tied to the TimelineCreateViewModel. Every branch
 * opens a replace group with its own key and closes it on the same path, so switching branches
 * replaces slots rather than mixing them.
 */
package app.ui.compose

import androidx.compose.ui.materialize
import B6.ClickActionLambda
import C8.WebUrlResolver
import J0.H1_2
import J0.e3_2
import Z6.UploadViewModel
import Z7.FileTypeResources
import android.content.Context
import b5.AttachmentItems
import com.quaranix.messenger.android.io.model.UploadState
import f1.F_2
import app.form2.TimelineCreateViewModel
import app.form2.VideoFrameFactory
import app.data.Attachment
import app.data.FileUpload
import kotlin.jvm.internal.Lambda
import app.ui.style.TextStyles

/**
 * Field use depends on kind. For kind 0, first and second are providers and third is a
 * two-argument callback. Otherwise, first is the view model, second is the Android Context for the
 * video request, and third is the coil ImageLoader.
 */
class UploadItemLambda(
    val items: List<*>,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int
) : Lambda<Any?>(4), (Any?, Any?, Any?, Any?) -> Any? {

    override fun invoke(scope: Any?, index: Any?, composer: Any?, changed: Any?): Any? {
        when (kind) {
            0 -> {
                val itemScope = scope as androidx.compose.foundation.lazy.LazyItemScope
                val position = (index as Number).toInt()
                val currentComposer = composer as androidx.compose.runtime.Composer
                val changedFlags = (changed as Number).toInt()
                var dirty: Int
                if ((changedFlags and 6) == 0) {
                    dirty = changedFlags or (if (currentComposer.changed(itemScope)) 4 else 2)
                } else {
                    dirty = changedFlags
                }
                if ((changedFlags and 0x30) == 0) {
                    dirty = dirty or (if (currentComposer.changed(position)) 32 else 16)
                }
                // Uses the same skip rule as the other list rows: caller flags 128 with an
                // unchanged scope and index give 146, and the item is skipped while the composer
                // is skipping.
                if ((dirty and 0x93) != 146 || !currentComposer.skipping) {
                    val attachment = items[position] as Attachment
                    currentComposer.startReplaceGroup(-351190258)
                    // Passes dirty and 0x70, the index's change bits, without shifting them,
                    // because position is AttachmentItem's second argument and so already owns
                    // bits 4 to 6.
                    AttachmentItems.AttachmentItem(
                        attachment,
                        position,
                        (first as () -> Any?).invoke() as coil.ImageLoader,
                        (second as () -> Any?).invoke() as WebUrlResolver,
                        third as Function2<Any?, Any?, Any?>,
                        currentComposer,
                        dirty and 0x70
                    )
                    currentComposer.endReplaceGroup()
                } else {
                    // Skipping keeps the content emitted earlier for this index.
                    currentComposer.skipToGroupEnd()
                }
                return Unit
            }

            else -> {
                val itemScope = scope as androidx.compose.foundation.lazy.LazyItemScope
                val position = (index as Number).toInt()
                val currentComposer = composer as androidx.compose.runtime.Composer
                val changedFlags = (changed as Number).toInt()
                // The view model must be a TimelineCreateViewModel, which is assignable to
                // UploadViewModel. The cast runs before the skip check, so it is evaluated even
                // for skipped rows.
                val viewModel: UploadViewModel = first as TimelineCreateViewModel
                var dirty: Int
                if ((changedFlags and 6) == 0) {
                    dirty = changedFlags or (if (currentComposer.changed(itemScope)) 4 else 2)
                } else {
                    dirty = changedFlags
                }
                if ((changedFlags and 0x30) == 0) {
                    dirty = dirty or (if (currentComposer.changed(position)) 32 else 16)
                }
                if ((dirty and 0x93) != 146 || !currentComposer.skipping) {
                    val upload = items[position] as FileUpload
                    currentComposer.startReplaceGroup(643383249)
                    val mimeType = upload.mimeType
                    // A null MIME type counts as neither image nor video, so such uploads take the
                    // file-icon path.
                    val isImage = if (mimeType != null) {
                        mimeType.startsWith("image/")
                    } else {
                        false
                    }
                    val fileName = upload.fileName
                    var model: Any? = upload.data
                    // Images and videos get a full-size preview, other files an icon with their name
                    val isMedia: Boolean
                    // isMedia picks the layout. It is true for image/ and video/ types, which get
                    // a 96 preview and no name label; false gives a 48 icon followed by the file
                    // name.
                    if (!isImage) {
                        val isVideo = if (mimeType != null) {
                            mimeType.startsWith("video/")
                        } else {
                            false
                        }
                        isMedia = isVideo
                    } else {
                        isMedia = true
                    }
                    // The same value sets the outer box size and the media preview size.
                    val previewSize = 96f
                    val modifier = androidx.compose.ui.Modifier
                    val sizeModifier = androidx.compose.foundation.layout.c_2.g(modifier, previewSize)
                    val cornerRadius = 8f
                    // The background colour is read from a colour resource through the composer.
                    // The corner value 8 is passed again later to the remove button's modifier.
                    val boxModifier = androidx.compose.foundation.a.b(
                        k5.f_2.n(sizeModifier, D0.g_2.b(cornerRadius)),
                        gd.a.i(2131100538, currentComposer),
                        F_2.a_2
                    )
                    val alignment = Y0.d_2.K
                    val boxPolicy = x0.p_2.d(alignment, false)
                    val boxHash = currentComposer.compoundKeyHash
                    val boxLocals = currentComposer.currentCompositionLocalMap
                    val boxMaterialized = currentComposer.materialize(boxModifier)
                    val nodeConstructor = androidx.compose.ui.node.ComposeUiNode.Constructor
                    // Emits the outer layout node: a new node is created only while inserting, and
                    // otherwise the existing one is reused. The Updater calls then set its measure
                    // policy, composition locals, key hash and modifier, which requires the node
                    // to exist first. This node stays open until the final endNode, so the column,
                    // the progress indicator and the remove button all become its children.
                    currentComposer.startReusableNode()
                    if (currentComposer.inserting) {
                        currentComposer.createNode(nodeConstructor)
                    } else {
                        currentComposer.useNode()
                    }
                    val setMeasurePolicy = androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy
                    androidx.compose.runtime.Updater<androidx.compose.ui.node.ComposeUiNode>(currentComposer).set(boxPolicy, setMeasurePolicy)
                    val setLocals = androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals
                    androidx.compose.runtime.Updater<androidx.compose.ui.node.ComposeUiNode>(currentComposer).set(boxLocals, setLocals)
                    val setHash = androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash
                    // Writes the compound key hash only on first insertion or when it differs from
                    // the remembered one.
                    if (currentComposer.inserting || currentComposer.rememberedValue() != boxHash) {
                        currentComposer.updateRememberedValue(boxHash); currentComposer.apply(boxHash, setHash)
                    }
                    val setModifier = androidx.compose.ui.node.ComposeUiNode.SetModifier
                    androidx.compose.runtime.Updater<androidx.compose.ui.node.ComposeUiNode>(currentComposer).set(boxMaterialized, setModifier)
                    val spacing = 4f
                    // The column spaces its children by 4, the same value later passed to the
                    // label and the progress indicator.
                    val columnPolicy = x0.s_2.a(x0.k.g(spacing), Y0.d_2.p0, currentComposer, 54)
                    val columnHash = currentComposer.compoundKeyHash
                    val columnLocals = currentComposer.currentCompositionLocalMap
                    val columnMaterialized = currentComposer.materialize(modifier)
                    // Opens the inner column with the same node sequence. The first endNode after
                    // the label closes it, so only the preview and the label live inside it.
                    currentComposer.startReusableNode()
                    if (currentComposer.inserting) {
                        currentComposer.createNode(nodeConstructor)
                    } else {
                        currentComposer.useNode()
                    }
                    androidx.compose.runtime.Updater<androidx.compose.ui.node.ComposeUiNode>(currentComposer).set(columnPolicy, setMeasurePolicy)
                    androidx.compose.runtime.Updater<androidx.compose.ui.node.ComposeUiNode>(currentComposer).set(columnLocals, setLocals)
                    if (currentComposer.inserting || currentComposer.rememberedValue() != columnHash) {
                        currentComposer.updateRememberedValue(columnHash); currentComposer.apply(columnHash, setHash)
                    }
                    androidx.compose.runtime.Updater<androidx.compose.ui.node.ComposeUiNode>(currentComposer).set(columnMaterialized, setModifier)
                    val isVideo = if (mimeType != null) {
                        mimeType.startsWith("video/")
                    } else {
                        false
                    }
                    // Composer.Empty marks a slot that has never been written; it is used below to
                    // detect the first composition for remembered values.
                    val empty = androidx.compose.runtime.Composer.Empty
                    if (isVideo) {
                        currentComposer.startReplaceGroup(-756036783)
                        val builder = z5.h_2(second as Context)
                        builder.c = model
                        // 1000 * 10000 gives 10,000,000 microseconds, so the request asks for the
                        // frame ten seconds into the video.
                        val frameMicros = 1000 * 10000L
                        if (frameMicros < 0L) {
                            throw IllegalArgumentException("frameMicros must be >= 0.")
                        }
                        val boxedMicros: Long = frameMicros
                        val micros = boxedMicros.toString()
                        var extras = builder.l
                        // The extras holder is created on first use and stored back on the
                        // builder, so the put below always has a map to write into.
                        if (extras == null) {
                            extras = Sc.e_2()
                            builder.l = extras
                        }
                        extras.a.put("coil#video_frame_micros", z5.m_2(micros, boxedMicros))
                        // The frame factory is remembered in this group's slot: the first
                        // composition stores the singleton, and later compositions read it back.
                        var frameFactory = currentComposer.rememberedValue()
                        if (frameFactory === empty) {
                            frameFactory = VideoFrameFactory.INSTANCE
                            currentComposer.updateRememberedValue(frameFactory)
                        }
                        // The video request built here replaces the raw upload data as the image
                        // model.
                        builder.f = frameFactory as r5.h_2
                        model = builder.a()
                        currentComposer.endReplaceGroup()
                    } else {
                        val isImageType = if (mimeType != null) {
                            mimeType.startsWith("image/")
                        } else {
                            false
                        }
                        // Images keep upload.data as the model. The empty group only keeps the
                        // group structure distinct for each branch.
                        if (isImageType) {
                            currentComposer.startReplaceGroup(-755638340)
                            currentComposer.endReplaceGroup()
                        } else {
                            currentComposer.startReplaceGroup(-755565800)
                            currentComposer.endReplaceGroup()
                            // Non-media files show an icon resolved from the file name instead of
                            // their data.
                            model = dh.c_2.p(FileTypeResources.resolve(fileName), false)
                        }
                    }
                    val placeholder = jg.g_2.G(2131231130, currentComposer, 6)
                    // Uses 96 for images and videos and 48 for the icon of other files.
                    val imageModifier = androidx.compose.foundation.layout.c_2.g(modifier, if (isMedia) previewSize else 48f)
                    val imageLoader = third as coil.ImageLoader
                    currentComposer.startReplaceableGroup(-1481548872)
                    val request = q5.m_2(model, q5.s_2.a_2, imageLoader)
                    val transform = q5.t_2.b
                    q5.s_2.a(
                        request, "remove", imageModifier,
                        if (placeholder == null && placeholder == null) q5.k.x0
                        else io.ktor.client.plugins.websocket.b_2(9, placeholder, placeholder),
                        null, alignment, v1.i_2.a, currentComposer, 1572912, 0
                    )
                    currentComposer.endReplaceGroup()
                    // Only non-media files get a text label; a missing file name is shown as an
                    // empty string.
                    if (!isMedia) {
                        currentComposer.startReplaceGroup(-755058020)
                        val label = fileName ?: ""
                        val textColor = gd.a.i(2131099700, currentComposer)
                        val textStyle = TextStyles.small
                        e3_2.b(
                            label, androidx.compose.foundation.layout.a.i(modifier, spacing), textColor, 0L, null, null,
                            0L, null, 0L, 2, false, 1, 0, null, textStyle, currentComposer, 48, 1575984, 55288
                        )
                    } else {
                        currentComposer.startReplaceGroup(-778837717)
                    }
                    // Closes whichever group the label branch opened.
                    currentComposer.endReplaceGroup()
                    // Ends the column; the progress indicator and remove button that follow are
                    // placed directly in the outer box.
                    currentComposer.endNode()
                    val uploadId = upload.id
                    // When there is no progress entry for this upload, no state is observed and
                    // the percentage below falls back to 0.
                    val progressData = viewModel.uploadProgress.progressFor(uploadId)
                    val progressState = if (progressData == null) {
                        currentComposer.startReplaceGroup(-1448025008)
                        currentComposer.endReplaceGroup()
                        null
                    } else {
                        currentComposer.startReplaceGroup(1200215505)
                        val observed = vh.l.u(progressData, progressData.d(), currentComposer, 0)
                        currentComposer.endReplaceGroup()
                        observed
                    }
                    // The indicator appears only while the upload state is UPLOADING; other states
                    // open an empty group instead.
                    if (upload.uploadState == UploadState.UPLOADING) {
                        currentComposer.startReplaceGroup(-1447942795)
                        // Progress is a percentage: a value of 45 becomes a fraction of 0.45.
                        val percent = (progressState?.value as Float?) ?: 0.0f
                        val fraction = percent / 100
                        val indicatorColor = gd.a.i(2131099675, currentComposer)
                        H1_2.a(
                            fraction, androidx.compose.foundation.layout.c_2.g(modifier, 48f), indicatorColor, spacing,
                            0L, currentComposer, 3120
                        )
                    } else {
                        currentComposer.startReplaceGroup(-1472113247)
                    }
                    // Closes whichever group the upload-state branch opened.
                    currentComposer.endReplaceGroup()
                    val removeIcon = jg.g_2.G(2131231288, currentComposer, 6)
                    // The remove control is aligned to the value named topEnd inside the outer
                    // box, drawn over the column.
                    val topEnd = Y0.d_2.D
                    val removeModifier = androidx.compose.foundation.layout.a.i(
                        androidx.compose.foundation.layout.b_2.a.a(modifier, topEnd), cornerRadius
                    )
                    // The click handler is rebuilt only when the view model or the upload instance
                    // changes, so recomposition otherwise reuses the same lambda for the clickable
                    // modifier.
                    val inputsChanged = currentComposer.changedInstance(viewModel) or currentComposer.changedInstance(upload)
                    var onRemove = currentComposer.rememberedValue()
                    if (inputsChanged || onRemove === empty) {
                        onRemove = ClickActionLambda(9, viewModel, upload)
                        currentComposer.updateRememberedValue(onRemove)
                    }
                    U.e_2.c(
                        removeIcon, "Remove File",
                        androidx.compose.foundation.a.e(removeModifier, false, null, onRemove as () -> Any?, 7),
                        null, null, 0.0f, null, currentComposer, 48, 120
                    )
                    // Closes the outer box opened at the start of the row; the next call closes
                    // the row's replace group.
                    currentComposer.endNode()
                    currentComposer.endReplaceGroup()
                } else {
                    currentComposer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
