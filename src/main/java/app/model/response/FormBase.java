/*
 * Stateless abstract serializable base; its serializer is built lazily in PUBLICATION mode, where
 * racing threads may each build one but one value wins.
 */
package app.model.response;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlinx.serialization.Serializable;

@Serializable
public abstract class FormBase {
    public static final FormBaseCompanion Companion = new FormBaseCompanion();
    public static final Lazy cachedSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new ModuleLambda(15));

    public FormBase() {
    }
}
