/*
 * Binds a view to the detail-screen toolbar's view binding, as a reusable function object.
 */
package app.comments

import android.view.View
import com.quaranix.messenger.android.databinding.ViewDetailScreenToolbarBinding

public object ToolbarBindingFunction : Function1<View, ViewDetailScreenToolbarBinding> {
  override operator fun invoke(p1: View): ViewDetailScreenToolbarBinding = ViewDetailScreenToolbarBinding.bind(p1)
}
