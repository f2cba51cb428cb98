/*
 * Hands out the serializer object for Provider, a type defined in another package.
 */
package weblogin;

import com.quaranix.messenger.android.feature.onboard.weblogin.Provider;

import kotlinx.serialization.KSerializer;

public final class ProviderCompanion {
    public final KSerializer<Provider> serializer() {
        return ProviderSerializer.INSTANCE;
    }
}
