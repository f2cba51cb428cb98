package com.quaranix.messenger.android.feature.settings

import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.activity.DelegatingActivity
import databinding.ActivityLanguageBinding
import databinding.ViewDetailScreenToolbarBinding
import settings.LanguageViewModel
import settings.ui.SettingsClickListener
import app.continuation.SessionStore
import viewbinding.viewBinding

class LanguageActivity : DelegatingActivity(11), SettingsClickListener {

    private val layoutManager by lazy { LinearLayoutManager(this) }
    private val adapter by lazy { ItemUpdateAdapter(this) }

    private val binding by viewBinding(ActivityLanguageBinding::bind)
    private val toolbarBinding by viewBinding(ViewDetailScreenToolbarBinding::bind)

    private val viewModel: LanguageViewModel by viewModels()
    lateinit var sharedPrefsStorage: SessionStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each emission replaces all adapter items. The activity is passed in as the click
        // listener.
        viewModel.languageItems.observe(this) {
            adapter.setItems(it, this@LanguageActivity)
        }

        // The close button and a completed language selection both end this screen.
        toolbarBinding.closeButton.setOnClickListener {
            finish()
        }

        // The items observer is registered first, then the view model is told it may start
        // emitting.
        viewModel.readyForObserving()

        binding.recyclerView.layoutManager = layoutManager
        // Any emission means a language was chosen, so the screen closes.
        viewModel.selectLanguageLiveData.observe(this) {
            finish()
        }
    }
}
