/*
 * Runs as a composable body that receives a composer and change flags. When the group must
 * execute, it computes the background from the color, an overlay read from a composition local and
 * the color elevation. It then wraps the modifier with surface styling (shape, background,
 * shadow), semantics and a pointer handler, and emits one reusable box node with that styling.
 * Otherwise the whole group is skipped. Node setup must sit between startReusableNode and endNode,
 * with the content invoked last so its children are emitted into this node.
 */
package app.ui.state

import app.compose.CompositeKeys
import app.ui.box.BoxLayouts
import app.ui.graphics.OutlineShape
import app.ui.input.PointerInputs
import app.ui.lambda.ContentBlock
import app.ui.modifier.Alignments
import app.ui.modifier.ModifierMaterializer
import app.ui.modifier.ViewModifier
import app.ui.node.NodeSetters
import app.ui.semantics.SemanticsModifiers
import app.util.ComposerCore
import app.util.RuntimeCalls
import kotlin.jvm.internal.Lambda

// Emits the styled box node of a surface and places the content inside it.
class ContentLambda(
    @JvmField val modifier: ViewModifier,
    @JvmField val shape: OutlineShape,
    @JvmField val color: Long,
    @JvmField val colorElevation: Float,
    @JvmField val shadowElevation: Float,
    @JvmField val content: ContentBlock,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
    override fun invoke(composerArg: Any?, flagsArg: Any?): Any? {
        val composer = composerArg as ComposerCore
        val changed = (flagsArg as Number).toInt()
        // The second argument is false only when the two low bits of changed equal 2; for example,
        // changed = 6 gives 6 and 3 = 2, so the composer may skip.
        val execute = composer.shouldExecute(changed and 1, (changed and 3) != 2)
        if (execute) {
            val overlay = composer.consume(OverlayLocals.LOCAL) as OverlayProvider
            val elevation = colorElevation
            val background = SurfaceFunctions.surfaceColor(color, overlay, elevation, composer)
            val shadow = shadowElevation
            val styled = PointerInputs.onPointer(
                SemanticsModifiers.withProperties(
                    SurfaceFunctions.surfaceModifier(modifier, shape, background, null, shadow),
                    false,
                    SemanticsBlocks.SURFACE,
                ),
                Unit,
                EmptyPointerLambda(2, null),
            )
            val policy = BoxLayouts.policyFor(Alignments.DEFAULT, true)
            val keyHash = composer.compoundKeyHash
            val locals = composer.currentLocals()
            val materialized = ModifierMaterializer.materialize(composer, styled)
            val factory = NodeSetters.FACTORY
            composer.startReusableNode()
            // A new node is created only while inserting; on recomposition the existing node at
            // this position is reused instead.
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            RuntimeCalls.update(composer, NodeSetters.SET_POLICY, policy)
            RuntimeCalls.update(composer, NodeSetters.SET_LOCALS, locals)
            val setKey = NodeSetters.SET_KEY
            // The key setter runs when inserting or when the remembered value differs from the
            // current compound key hash, so an unchanged key is not applied again.
            if (composer.inserting || composer.rememberedValue() != keyHash) {
                CompositeKeys.apply(keyHash, composer, keyHash, setKey)
            }
            RuntimeCalls.update(composer, NodeSetters.SET_MODIFIER, materialized)
            // Content runs after every setter with flags 0, inside the open node.
            content.invoke(composer, 0)
            composer.endNode(true)
            return Unit
        }
        composer.skipToGroupEnd()
        return Unit
    }
}
