/*
 * Builds its layout in code: a vertical LinearLayout holding one switch. The switch starts from
 * the stored boolean, or false when none is stored. Each toggle writes the new value back at once
 * with apply, so no save step is needed.
 */
package com.quaranix.messenger.android.feature.settings

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.Switch
import androidx.appcompat.app.AppCompatActivity
import com.quaranix.messenger.android.R

/**
 * The photo settings that the settings screen opens: one switch, whether photos are uploaded in
 * their original size, kept in its own preferences file.
 */
class PhotoSettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.settings_photo_title)
        val preferences = getSharedPreferences(PREFERENCES, MODE_PRIVATE)
        val keepOriginals = Switch(this).apply {
            text = getString(R.string.settings_photo_keep_originals)
            isChecked = preferences.getBoolean(KEY_KEEP_ORIGINALS, false)
            // The listener is attached after isChecked is set, so loading the stored value does
            // not write it back.
            setOnCheckedChangeListener { _, checked -> preferences.edit().putBoolean(KEY_KEEP_ORIGINALS, checked).apply() }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // These padding values are pixels, not dp.
            setPadding(48, 48, 48, 48)
            addView(keepOriginals)
        })
    }

    companion object {
        /**
         * Any other reader of this setting must use the same file name and key.
         */
        const val PREFERENCES = "photo_settings"
        const val KEY_KEEP_ORIGINALS = "key_photo_keep_originals"
    }
}
