/*
 * Holds one provider row's binding, the click listener and the translations repository;
 * AuthProviderAdapter reads all three back while binding. The button is taken from the binding
 * once, at construction.
 */
package login

import com.google.android.material.button.MaterialButton
import com.quaranix.messenger.android.databinding.AuthProviderItemBinding
import app.content.TranslationsRepository
import androidx.recyclerview.widget.RecyclerView.ViewHolder

class AuthProviderViewHolder(
    val binding: AuthProviderItemBinding,
    val onAuthProviderClick: AuthProviderClickListener,
    val translationsRepository: TranslationsRepository
) : ViewHolder(binding.root) {

    val authProviderButton: MaterialButton = binding.authProviderButton
}
