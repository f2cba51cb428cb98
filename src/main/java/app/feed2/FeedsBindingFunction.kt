/*
 * Singleton function object that turns a fragment's existing root View into its
 * FragmentHomeFeedsBinding without inflating anything.
 */
package app.feed2

import android.view.View
import com.quaranix.messenger.android.databinding.FragmentHomeFeedsBinding

object FeedsBindingFunction : (View) -> FragmentHomeFeedsBinding {
    override fun invoke(p0: View): FragmentHomeFeedsBinding = FragmentHomeFeedsBinding.bind(p0)
}
