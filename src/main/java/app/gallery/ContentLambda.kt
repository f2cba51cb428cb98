/*
 * Wraps a content callback in a two-argument composable that emits a box node and places an
 * AppScaffold inside it. Both kinds run the same steps and differ only in the scaffold content
 * they pass: kind 0 uses FilteredResultsAdapter.primaryContent, and every other kind uses
 * secondaryContent. The Composer arrives as p1 and the change flags as p2. The box node is
 * started, configured through NodeUpdater, filled with the scaffold and closed with end(true), in
 * that order.
 */
package app.gallery

import app.ui.state.AppScaffold
import layout.Boxes
import node.NodeOperations
import runtime.Composer
import runtime.NodeUpdater
import ui.Alignments
import ui.EmptyModifier
import ui.Modifiers
import unnamed.CompositionHelpers

/**
 * content is passed as the first argument of AppScaffold in both kinds.
 */
class ContentLambda(
    @JvmField val kind: Int,
    @JvmField val content: () -> Unit
) : (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            0 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                // The second flag is false only when the low two bits of changed equal 2: changed
                // 2 gives false, while 0 or 3 give true. When shouldExecute returns false,
                // skipToGroupEnd skips the box.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Emits the box node that wraps the scaffold
                    val measurePolicy = Boxes.measurePolicy(Alignments.boxAlignment, false)
                    val keyHash = composer.compoundKeyHash
                    val locals = composer.currentLocals()
                    val modifier = Modifiers.materialize(composer, EmptyModifier.INSTANCE)
                    val factory = NodeOperations.factory
                    composer.startReusableNode()
                    // A node is created only while inserting. Otherwise the existing node is
                    // reused, and the setters below refresh its measure policy, locals and
                    // modifier.
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.set(composer, NodeOperations.setMeasurePolicy, measurePolicy)
                    NodeUpdater.set(composer, NodeOperations.setLocals, locals)
                    val setKeyHash = NodeOperations.setKeyHash
                    // The key hash is written on insert or when the stored value differs from it,
                    // so an unchanged hash causes no update.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        CompositionHelpers.applyKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    NodeUpdater.set(composer, NodeOperations.setModifier, modifier)
                    val scaffoldContent = FilteredResultsAdapter.primaryContent
                    // Kind 0 hands primaryContent to the scaffold, while the else branch is
                    // identical apart from using secondaryContent.
                    AppScaffold(content, null, false, scaffoldContent, composer, 24576, 14)
                    // This ends the node begun by startReusableNode, so the start and end calls
                    // must stay paired.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            else -> {
                // Any kind other than 0 lands here and repeats the branch above step for step.
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Emits the box node that wraps the scaffold
                    val measurePolicy = Boxes.measurePolicy(Alignments.boxAlignment, false)
                    val keyHash = composer.compoundKeyHash
                    val locals = composer.currentLocals()
                    val modifier = Modifiers.materialize(composer, EmptyModifier.INSTANCE)
                    val factory = NodeOperations.factory
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.set(composer, NodeOperations.setMeasurePolicy, measurePolicy)
                    NodeUpdater.set(composer, NodeOperations.setLocals, locals)
                    val setKeyHash = NodeOperations.setKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        CompositionHelpers.applyKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    NodeUpdater.set(composer, NodeOperations.setModifier, modifier)
                    // This is the only step that differs from kind 0.
                    val scaffoldContent = FilteredResultsAdapter.secondaryContent
                    AppScaffold(content, null, false, scaffoldContent, composer, 24576, 14)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
        }
    }

}
