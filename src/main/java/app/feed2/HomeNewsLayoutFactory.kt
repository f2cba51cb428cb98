/*
 * Lazily supplies one of two objects for the home news list, chosen by mode: a widgets adapter
 * built for the blog app type, or a smoother-scrolling linear layout manager. The result is typed
 * Any, so each caller must cast it to what its mode produces.
 */
package app.feed2

import app.camera.ViewUtils
import app.decoration.SpacingConfig
import app.model.AppType
import com.quaranix.messenger.android.ui.recyclerview.SmootherScrollingLinearLayoutManager

/** Mode 0 creates the widgets adapter for a blog news, any other mode the layout manager. */
class HomeNewsLayoutFactory(val fragment: BaseMessageLoader, val mode: Int) : () -> Any {
    override fun invoke(): Any {
        when (mode) {
            0 -> {
                val fragment = this.fragment
                val widgetsAdapterFactory = fragment.widgetsAdapterFactory
                val appType = AppType.APP_TYPE_BLOG
                val analytics = fragment.analytics
                // 8 dp converted to pixels, used as the first value of the SpacingConfig below.
                val spacing = ViewUtils.dpToPx(8)
                // The fragment fills several parameters at once, so its type has to fit each of
                // those slots; one slot receives null.
                return widgetsAdapterFactory.create(
                    appType,
                    analytics,
                    fragment,
                    SpacingConfig(spacing, 0, true),
                    fragment,
                    fragment,
                    fragment.requireMainActivity(),
                    fragment.linkOpener,
                    null,
                    fragment
                )
            }
            else -> {
                val context = this.fragment.requireContext()
                return SmootherScrollingLinearLayoutManager(context)
            }
        }
    }
}
