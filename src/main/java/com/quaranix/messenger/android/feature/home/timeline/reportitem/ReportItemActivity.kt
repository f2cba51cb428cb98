/*
 * Shows a form for reporting a user or another item, then its outcome. Launch extras decide
 * between a user report and an item report, and the toolbar title follows that choice. Each button
 * press hands the view model the report type and the typed reason. Two observed results, one for
 * items and one for users, both swap the form for the success view on true, or show a short error
 * toast on false.
 */
package com.quaranix.messenger.android.feature.home.timeline.reportitem

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.databinding.ActivityReportItemBinding
import reportitem.ReportItemViewModel
import app.activity.DelegatingActivity as ScreenActivity
import viewbinding.viewBinding
import watcher.BindingTextWatcher

class ReportItemActivity : ScreenActivity(28) {

    private val viewModel: ReportItemViewModel by viewModels()

    private val binding by viewBinding(ActivityReportItemBinding::inflate)

    /**
     * Set from the launch extra "reportUserOrPost"; when true, both the title and the request
     * become a user report.
     */
    private var reportUserOrPost = false

    /** What the report names when it isn't a user: the launch extra "targetType" (a comment's report), else a post. */
    private var reportTarget = "post"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.toolbar.setNavigationOnClickListener { finish() }

        setSupportActionBar(binding.toolbar)

        intent?.let { safeIntent ->
            safeIntent.getBooleanExtra("blockUserOrPost", false)
            reportUserOrPost = safeIntent.getBooleanExtra("reportUserOrPost", false)
            // If the "targetType" extra is missing, the default "post" stays.
            reportTarget = safeIntent.getStringExtra("targetType") ?: reportTarget
        }

        supportActionBar?.apply {
            // For an item report, the title joins the processing string and the target with its
            // first letter capitalised, so "comment" shows as "Comment".
            title =
                if (reportUserOrPost) getString(R.string.report_user) else getString(R.string.processing) + " " + reportTarget.replaceFirstChar { it.uppercase() }
        }

        binding.etReason.addTextChangedListener(BindingTextWatcher(binding, 4))

        binding.reportItemButton.setOnClickListener {
            // The view model receives "user" or the report's target as chosen by the intent; the reason
            // text is sent as typed, even when empty.
            val reportType = if (reportUserOrPost) "user" else reportTarget
            viewModel.reportUserOrPost(
                reportType,
                binding.etReason.text.toString()
            )
        }

        viewModel.apply {
            // Both result streams lead to the same screen change, so the layout toggle does not
            // depend on which kind of report was sent.
            postReportResponse.observe(this@ReportItemActivity) { isSuccess ->
                if (isSuccess) {
                    binding.reportLayout.visibility = View.GONE
                    binding.reportSuccess.visibility = View.VISIBLE
                } else {
                    Toast.makeText(this@ReportItemActivity, getString(R.string.error_processing_request), Toast.LENGTH_SHORT).show()
                }
            }
            userReportResponse.observe(this@ReportItemActivity) { isSuccess ->
                if (isSuccess) {
                    binding.reportLayout.visibility = View.GONE
                    binding.reportSuccess.visibility = View.VISIBLE
                } else {
                    Toast.makeText(this@ReportItemActivity, getString(R.string.error_processing_request), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
