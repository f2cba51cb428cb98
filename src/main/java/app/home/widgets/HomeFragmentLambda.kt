/*
 * Builds one home-screen dependency on demand, chosen by an integer. Each call creates a new
 * object, apart from case 1, which returns the existing image loader.
 */
package app.home.widgets

import app.camera.ViewUtils
import app.setup.AppRepository
import app.ui.recycler.GridSpacingDecoration
import app.widget.adapter.WidgetAppType
import com.quaranix.messenger.android.ui.recyclerview.SmootherScrollingLinearLayoutManager

// Lazy initializers of the home screen, chosen by [field]
internal class HomeFragmentLambda(
    private val fragment: AppRepository,
    private val field: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        return when (field) {
            // Creates the homepage widgets adapter with 8dp grid spacing; the same fragment object
            // fills several listener and owner parameters.
            0 -> fragment.widgetsAdapterFactory.create(
                WidgetAppType.APP_TYPE_HOMEPAGE,
                fragment.getWidgetSettings(),
                fragment,
                GridSpacingDecoration(ViewUtils.dpToPx(8), 0, true),
                fragment,
                fragment,
                fragment.getUrlNavigator(),
                fragment.getSharedPrefsStorage(),
                fragment.widgetEventListener,
                fragment
            )
            1 -> fragment.imageLoader
            else -> SmootherScrollingLinearLayoutManager(fragment.requireContext(), 0, 30)
        }
    }
}
