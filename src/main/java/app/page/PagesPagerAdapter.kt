package app.page

import activity.HostActivity
import androidx.core.os.bundleOf
import pager.StatePagerAdapter

/**
 * Two fixed tabs: position 0 lists subscribed pages, position 1 lists all pages.
 */
class PagesPagerAdapter(fragment: HostActivity) :
    StatePagerAdapter(fragment.supportFragmentManager, fragment.lifecycleRegistry) {
    /**
     * Fragments are built once per adapter, so createFragment returns the same instance for a
     * position every time.
     */
    private val fragments: List<PagesListFragment> = listOf(
        PagesListFragment().apply {
            arguments = bundleOf(PagesListFragment.ARG_PAGE_LOCAL_TYPE to "SUBSCRIBED")
        },
        PagesListFragment().apply {
            arguments = bundleOf(PagesListFragment.ARG_PAGE_LOCAL_TYPE to "ALL")
        }
    )

    override fun getItemCount(): Int = fragments.size
    /**
     * Positions outside 0 to 1 throw IndexOutOfBoundsException.
     */
    override fun createFragment(position: Int) = fragments[position]
}
