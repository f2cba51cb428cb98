package app.actions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.content.TranslationsRepository

/** Base of the screens' view models: their texts come translated from the repository. */
abstract class BaseViewModel(private val translations: TranslationsRepository) : ViewModel() {

    /** The translated string resource, updated when the translations reload. */
    @Suppress("UNCHECKED_CAST")
    fun <T : CharSequence> translation(resId: Int, vararg args: Any?): LiveData<T> =
        translations.translate(resId, *args) as LiveData<T>

    /** The translated plural resource for [count], formatted with [args]. */
    @Suppress("UNCHECKED_CAST")
    fun <T : CharSequence> pluralTranslation(args: Array<out Any?>, resId: Int, count: Int): LiveData<T> =
        translations.translatePlural(resId, count, *args) as LiveData<T>

    /** The translated string resource, as live data that the screen may also set. */
    fun translatedString(resId: Int): MutableLiveData<String> = MediatorLiveData<String>().apply { addSource(getString(resId)) { value = it } }

    /** The translated string resource as LiveData of String. */
    fun getString(resId: Int, vararg args: Any?): LiveData<String> = translations.translate(resId, *args)

    /** The translated string resource, formatted with [args], as it stands now. */
    fun formatStringRes(resId: Int, vararg args: Any?): String = translations.getString(resId, *args)
}
