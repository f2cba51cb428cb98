package app.camera

import android.content.res.Resources

/** The country code of the resources' first locale, for example "DE"; empty when it has none. */
fun Resources.getCountry(): String = configuration.locales[0].country
