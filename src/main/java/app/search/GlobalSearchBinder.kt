/*
 * Exposes ActivityGlobalSearchBinding::bind as a reusable function object from View to binding.
 */
package app.search

import android.view.View
import com.quaranix.messenger.android.databinding.ActivityGlobalSearchBinding

internal object GlobalSearchBinder : (View) -> ActivityGlobalSearchBinding by ActivityGlobalSearchBinding::bind
