/*
 * Adapts FragmentSubCommentsBinding.bind into a plain View-to-binding function that can be passed
 * wherever a Function1 is expected.
 */
package app.comments

import android.view.View
import com.quaranix.messenger.android.databinding.FragmentSubCommentsBinding

// signature Function1<View, FragmentSubCommentsBinding>
internal object FragmentSubCommentsBindingFunction : Function1<View, FragmentSubCommentsBinding> {
    override fun invoke(param0: View): FragmentSubCommentsBinding = FragmentSubCommentsBinding.bind(param0)
}
