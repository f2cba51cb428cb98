/*
 * Builds a screen object for a wiki fragment on each invoke, chosen by the fixed index: 0 gives
 * the article adapter, 1 the widgets adapter, and any other value a smooth-scrolling linear layout
 * manager, all returned as Any for the caller to cast.
 */
package app.wiki

import app.ui.recycler.GridSpacingDecoration
import app.widget.adapter.WidgetAppType
import com.quaranix.messenger.android.ui.recyclerview.SmootherScrollingLinearLayoutManager

internal class WikiScreenProvider(owner: WikiFragment, private val index: Int) : () -> Any {
    private val listener = { owner }

    override fun invoke(): Any =
        when (index) {
            0 -> WikiAdapter(listener())
            1 -> {
                val wikiFragment = listener()
                // The fragment fills five of the ten arguments, with an 8 dp grid spacing
                // decoration and null in the ninth slot.
                wikiFragment.widgetsAdapterFactory.create(
                    WidgetAppType.APP_TYPE_WIKI,
                    wikiFragment.smootherScrollingLayoutManager,
                    wikiFragment,
                    GridSpacingDecoration(8.dpToPx(), 0, true),
                    wikiFragment,
                    wikiFragment,
                    wikiFragment.widgetViewModel,
                    wikiFragment.settingsViewModel,
                    null,
                    wikiFragment
                )
            }
            else -> {
                SmootherScrollingLinearLayoutManager(listener().requireContext())
            }
        }
}
