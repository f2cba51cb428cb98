/*
 * Re-invokes the modal bottom sheet layout with every captured argument and the composer it
 * receives, passing flags derived from a fixed constant.
 */
package app.ui.state

import androidx.compose.material.ModalBottomSheetKt
import app.ui.lambda.ContentBlock
import app.ui.modifier.ViewModifier
import app.ui.shape.CornerShape
import app.util.ComposerCore
import app.util.RuntimeCalls
import kotlin.jvm.internal.Lambda

// Re-runs the bottom sheet layout with the captured arguments.
class MaterialLambda(
    @JvmField val sheetContent: ContentBlock,
    @JvmField val modifier: ViewModifier,
    @JvmField val sheetState: SocketRepository,
    @JvmField val gesturesEnabled: Boolean,
    @JvmField val sheetShape: CornerShape,
    @JvmField val elevation: Float,
    @JvmField val backgroundColor: Long,
    @JvmField val contentColor: Long,
    @JvmField val scrimColor: Long,
    @JvmField val content: ContentBlock,
    changed: Int,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
    override fun invoke(composerArg: Any?, flagsArg: Any?): Any? {
        val composer = composerArg as ComposerCore
        // The flags come from a constant, so every restart passes the same value whatever changed
        // the constructor was given.
        val flags = RuntimeCalls.changedFlags(805306935)
        // Arguments follow the layout's parameter order, with the composer and flags last as
        // composable calls require.
        ModalBottomSheetKt.ModalBottomSheetLayout(
            sheetContent,
            modifier,
            sheetState,
            gesturesEnabled,
            sheetShape,
            elevation,
            backgroundColor,
            contentColor,
            scrimColor,
            content,
            composer,
            flags,
        )
        return Unit
    }
}
