/*
 * Row flags are read once from the session store when the model is created, and later store
 * changes don't update them. Only the crash-reporting choice changes afterwards: it is written to
 * preferences and pushed to its observable together.
 */
package app.about

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.actions.BaseViewModel
import app.actions.FeatureAccess
import app.camera.MixpanelManager
import app.content.TranslationsRepository
import app.continuation.SessionStore
import javax.inject.Inject

/**
 * The about screen's model: the stored settings it shows, and whether each row's status mark is
 * shown.
 */
class AboutViewModel @Inject constructor(
    val settings: SessionStore,
    val featureAccess: FeatureAccess,
    val analytics: MixpanelManager,
    translations: TranslationsRepository,
) : BaseViewModel(translations) {

    /** The app bar row: the backend version is supported and terms are required system-wide. */
    val state: LiveData<Boolean> =
        MutableLiveData(featureAccess.isServerVersionSupported() && settings.isTermsRequiredSystemWide)

    // The other rows' marks keep the layout's visibility until their state is set.
    val secondaryState: LiveData<Boolean> = MutableLiveData()
    val tertiaryState: LiveData<Boolean> = MutableLiveData()
    val legalState: LiveData<Boolean> = MutableLiveData()
    val backendState: LiveData<Boolean> = MutableLiveData()

    /**
     * Shown when the key was never stored, because the default is true.
     */
    val crashState: LiveData<Boolean> =
        MutableLiveData(settings.preferences.getBoolean("mobile_crash_report_active", true))

    /**
     * Kept private so that only setCrashReportingEnabledByUser can change it. It starts from the
     * stored choice, or true when nothing is stored.
     */
    private val _crashEnabled =
        MutableLiveData(settings.preferences.getBoolean("firebase_crashlytics_enabled_by_user", true))
    val crashEnabled: LiveData<Boolean> = _crashEnabled

    /** Keeps the user's choice on crash reporting. */
    fun setCrashReportingEnabledByUser(enabled: Boolean) {
        // apply() writes the preference in the background, while the observable below changes
        // immediately.
        settings.preferences.edit().putBoolean("firebase_crashlytics_enabled_by_user", enabled).apply()
        // Setting only on a real change keeps observers from being notified again with the same
        // value. setValue must be called on the main thread.
        if (_crashEnabled.value != enabled) _crashEnabled.value = enabled
    }
}
