/*
 * Gives the replies screen's toolbar a back button that closes the activity, with its
 * accessibility description filled from a translated string.
 */
package com.quaranix.messenger.android.feature.comments

import android.os.Bundle
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.databinding.ViewDetailScreenToolbarBinding
import viewbinding.viewBinding
import javax.inject.Inject
import app.activity.DelegatingActivity
import app.content.TranslationsRepository

class SubCommentActivity : DelegatingActivity(2) {

    @Inject
    lateinit var translationsRepository: TranslationsRepository

    private val toolbarBinding: ViewDetailScreenToolbarBinding by viewBinding(ViewDetailScreenToolbarBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The translated text arrives through LiveData, so the description is set whenever it
        // emits, and only while this activity is alive.
        translationsRepository.translate(R.string.back).observe(this) {
            toolbarBinding.backButton.contentDescription = it
        }
        toolbarBinding.backButton.setOnClickListener { finish() }
    }
}
