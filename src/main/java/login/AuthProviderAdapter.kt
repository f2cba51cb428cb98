/*
 * Renders sign-in providers as buttons. The caller assigns `providers` and then notifies the
 * adapter itself. Each holder carries the click listener and translations repository, and
 * onBindViewHolder reads them back from the holder. Binding writes a translated label into the
 * data binding, applies it at once, wires the click to the listener with that provider, and styles
 * the button by matching substrings of the provider's slug.
 */
package login

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.io.model.receive.AuthProvider
import app.camera.ViewUtils as ViewAnimUtils
import com.quaranix.messenger.android.databinding.AuthProviderItemBinding
import app.content.TranslationsRepository
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder

class AuthProviderAdapter(
    private val onAuthProviderClick: AuthProviderClickListener,
    private val translationsRepository: TranslationsRepository
) : Adapter<ViewHolder>() {

    /**
     * Assigning a new list does not notify the RecyclerView; the caller has to do that.
     */
    var providers: List<AuthProvider> = listOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = AuthProviderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).apply {
            // The lifecycle owner comes from the parent's view tree so LiveData-backed expressions
            // in the item layout can update. It is null when the tree has no owner.
            lifecycleOwner = parent.findViewTreeLifecycleOwner()
        }

        return AuthProviderViewHolder(
            binding,
            onAuthProviderClick,
            translationsRepository
        )
    }

    override fun getItemCount(): Int {
        return providers.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        (holder as AuthProviderViewHolder).let {
            val provider = providers[position]
            // The provider name is passed as the format argument of the login string resource.
            val providerName = it.translationsRepository.translate(R.string.login_authenticate_using, provider.name)
            it.binding.providerName = providerName

            // Applies providerName now instead of at the next frame, so a recycled row shows this
            // position's label before it is drawn.
            it.binding.executePendingBindings()

            // The lambda captures this position's provider. A later bind replaces the listener, so
            // a recycled row never reports an old provider.
            it.authProviderButton.setOnClickListener { _ -> it.onAuthProviderClick.onAuthProviderClick(provider) }
            when {
                // Branches are tested in order, and contains is case-sensitive. A slug that
                // matches both this branch and the next one is styled by this one.
                provider.slug.contains("microsoft") || provider.slug.contains("office") || provider.slug.contains("365") -> {
                    // The first state set that matches wins. A pressed, enabled button therefore
                    // gets the pressed color, and an enabled, unpressed button gets the default
                    // color.
                    it.authProviderButton.backgroundTintList = ColorStateList(
                        arrayOf(
                            intArrayOf(android.R.attr.state_pressed),
                            intArrayOf(android.R.attr.state_enabled)
                        ),
                        intArrayOf(
                            it.authProviderButton.context.getColor(R.color.microsoft_login_btn_pressed),
                            it.authProviderButton.context.getColor(R.color.microsoft_login_btn_default)
                        )
                    )
                    it.authProviderButton.setTextColor(
                        it.authProviderButton.context.getColor(
                            R.color.microsoft_type_color
                        )
                    )
                    ViewAnimUtils.setDrawableStart(it.authProviderButton, R.drawable.microsoft, R.dimen.drawable_width_height_28)
                }
                // Only the first two strings are substring tests. The third must equal the slug
                // exactly, so a longer slug that merely contains it falls to the else branch.
                provider.slug.contains("gsuite") || provider.slug.contains("g-suite") || provider.slug == "google" -> {
                    it.authProviderButton.backgroundTintList = ColorStateList(
                        arrayOf(
                            intArrayOf(android.R.attr.state_pressed),
                            intArrayOf(android.R.attr.state_enabled)
                        ),
                        intArrayOf(
                            it.authProviderButton.context.getColor(R.color.google_button_pressed),
                            it.authProviderButton.context.getColor(R.color.google_button_default)
                        )
                    )
                    it.authProviderButton.setTextColor(
                        it.authProviderButton.context.getColor(
                            R.color.style_inverse_text_color
                        )
                    )
                    ViewAnimUtils.setDrawableStart(it.authProviderButton, R.drawable.g_icon, R.dimen.drawable_width_height_28)
                }
                else -> {
                    // Only the text color is set for other slugs; the tint and start drawable are
                    // not touched here.
                    it.authProviderButton.setTextColor(
                        it.authProviderButton.context.getColor(
                            R.color.style_inverse_text_color
                        )
                    )
                }
            }
        }
    }
}
