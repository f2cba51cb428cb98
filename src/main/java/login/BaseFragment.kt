package login

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.quaranix.messenger.android.R

/**
 * Base of the app's fragments. Subclasses pass their screen's variant number, which picks the
 * layout the fragment inflates; a layout resource id is taken as it is, and 0 means no layout
 * (the fragment makes its own view in onCreateView).
 */
open class BaseFragment(variant: Int = 0) : Fragment(layoutFor(variant)) {

    private companion object {
        @LayoutRes
        fun layoutFor(variant: Int): Int = when (variant) {
            3 -> R.layout.fragment_on_boarding_login // OnBoardingLoginFragment
            9 -> R.layout.page_info_fragment // CybeTorFragment
            19 -> R.layout.fragment_home_feeds // home.news.NewsFragment
            20 -> R.layout.fragment_home_news // feed2.NewsFragment
            // Layout ids (0x7f......) pass through; unknown variants and 0 inflate nothing.
            else -> if (variant ushr 24 == 0x7f) variant else 0
        }
    }
}
