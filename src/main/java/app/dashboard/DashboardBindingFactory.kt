/*
 * Lets FragmentDashboardBinding.bind be passed wherever a function from View to binding is
 * expected.
 */
package app.dashboard

import android.view.View
import com.quaranix.messenger.android.databinding.FragmentDashboardBinding

/**
 * Binds a view to [FragmentDashboardBinding].
 */
object DashboardBindingFactory : (View) -> FragmentDashboardBinding {
    override fun invoke(view: View) = FragmentDashboardBinding.bind(view)
}
