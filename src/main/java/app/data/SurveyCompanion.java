/*
 * Supplies Survey's serializer, the shared SurveySerializer.INSTANCE singleton, on each call.
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class SurveyCompanion {
    public final KSerializer<Survey> serializer() {
        return SurveySerializer.INSTANCE;
    }
}
