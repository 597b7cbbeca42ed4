package org.peltalia.one

import android.content.SharedPreferences

import org.peltalia.one.waze.data.repo.WazePrefLiveData

/**
 * A shared preferences listener that pushes the current state of waze bar
 * back to WazePrefLiveData.
 */
internal class WazePrefListener(val data: WazePrefLiveData) : SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(sharedPrefs: SharedPreferences?, key: String?) {
        // Changes to other keys are ignored, so the LiveData only updates for the waze bar
        // setting.
        if (key == "org.peltalia.one.waze.enable_bar") {
            // A null preferences object falls back to the default instead of leaving the old
            // value.
            val newValue = sharedPrefs?.getBoolean(key, data.defaultValue) ?: data.defaultValue
            data.value = newValue
        }
    }
}
