/*
 * Keeps the content-language picker's list and choice on top of the session store.
 * readyForObserving reads the default and active languages and pushes a sorted list to
 * languageItems. selectLanguage writes the choice to the store before emitting it, so observers
 * hear of it only after it is saved.
 */
package settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.camera.EventSource
import app.continuation.SessionStore

/**
 * The content languages the user can choose from (the active languages of the session, the default
 * one first) and the choice, which is stored as the session's content language.
 */
class LanguageViewModel(private val sharedPrefsStorage: SessionStore) : ViewModel() {

    private val items = MutableLiveData<List<String>>()
    val languageItems: LiveData<List<String>> = items

    /** Emits the chosen language once it is stored. */
    val selectLanguageLiveData = EventSource<String>()

    /** Publishes the languages; the screen calls it once its observers are registered. */
    fun readyForObserving() {
        val default = sharedPrefsStorage.defaultLanguage
        // compareBy puts false before true, so the default language (key false) comes first and
        // the rest follow alphabetically; for example, default "fr" with "en", "fr", "de" gives
        // fr, de, en.
        items.value = sharedPrefsStorage.activeLanguages.sortedWith(compareBy({ it != default }, { it }))
    }

    fun selectLanguage(language: String) {
        sharedPrefsStorage.store.getString("key_content_language", "").set(language)
        selectLanguageLiveData.emit(language)
    }
}
