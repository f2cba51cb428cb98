/*
 * Function object that turns an inflated view into a FragmentHomeNewsBinding by calling bind.
 */
package app.feed2

import android.view.View
import com.quaranix.messenger.android.databinding.FragmentHomeNewsBinding

object HomeNewsBindingFunction : (View) -> FragmentHomeNewsBinding {
    override fun invoke(p0: View): FragmentHomeNewsBinding = FragmentHomeNewsBinding.bind(p0)
}
