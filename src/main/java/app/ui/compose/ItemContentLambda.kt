/*
 * Renders one row of a lazy list for the two list kinds that ListContentLambda builds: kind 0
 * draws a RowEntry through RowEntries.RowEntryCard, and any other kind draws a
 * LaunchpadCategoryEntity through LaunchpadCategories.LaunchpadCategory. The two public
 * constructors fix the kind and map their arguments onto the generic fields. Compose then calls
 * invoke with the item scope, index, composer and change flags for each visible position. Both
 * branches use the same skip check and wrap their content in a replace group with a fixed key.
 */
package app.ui.compose

import app.camera.WebUrlResolver
import F9.RowEntries
import J.LaunchpadCategories
import app.dashboard.RowEntry
import app.data.LaunchpadCategoryEntity
import kotlin.jvm.internal.Lambda
import w7.LaunchpadViewModel

/**
 * Field meaning depends on kind: second and third hold the providers of the image loader and the
 * URL resolver in both constructors, fourth holds a two-argument callback, and fifth holds either
 * a second callback (kind 0) or the LaunchpadViewModel (kind 1).
 */
class ItemContentLambda private constructor(
    val kind: Int,
    val first: List<*>,
    val second: () -> Any?,
    val third: () -> Any?,
    val fourth: Function2<Any?, Any?, Any?>,
    val fifth: Any?
) : Lambda<Any?>(4), (Any?, Any?, Any?, Any?) -> Any? {

    constructor(
        list: List<*>,
        imageLoaderProvider: () -> Any?,
        urlResolverProvider: () -> Any?,
        firstCallback: Function2<Any?, Any?, Any?>,
        secondCallback: Function2<Any?, Any?, Any?>
    ) : this(0, list, imageLoaderProvider, urlResolverProvider, firstCallback, secondCallback)

    /**
     * Takes the callback before the URL resolver provider but stores it in fourth, so both kinds
     * keep the same field layout.
     */
    constructor(
        list: List<*>,
        imageLoaderProvider: () -> Any?,
        callback: Function2<Any?, Any?, Any?>,
        urlResolverProvider: () -> Any?,
        viewModel: LaunchpadViewModel
    ) : this(1, list, imageLoaderProvider, urlResolverProvider, callback, viewModel)

    override fun invoke(
        scope: Any?,
        index: Any?,
        composer: Any?,
        changed: Any?
    ): Any? {
        when (kind) {
            0 -> {
                val itemScope = scope as androidx.compose.foundation.lazy.LazyItemScope
                val position = (index as Number).toInt()
                val currentComposer = composer as androidx.compose.runtime.Composer
                val changedFlags = (changed as Number).toInt()
                var dirty: Int
                // Mask 6 covers the item scope: when the caller leaves these bits clear, the
                // composer is asked, giving 4 for changed and 2 for unchanged. Mask 0x30 does the
                // same for the index, using 32 and 16.
                if ((changedFlags and 6) == 0) {
                    dirty = (if (currentComposer.changed(itemScope)) 4 else 2) or changedFlags
                } else {
                    dirty = changedFlags
                }
                if ((changedFlags and 0x30) == 0) {
                    dirty = dirty or (if (currentComposer.changed(position)) 32 else 16)
                }
                // The body is skipped only when bit 1 is clear, bits 2, 16 and 128 are set, and
                // the composer is skipping. For example, caller flags 128 with scope and index
                // unchanged give 128|2|16 = 146, so the row is skipped. If the index changed,
                // dirty is 162, and 162 and 0x93 = 130, so the row recomposes.
                if ((dirty and 0x93) != 146 || !currentComposer.skipping) {
                    val entry = first[position] as RowEntry
                    currentComposer.startReplaceGroup(-1636070403)
                    val imageLoader = second.invoke() as coil.ImageLoader
                    val urlResolver = third.invoke() as WebUrlResolver
                    val secondCallback = fifth as Function2<Any?, Any?, Any?>
                    // The last argument moves the index's change bits (4 to 6) down to bits 1 to
                    // 3, the slot of RowEntryCard's first argument, which is the position. For
                    // dirty 162, masking gives 34, shifting gives 4, and the final mask keeps 4.
                    RowEntries.RowEntryCard(
                        position, entry, imageLoader, urlResolver, fourth, secondCallback,
                        currentComposer, (dirty and 0x7e) shr 3 and 0xe
                    )
                    // Closes the group opened by startReplaceGroup just above; each start must be matched by an
                    // end.
                    currentComposer.endReplaceGroup()
                } else {
                    currentComposer.skipToGroupEnd()
                }
                return Unit
            }

            else -> {
                val itemScope = scope as androidx.compose.foundation.lazy.LazyItemScope
                val position = (index as Number).toInt()
                val currentComposer = composer as androidx.compose.runtime.Composer
                val changedFlags = (changed as Number).toInt()
                var dirty: Int
                if ((changedFlags and 6) == 0) {
                    dirty = (if (currentComposer.changed(itemScope)) 4 else 2) or changedFlags
                } else {
                    dirty = changedFlags
                }
                if ((changedFlags and 0x30) == 0) {
                    dirty = dirty or (if (currentComposer.changed(position)) 32 else 16)
                }
                if ((dirty and 0x93) != 146 || !currentComposer.skipping) {
                    val category = first[position] as LaunchpadCategoryEntity
                    currentComposer.startReplaceGroup(2145093882)
                    val viewModel = fifth as LaunchpadViewModel
                    // Passes the providers and callback in the kind-1 constructor's argument
                    // order. It passes 0 as the change flags, so no change information is
                    // forwarded.
                    LaunchpadCategories.LaunchpadCategory(category, second, fourth, third, viewModel, currentComposer, 0)
                    currentComposer.endReplaceGroup()
                } else {
                    currentComposer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
