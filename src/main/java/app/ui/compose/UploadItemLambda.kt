package app.ui.compose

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
 * Item content callable for upload lists; kind 0 draws existing attachments and any other kind
 * draws pending file uploads.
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
                val itemScope = scope as androidx.compose.foundation.lazy.a
                val position = (index as Number).toInt()
                val currentComposer = composer as L0.n_2
                val changedFlags = (changed as Number).toInt()
                var dirty: Int
                if ((changedFlags and 6) == 0) {
                    dirty = changedFlags or (if (currentComposer.g(itemScope)) 4 else 2)
                } else {
                    dirty = changedFlags
                }
                if ((changedFlags and 0x30) == 0) {
                    dirty = dirty or (if (currentComposer.e(position)) 32 else 16)
                }
                if (currentComposer.K(dirty and 1, (dirty and 0x93) != 146)) {
                    val attachment = items[position] as Attachment
                    currentComposer.T(-351190258)
                    AttachmentItems.AttachmentItem(
                        attachment,
                        position,
                        (first as () -> Any?).invoke() as p5.i_2,
                        (second as () -> Any?).invoke() as WebUrlResolver,
                        third as ge.n_2,
                        currentComposer,
                        dirty and 0x70
                    )
                    currentComposer.p(false)
                } else {
                    currentComposer.N()
                }
                return Unit
            }

            else -> {
                val itemScope = scope as androidx.compose.foundation.lazy.a
                val position = (index as Number).toInt()
                val currentComposer = composer as L0.n_2
                val changedFlags = (changed as Number).toInt()
                val viewModel: UploadViewModel = first as TimelineCreateViewModel
                var dirty: Int
                if ((changedFlags and 6) == 0) {
                    dirty = changedFlags or (if (currentComposer.g(itemScope)) 4 else 2)
                } else {
                    dirty = changedFlags
                }
                if ((changedFlags and 0x30) == 0) {
                    dirty = dirty or (if (currentComposer.e(position)) 32 else 16)
                }
                if (currentComposer.K(dirty and 1, (dirty and 0x93) != 146)) {
                    val upload = items[position] as FileUpload
                    currentComposer.T(643383249)
                    val mimeType = upload.mimeType
                    // A missing MIME type counts as neither image nor video, so the file is shown
                    // as an icon with its name.
                    val isImage = if (mimeType != null) {
                        mimeType.startsWith("image/")
                    } else {
                        false
                    }
                    val fileName = upload.fileName
                    var model: Any? = upload.data
                    // Images and videos get a full-size preview, other files an icon with their name
                    val isMedia: Boolean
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
                    val previewSize = 96f
                    val modifier = Y0.n_2.a
                    val sizeModifier = androidx.compose.foundation.layout.c_2.g(modifier, previewSize)
                    val cornerRadius = 8f
                    val boxModifier = androidx.compose.foundation.a.b(
                        k5.f_2.n(sizeModifier, D0.g_2.b(cornerRadius)),
                        gd.a.i(2131100538, currentComposer),
                        F_2.a_2
                    )
                    val alignment = Y0.d_2.K
                    val boxPolicy = x0.p_2.d(alignment, false)
                    val boxHash = currentComposer.P
                    val boxLocals = currentComposer.m()
                    val boxMaterialized = Y0.a.c(currentComposer, boxModifier)
                    val nodeConstructor = x1.j_2.b
                    // Box node: on the first composition a new layout node is created; on
                    // recomposition the existing one is reused. Measure policy, locals, hash and
                    // modifier are then set in that order.
                    currentComposer.X()
                    if (currentComposer.O) {
                        currentComposer.l(nodeConstructor)
                    } else {
                        currentComposer.h0()
                    }
                    val setMeasurePolicy = x1.j_2.f
                    L0.b_2.s(currentComposer, setMeasurePolicy, boxPolicy)
                    val setLocals = x1.j_2.e
                    L0.b_2.s(currentComposer, setLocals, boxLocals)
                    val setHash = x1.j_2.g
                    // The composite hash is rewritten only when the node is new or the stored hash
                    // differs, which avoids needless updates on recomposition.
                    if (currentComposer.O || currentComposer.H() != boxHash) {
                        unnamed.f_2.s(boxHash, currentComposer, boxHash, setHash)
                    }
                    val setModifier = x1.j_2.d
                    L0.b_2.s(currentComposer, setModifier, boxMaterialized)
                    val spacing = 4f
                    // Column inside the box with 4 dp spacing between children, emitted with the
                    // same node creation steps as the box.
                    val columnPolicy = x0.s_2.a(x0.k.g(spacing), Y0.d_2.p0, currentComposer, 54)
                    val columnHash = currentComposer.P
                    val columnLocals = currentComposer.m()
                    val columnMaterialized = Y0.a.c(currentComposer, modifier)
                    currentComposer.X()
                    if (currentComposer.O) {
                        currentComposer.l(nodeConstructor)
                    } else {
                        currentComposer.h0()
                    }
                    L0.b_2.s(currentComposer, setMeasurePolicy, columnPolicy)
                    L0.b_2.s(currentComposer, setLocals, columnLocals)
                    if (currentComposer.O || currentComposer.H() != columnHash) {
                        unnamed.f_2.s(columnHash, currentComposer, columnHash, setHash)
                    }
                    L0.b_2.s(currentComposer, setModifier, columnMaterialized)
                    val isVideo = if (mimeType != null) {
                        mimeType.startsWith("video/")
                    } else {
                        false
                    }
                    // Sentinel the composer returns for an empty slot; it is compared by identity
                    // to detect first composition.
                    val empty = L0.j_2.a
                    if (isVideo) {
                        currentComposer.T(-756036783)
                        val builder = z5.h_2(second as Context)
                        builder.c = model
                        // Video previews decode a frame at 10,000,000 microseconds, which is 10
                        // seconds into the clip. The value is a positive constant, so the negative
                        // check never throws.
                        val frameMicros = 1000 * 10000L
                        if (frameMicros < 0L) {
                            throw IllegalArgumentException("frameMicros must be >= 0.")
                        }
                        val boxedMicros: Long = frameMicros
                        val micros = boxedMicros.toString()
                        var extras = builder.l
                        if (extras == null) {
                            extras = Sc.e_2()
                            builder.l = extras
                        }
                        // The frame time is stored as a request extra under Coil's video frame
                        // key, alongside the numeric value.
                        extras.a.put("coil#video_frame_micros", z5.m_2(micros, boxedMicros))
                        var frameFactory = currentComposer.H()
                        // The frame factory is kept in the composer so later recompositions reuse
                        // the same instance.
                        if (frameFactory === empty) {
                            frameFactory = VideoFrameFactory.INSTANCE
                            currentComposer.e0(frameFactory)
                        }
                        builder.f = frameFactory as r5.h_2
                        model = builder.a()
                        currentComposer.p(false)
                    } else {
                        val isImageType = if (mimeType != null) {
                            mimeType.startsWith("image/")
                        } else {
                            false
                        }
                        if (isImageType) {
                            currentComposer.T(-755638340)
                            currentComposer.p(false)
                        } else {
                            currentComposer.T(-755565800)
                            currentComposer.p(false)
                            // Non-media files show a file type icon resolved from the name instead
                            // of the file data.
                            model = dh.c_2.p(FileTypeResources.resolve(fileName), false)
                        }
                    }
                    val placeholder = jg.g_2.G(2131231130, currentComposer, 6)
                    // Media fills the 96 dp preview; icons are drawn at 48 dp so the file name
                    // fits below them.
                    val imageModifier = androidx.compose.foundation.layout.c_2.g(modifier, if (isMedia) previewSize else 48f)
                    val imageLoader = third as p5.i_2
                    currentComposer.U(-1481548872)
                    val request = q5.m_2(model, q5.s_2.a_2, imageLoader)
                    val transform = q5.t_2.b
                    q5.s_2.a(
                        request, "remove", imageModifier,
                        if (placeholder == null && placeholder == null) q5.k.x0
                        else io.ktor.client.plugins.websocket.b_2(9, placeholder, placeholder),
                        null, alignment, v1.i_2.a, currentComposer, 1572912, 0
                    )
                    currentComposer.p(false)
                    if (!isMedia) {
                        currentComposer.T(-755058020)
                        // A missing file name shows as empty text, limited to one line.
                        val label = fileName ?: ""
                        val textColor = gd.a.i(2131099700, currentComposer)
                        val textStyle = TextStyles.small
                        e3_2.b(
                            label, androidx.compose.foundation.layout.a.i(modifier, spacing), textColor, 0L, null, null,
                            0L, null, 0L, 2, false, 1, 0, null, textStyle, currentComposer, 48, 1575984, 55288
                        )
                    } else {
                        currentComposer.T(-778837717)
                    }
                    currentComposer.p(false)
                    // Closes the column node, then the box group is closed after the overlays
                    // below.
                    currentComposer.p(true)
                    val uploadId = upload.id
                    val progressData = viewModel.uploadProgress.progressFor(uploadId)
                    // An upload with no progress source shows no progress, and the T/p pair keeps
                    // the group structure the same in both branches.
                    val progressState = if (progressData == null) {
                        currentComposer.T(-1448025008)
                        currentComposer.p(false)
                        null
                    } else {
                        currentComposer.T(1200215505)
                        val observed = vh.l.u(progressData, progressData.d(), currentComposer, 0)
                        currentComposer.p(false)
                        observed
                    }
                    if (upload.uploadState == UploadState.UPLOADING) {
                        currentComposer.T(-1447942795)
                        // Progress is stored as a percentage; a missing value shows as 0. For
                        // example, 45 becomes a fraction of 0.45 for the indicator.
                        val percent = (progressState?.value as Float?) ?: 0.0f
                        val fraction = percent / 100
                        val indicatorColor = gd.a.i(2131099675, currentComposer)
                        H1_2.a(
                            fraction, androidx.compose.foundation.layout.c_2.g(modifier, 48f), indicatorColor, spacing,
                            0L, currentComposer, 3120
                        )
                    } else {
                        currentComposer.T(-1472113247)
                    }
                    currentComposer.p(false)
                    val removeIcon = jg.g_2.G(2131231288, currentComposer, 6)
                    val topEnd = Y0.d_2.D
                    val removeModifier = androidx.compose.foundation.layout.a.i(
                        androidx.compose.foundation.layout.b_2.a.a(modifier, topEnd), cornerRadius
                    )
                    // The remove handler is rebuilt only when the view model or upload changes, so
                    // recomposition reuses the cached lambda.
                    val inputsChanged = currentComposer.i(viewModel) or currentComposer.i(upload)
                    var onRemove = currentComposer.H()
                    if (inputsChanged || onRemove === empty) {
                        onRemove = ClickActionLambda(9, viewModel, upload)
                        currentComposer.e0(onRemove)
                    }
                    U.e_2.c(
                        removeIcon, "Remove File",
                        androidx.compose.foundation.a.e(removeModifier, false, null, onRemove as () -> Any?, 7),
                        null, null, 0.0f, null, currentComposer, 48, 120
                    )
                    // Ends the box node and then the item group opened with T at the start of this
                    // branch.
                    currentComposer.p(true)
                    currentComposer.p(false)
                } else {
                    currentComposer.N()
                }
                return Unit
            }
        }
    }
}
