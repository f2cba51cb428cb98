/*
 * Supplies tab labels to the feeds TabLayoutMediator and collects form-app tracking extras that
 * arrive as fragment results. Labels are read from the fragment's tabs adapter by position, so the
 * adapter must already be filled. On a page or community timeline, the first tab shows an icon
 * instead of text. Result bundles are parsed into form field data, stored on the fragment and
 * merged into the view model's per-app tracking map.
 */
package app.feed2

import timber.log.Timber
import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import app.model.response.FormAppFieldsResponseItem
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.feature.home.news.FeedsViewModel
import com.quaranix.messenger.android.feature.home.news.NewsFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.serialization.decodeFromString

class NewsTabConfigurator(private val fragment: NewsFragment) : TabLayoutMediator.TabConfigurationStrategy,
    FragmentResultListener {

    /** The form apps' tracking extras, as the tab pages hand them up ("mixpanel_tracking_data"). */
    override fun onFragmentResult(requestKey: String, result: Bundle) = handleMixpanelTrackingBundle(result)

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        if (position == 0 && (fragment.viewModel.feedType == FeedType.PAGE_TIMELINE || fragment.viewModel.feedType == FeedType.COMMUNITY_TIMELINE)) {
            tab.icon = fragment.requireContext().getDrawable(R.drawable.ic_timeline_24dp)
            return
        }
        tab.text = fragment.feedsTabAdapter.getItem(position).displayName
    }

    fun handleMixpanelTrackingBundle(bundle: Bundle) {
        val isSubmissionLimitEnabled = bundle.getBoolean("submission_limit")
        val appId = bundle.getString("app_id")
        val usedForms = bundle.getStringArrayList("form_app_state")
        val formAppFieldsData = bundle.getString("form_app_fields_data")

        // Stays null when there is no data or it can't be parsed
        val fieldsData: List<FormAppFieldsResponseItem?>? = try {
            formAppFieldsData?.let { fragment.json.decodeFromString<List<FormAppFieldsResponseItem?>>(it) }
        }catch (exp: Exception) {
            Timber.e(exp)
            null
        }
        // A missing string or a parse failure replaces feedTabs with an empty list rather than
        // keeping the old entries.
        fragment.feedTabs = fieldsData.orEmpty()

        val mixpanelData =
                FeedsViewModel.MixPanelTrackingData(isSubmissionLimitEnabled, usedForms, fieldsData.orEmpty())
        // Without an app id nothing goes into the tracking map, even though feedTabs has already
        // been replaced.
        if (appId != null) {
            fragment.viewModel.mixPanelTrackingData.value += appId to mixpanelData
        }
    }
}
