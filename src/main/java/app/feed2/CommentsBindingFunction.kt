/*
 * Function object that turns an inflated view into its FragmentCommentsBinding.
 */
package app.feed2

import android.view.View
import databinding.FragmentCommentsBinding

object CommentsBindingFunction : (View) -> FragmentCommentsBinding {
    override fun invoke(p0: View): FragmentCommentsBinding = FragmentCommentsBinding.bind(p0)
}
