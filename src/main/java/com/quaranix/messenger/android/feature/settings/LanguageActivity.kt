/*
 * Shows the selectable languages in a RecyclerView and closes once one is chosen. `languageItems`
 * supplies the rows, and the activity passes itself to the adapter so each row click reaches
 * onClick. onClick hands the row's tag to `selectLanguage`. Any emission from
 * `selectLanguageLiveData` then finishes the screen. The close button finishes the screen without
 * making a choice. `readyForObserving` is called only after the first observer is registered.
 */
package com.quaranix.messenger.android.feature.settings

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.activity.DelegatingActivity
import com.quaranix.messenger.android.databinding.ActivityLanguageBinding
import com.quaranix.messenger.android.databinding.ViewDetailScreenToolbarBinding
import settings.LanguageViewModel
// The screen takes the clicks on its language rows.
import android.view.View.OnClickListener
import app.continuation.SessionStore
import viewbinding.viewBinding

class LanguageActivity : DelegatingActivity(11), OnClickListener {

    private val layoutManager by lazy { LinearLayoutManager(this) }
    val adapter by lazy { ItemUpdateAdapter(this) }

    val binding by viewBinding(ActivityLanguageBinding::bind)
    private val toolbarBinding by viewBinding(ViewDetailScreenToolbarBinding::bind)

    private val viewModel: LanguageViewModel by viewModels()
    lateinit var sharedPrefsStorage: SessionStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each emitted list replaces the adapter's rows.
        viewModel.languageItems.observe(this) {
            adapter.setItems(it, this@LanguageActivity)
        }

        toolbarBinding.closeButton.setOnClickListener {
            finish()
        }

        viewModel.readyForObserving()

        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
        // The value is ignored: any emission closes the screen, so a completed selection returns
        // straight to the previous screen.
        viewModel.selectLanguageLiveData.observe(this) {
            finish()
        }
    }

    /** A language row was clicked: its tag is the language code. */
    override fun onClick(view: View) {
        // Each row must carry a non-null String tag, or this cast throws.
        viewModel.selectLanguage(view.tag as String)
    }
}
