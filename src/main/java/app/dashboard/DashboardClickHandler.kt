/*
 * Packs twenty-three no-argument callbacks for the owning DashboardFragment into one function
 * type, with the case fixed at construction by caseIndex. Navigation cases go through
 * owner.navigator(): they either call openSharedPrefs with a number or start an activity from an
 * Intent built on the navigator's context. Those cases yield Unit from invoke. The remaining cases
 * only hand back the owner's imageLoader or imageUrlFormatter as Any?, so a caller gets a useful
 * value only from those getter cases.
 */
package app.dashboard

import android.content.Intent
import com.quaranix.messenger.android.feature.events.EventListActivity
import com.quaranix.messenger.android.feature.launchpad.LaunchpadActivity
import com.quaranix.messenger.android.feature.pagesubscription.PageSubscriptionActivity

/** Dashboard callbacks selected by [caseIndex]: they open screens or return the fragment's image helpers. */
class DashboardClickHandler(
    val owner: DashboardFragment,
    val caseIndex: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        // Any index outside 0 to 21, negative ones included, falls to the else branch and runs
        // case 22's openSharedPrefs(1), so an out-of-range index still navigates.
        return when (caseIndex) {
            0 -> lambda0()
            1 -> lambda1()
            2 -> lambda2()
            3 -> lambda3()
            4 -> lambda4()
            5 -> lambda5()
            6 -> lambda6()
            7 -> lambda7()
            8 -> lambda8()
            9 -> lambda9()
            10 -> lambda10()
            11 -> lambda11()
            12 -> lambda12()
            13 -> lambda13()
            14 -> lambda14()
            15 -> lambda15()
            16 -> lambda16()
            17 -> lambda17()
            18 -> lambda18()
            19 -> lambda19()
            20 -> lambda20()
            21 -> lambda21()
            else -> lambda22()
        }
    }

    private fun lambda0() {
        with(owner) {
            // Cases 0, 21 and 22 all call openSharedPrefs and differ only in the argument: 2 here,
            // 3 in case 21 and 1 in case 22.
            navigator().openSharedPrefs(2)
        }
    }

    /**
     * Cases 1, 5, 7, 9, 11, 13, 17 and 18 all return the same imageLoader of the owner.
     */
    private fun lambda1(): Any? {
        with(owner) {
            return imageLoader
        }
    }

    /**
     * Cases 2, 6, 8, 10, 12, 16 and 19 all return the owner's imageUrlFormatter.
     */
    private fun lambda2(): Any? {
        with(owner) {
            return imageUrlFormatter
        }
    }

    private fun lambda3() {
        with(owner) {
            // navigator() is called twice, once for the Intent's context and once to start it;
            // cases 3 and 4 differ only in show_all_pages_first, false here and true in case 4.
            navigator().startActivity(
                Intent(navigator().context, PageSubscriptionActivity::class.java).putExtra(
                    "show_all_pages_first",
                    false,
                ),
            )
        }
    }

    private fun lambda4() {
        with(owner) {
            navigator().startActivity(
                Intent(navigator().context, PageSubscriptionActivity::class.java).putExtra(
                    "show_all_pages_first",
                    true,
                ),
            )
        }
    }

    private fun lambda5(): Any? {
        with(owner) {
            return imageLoader
        }
    }

    private fun lambda6(): Any? {
        with(owner) {
            return imageUrlFormatter
        }
    }

    private fun lambda7(): Any? {
        with(owner) {
            return imageLoader
        }
    }

    private fun lambda8(): Any? {
        with(owner) {
            return imageUrlFormatter
        }
    }

    private fun lambda9(): Any? {
        with(owner) {
            return imageLoader
        }
    }

    private fun lambda10(): Any? {
        with(owner) {
            return imageUrlFormatter
        }
    }

    private fun lambda11(): Any? {
        with(owner) {
            return imageLoader
        }
    }

    private fun lambda12(): Any? {
        with(owner) {
            return imageUrlFormatter
        }
    }

    private fun lambda13(): Any? {
        with(owner) {
            return imageLoader
        }
    }

    /**
     * Cases 14 and 15 both start EventListActivity and differ only in the showEventsInviteList
     * extra, false here and true in case 15.
     */
    private fun lambda14() {
        with(owner) {
            navigator().startActivity(
                Intent(navigator().context, EventListActivity::class.java).putExtra(
                    "showEventsInviteList",
                    false,
                ),
            )
        }
    }

    private fun lambda15() {
        with(owner) {
            navigator().startActivity(
                Intent(navigator().context, EventListActivity::class.java).putExtra(
                    "showEventsInviteList",
                    true,
                ),
            )
        }
    }

    private fun lambda16(): Any? {
        with(owner) {
            return imageUrlFormatter
        }
    }

    private fun lambda17(): Any? {
        with(owner) {
            return imageLoader
        }
    }

    private fun lambda18(): Any? {
        with(owner) {
            return imageLoader
        }
    }

    private fun lambda19(): Any? {
        with(owner) {
            return imageUrlFormatter
        }
    }

    private fun lambda20() {
        with(owner) {
            // Unlike the other activity cases, no extra is put on this Intent.
            navigator().startActivity(
                Intent(navigator().context, LaunchpadActivity::class.java),
            )
        }
    }

    private fun lambda21() {
        with(owner) {
            navigator().openSharedPrefs(3)
        }
    }

    /**
     * Reached for index 22 and for every index not matched above.
     */
    private fun lambda22() {
        with(owner) {
            navigator().openSharedPrefs(1)
        }
    }
}
