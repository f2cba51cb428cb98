/*
 * Casts its one argument to the type its case expects, so a mismatched argument throws
 * ClassCastException before any owner call. Cases 0 and 5 return formatted strings and case 2
 * returns a converted url; the others return Unit.
 */
package app.dashboard

import com.quaranix.messenger.android.R
import links.toWebUrl

/** Dashboard single-argument callbacks selected by [caseIndex]. */
class DashboardResultHandler(
    val owner: DashboardFragment,
    val caseIndex: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (caseIndex) {
            0 -> lambda0(p1 as Int)
            1 -> lambda1(p1 as Boolean?)
            2 -> lambda2(p1 as String)
            3 -> lambda3(p1 as String)
            4 -> lambda4(p1 as Int)
            else -> lambda5(p1 as Int)
        }
    }

    private fun lambda0(pages: Int): Any? {
        with(owner) {
            return viewModel.getString(arrayOf<Any>(pages), R.plurals.pages, pages)
        }
    }

    private fun lambda1(loading: Boolean?) {
        with(owner) {
            // The cast accepts a nullable Boolean, but loading!! throws NullPointerException when
            // null arrives.
            binding.swipeRefresh.isRefreshing = loading!!
        }
    }

    private fun lambda2(url: String): Any? {
        with(owner) {
            // Case 2 converts through imageUrlFormatter, while case 3 resolves the url against the
            // stored backend URL and routes it.
            return imageUrlFormatter.toWebUrl(url)
        }
    }

    private fun lambda3(url: String) {
        with(owner) {
            deepLinkRouter.open(
                url.toWebUrl(sharedPrefsStorage.getBackendUrl()),
            )
        }
    }

    private fun lambda4(slidePosition: Int) {
        with(owner) {
            // The slide position is passed unchanged, unlike the section handlers, which add one.
            viewModel.trackSectionClick(slidePosition, "Hero Teaser")
        }
    }

    private fun lambda5(count: Int): Any? {
        with(owner) {
            // Same call shape as case 0, but the resource id is given as a literal number.
            return viewModel.getString(arrayOf<Any>(count), 2131820548, count)
        }
    }
}
