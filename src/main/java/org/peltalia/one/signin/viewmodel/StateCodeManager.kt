/*
 * Keeps one random UUID as the sign-in state in shared preferences. The first call creates and
 * saves it, and later calls return it until the key is removed.
 */
package org.peltalia.one.signin.viewmodel

import android.content.Context
import java.util.UUID

class StateCodeManager(val context: Context) {

    fun state(): String {
        val savedState = context.applicationContext.getSharedPreferences("NPROnePreferences", Context.MODE_MULTI_PROCESS).getString("LoginStateCode", null)
        val value = savedState ?: run {
            val newVal = UUID.randomUUID().toString()
            val edit = context.applicationContext.getSharedPreferences("NPROnePreferences", Context.MODE_MULTI_PROCESS).edit()
            edit.putString("LoginStateCode", newVal)
            // apply writes to disk in the background, but the in-memory preferences update at
            // once, so the next call returns this value.
            edit.apply()
            return@run newVal
        }
        return value
    }

}
