/*
 * Backs RemoteConfig with the FirebaseRemoteConfig singleton and loads XML defaults at
 * construction. fetch refreshes the values and activates them before calling onSuccess. The typed
 * getters read whatever values are active at the time of the call.
 */
package org.peltalia.one.di

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import org.peltalia.core.R

class RemoteConfigImpl: RemoteConfig {
    val rc: FirebaseRemoteConfig
    init {
        rc = FirebaseRemoteConfig.getInstance().apply {
            setDefaultsAsync(R.xml.remote_config_defaults)
        }
    }

    override fun fetch(onSuccess: () -> Unit, onFailure: (() -> Unit)?) {
        // fetch every time in developer mode, fetch less often otherwise
        val cacheExpiration: Long = when (rc.info.configSettings.isDeveloperModeEnabled) {
            true -> 0L
            false -> 3600L
        }
        rc.fetch(cacheExpiration).addOnCompleteListener { if (it.isSuccessful) {
            // Fetched values only take effect after activate, which completes before onSuccess.
            rc.activate().addOnCompleteListener { onSuccess() }
        } else {
            // A failed fetch skips activate, so the values already active stay in use. If
            // onFailure is null, the failure is ignored.
            onFailure?.invoke()
        } }
    }

    override fun stringValue(property: String) = rc.getString(property)
    override fun longValue(property: String) = rc.getLong(property)
    override fun doubleValue(property: String) = rc.getDouble(property)
    override fun booleanValue(property: String) = rc.getBoolean(property)
}
