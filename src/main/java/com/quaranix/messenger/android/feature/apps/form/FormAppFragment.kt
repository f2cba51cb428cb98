package com.quaranix.messenger.android.feature.apps.form

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.fragment.app.viewModels
import login.BaseFragment
import app.bookmarks.BookmarkRepository
import app.camera.WebUrlResolver
import app.contacts.DispatchingSupplier
import app.content.compose.ComposeRenderer
import app.lambda.ActivityDependencyProvider
import app.navigation.FormNavigator
import app.repository.FormAppRepository
import app.results.AttachmentPagingSource
import viewbinding.viewBinding
import com.quaranix.messenger.android.databinding.FragmentFormAppBinding
import com.quaranix.messenger.android.io.model.receive.AppResponse
import kotlinx.serialization.json.Json

class FormAppFragment : BaseFragment(24) {

    private val binding by viewBinding(FragmentFormAppBinding::bind)

    lateinit var formRouter: WebUrlResolver
    lateinit var formNavigator: FormNavigator
    lateinit var json: Json

    /**
     * The repository is created on first access; NONE skips locking because it is only read from
     * onViewCreated on the main thread.
     */
    private val repositoryLazy: Lazy<FormAppRepository> = lazy(LazyThreadSafetyMode.NONE, DispatchingSupplier(14, this, ActivityDependencyProvider(this, 7)))

    val viewModel: FormAppViewModel by viewModels()

    private val activityResultLauncher = registerForActivityResult(BookmarkRepository(this, 25), AttachmentPagingSource(5))

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        val conversationId = arguments?.getString("appId")
        val chatId = arguments?.getString("senderId")

        // API 33 added the typed getSerializable overload and deprecated the untyped one; older
        // releases need the cast, which yields null when the stored value is not an AppResponse.
        var compositionChatApp = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getSerializable("nonNativeApp", AppResponse::class.java)
        } else {
            arguments?.getSerializable("nonNativeApp") as? AppResponse
        }

        // Both form requests need both ids, so a missing argument skips fetching entirely and the
        // content is still rendered with the null ids.
        if (chatId != null && conversationId != null) {
            repositoryLazy.value.fetchFormApp(chatId, conversationId)
            repositoryLazy.value.fetchFormFields(chatId, conversationId)
        }

        // The composition receives the possibly null app and ids as read above.
        binding.composeView.setContent(composableLambdaInstance(522828425, true, ComposeRenderer(this, compositionChatApp, conversationId, chatId, 10)))
    }
}
