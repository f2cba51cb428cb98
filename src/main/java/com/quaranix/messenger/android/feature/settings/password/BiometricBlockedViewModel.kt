/*
 * Holds the block reason read from the SavedStateHandle and wraps string resources as LiveData for
 * the biometric-blocked screen.
 */
package com.quaranix.messenger.android.feature.settings.password

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

/**
 * The biometric-blocked screen's state: why biometric unlock is blocked (the launch extra
 * "block_reason": 1, 2, 3, else none of them) and its texts.
 */
class BiometricBlockedViewModel(application: Application, savedStateHandle: SavedStateHandle) : AndroidViewModel(application) {
    /**
     * A missing key gives 0.
     */
    val blockReason: Int = savedStateHandle["block_reason"] ?: 0

    /**
     * Each call builds a new LiveData holding the string as resolved at that moment, with no later
     * updates.
     */
    fun stringLiveData(resId: Int): LiveData<String> = MutableLiveData(getApplication<Application>().getString(resId))
}
