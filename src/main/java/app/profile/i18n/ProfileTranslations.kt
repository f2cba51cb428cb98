/*
 * Maps profile field keys to localized labels and keeps the result in the T_2 held by
 * translationsLiveData. During construction the local label map is passed to that object first. A
 * translation request is then built from the stored path prefix, the server version and the device
 * language. The request is mapped through two FunctionAdapter stages and handed to the same
 * object. translate reads the current map there and falls back to the key itself.
 */
package app.profile.i18n

import Dh.S_2
import android.content.res.Resources
import androidx.lifecycle.T_2
import app.callbacks.CapturingLambda
import app.continuation.SessionStore
import app.functions.FunctionAdapter
import cd.h_2
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.receive.TranslationResponse
import io.ktor.client.plugins.websocket.c_2
import java.util.LinkedHashMap
import java.util.Locale

class ProfileTranslations(
    val apiInterface: CoyoApiInterface,
    sharedPrefsStorage: SessionStore,
    resources: Resources
) {

    // profile field keys mapped to their localized labels
    val translations = mapOf(
        "company" to resources.getString(2131951838),
        "about" to resources.getString(2131951830),
        "status" to resources.getString(2131951873),
        "phone" to resources.getString(2131951867),
        "location" to resources.getString(2131951862),
        "birthday" to resources.getString(2131951833),
        "website" to resources.getString(2131951877),
        "languages" to resources.getString(2131951858),
        "homeTown" to resources.getString(2131951854),
        "skype" to resources.getString(2131951872),
        "xing" to resources.getString(2131951879),
        "linkedin" to resources.getString(2131951860),
        "twitter" to resources.getString(2131951874),
        "facebook" to resources.getString(2131951850),
        "office" to resources.getString(2131951866),
        "education" to resources.getString(2131951845),
        "interests" to resources.getString(2131951856),
        "projects" to resources.getString(2131951869),
        "expertise" to resources.getString(2131951848),
        "jobTitle" to resources.getString(2131951857),
        "department" to resources.getString(2131951842),
        "email" to resources.getString(2131951846),
        "mail" to resources.getString(2131951846),
        "mobile" to resources.getString(2131951865),
        "basicInformation" to resources.getString(2131951832),
        "work" to resources.getString(2131951878),
        "contact" to resources.getString(2131951839),
        "room" to resources.getString(2131951870),
        "haiilo_pronouns" to resources.getString(2131951852)
    )

    /**
     * Assigned once in init; translate reads its d() value.
     */
    val translationsLiveData: T_2<Map<String, String>>

    init {
        val liveData = T_2<Map<String, String>>()
        // The local map is passed to l before the request is even built.
        liveData.l(buildTranslationMap())
        val token = sharedPrefsStorage.pathPrefix()
        // from version 26 on, the server serves overrides under another path and takes lowercase language codes
        val languages = if (sharedPrefsStorage.serverVersion()?.version ?: 0 >= 26) "i18n/overrides" else "languages"
        val language = Locale.getDefault().language
        // The same version check chooses between a lowercase and an uppercase language code.
        // Locale.US keeps the case change independent of the device locale; for example, 'de'
        // stays 'de' or becomes 'DE'.
        val countryCode = if (sharedPrefsStorage.serverVersion()?.version ?: 0 >= 26) language.lowercase(Locale.US) else language.uppercase(Locale.US)
        // Example: prefix p, the overrides path and 'de' give
        // /p/i18n/overrides/public/de/translations.
        val urlPath = String.format("/%s/%s/public/%s/translations", token, languages, countryCode)
        val request: h_2<S_2<List<TranslationResponse>>> = apiInterface.getTranslations(urlPath)
        val mappedRequest = rd.s_2(request, FunctionAdapter(c_2(24), 5), 3)
        liveData.i(mappedRequest.f(FunctionAdapter(CapturingLambda(this, 24), 6), Int.MAX_VALUE).c())
        translationsLiveData = liveData
    }

    /**
     * Each key is stored four times, all with the same label: as is, and uppercased with the
     * USER., USER.VALUES. and MODULE.PROFILE.GROUP. prefixes. Example: 'jobTitle' also yields
     * USER.JOBTITLE, USER.VALUES.JOBTITLE and MODULE.PROFILE.GROUP.JOBTITLE.
     */
    fun buildTranslationMap(): LinkedHashMap<String, String> {
        val translationMap = LinkedHashMap<String, String>()
        translations.keys.forEach {
            translationMap.put(it, translations[it] ?: "")
            translationMap.put("USER.$it".uppercase(Locale.US), translations[it] ?: "")
            translationMap.put("USER.VALUES.$it".uppercase(Locale.US), translations[it] ?: "")
            translationMap.put("MODULE.PROFILE.GROUP.$it".uppercase(Locale.US), translations[it] ?: "")
        }
        return translationMap
    }

    fun translate(key: String): String {
        // The key itself comes back when no map is set yet or the key is absent, so the result is
        // never null.
        return translationsLiveData.d()?.get(key) ?: key
    }

}
