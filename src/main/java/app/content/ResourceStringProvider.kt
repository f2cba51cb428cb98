/*
 * Lets callers read strings and reload translations without knowing where the texts come from;
 * TranslationsRepository implements it.
 */
package app.content

import android.content.res.Resources

/** Gives the app's strings, each one as the company's translations have it. */
interface ResourceStringProvider {
    fun getString(resId: Int, vararg args: Any?): String

    /** Reloads the translations; [onUpdated] runs once they are in place. */
    fun updateTranslations(resources: Resources, onUpdated: () -> Unit)
}
