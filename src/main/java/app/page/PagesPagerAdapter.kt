package app.page

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.core.os.bundleOf
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Two fixed tabs: position 0 lists subscribed pages, position 1 lists all pages.
 */
class PagesPagerAdapter(fragment: FragmentActivity) :
    FragmentStateAdapter(fragment.supportFragmentManager, fragment.lifecycle) {
    /**
     * Fragments are built once per adapter as templates; createFragment returns a new instance
     * with a copy of the template's arguments for a position every time.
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
    override fun createFragment(position: Int) = PagesListFragment().apply {
        arguments = fragments[position].arguments?.let { Bundle(it) }
    }
}
