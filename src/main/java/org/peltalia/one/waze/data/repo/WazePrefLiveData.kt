/*
 * LiveData that mirrors the boolean preference controlling the Waze bar. It reads the stored value
 * at construction, true when unset, and listens for changes only while it has active observers.
 */
package org.peltalia.one.waze.data.repo

import android.content.Context
import androidx.lifecycle.MutableLiveData
import org.peltalia.one.WazePrefListener

class WazePrefLiveData(context: Context) : MutableLiveData<Boolean>() {

    internal val defaultValue = true
    private val sharedPrefs =
        context.getSharedPreferences("NPROnePreferences", Context.MODE_PRIVATE)

    /**
     * The listener is given this LiveData as its target.
     */
    private val listener = WazePrefListener(this)

    init {
        value = sharedPrefs.getBoolean("org.peltalia.one.waze.enable_bar",defaultValue)
    }

    override fun onActive() {
        sharedPrefs.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun onInactive() {
        sharedPrefs.unregisterOnSharedPreferenceChangeListener(listener)
    }
}
