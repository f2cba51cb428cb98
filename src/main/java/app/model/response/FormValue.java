/*
 * Stateless abstract base for form values whose serialization is delegated to the custom
 * FormValueSerializer named in its annotation.
 */
package app.model.response;

import app.model.serializer.FormValueSerializer;
import kotlinx.serialization.Serializable;

@Serializable(with = FormValueSerializer.class)
public abstract class FormValue {
    public static final FormValueCompanion Companion = new FormValueCompanion();

    public FormValue() {
    }
}
