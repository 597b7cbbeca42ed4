/*
 * Provides a Robolectric shadow so that last-location requests made through Google Play services'
 * fused client can be answered inside a test.
 */
package org.peltalia.testing

import android.location.Location
import android.location.LocationManager
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Stands in for the fused location provider of Google Play services, which the device runs and
 * Robolectric lacks: the client that LocationServices makes (register this shadow and instrument
 * its class) answers the last location with the newest fix the device's LocationManager holds
 * (ShadowLocationManager.simulateLocation supplies one).
 */
@Implements(className = "com.google.android.gms.internal.location.zzbi")
class FusedLocation {
    @Implementation
    fun getLastLocation(): Task<Location?> {
        val manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)
        // Only enabled providers are asked, and providers without a fix are dropped. Of the
        // remaining fixes the one with the largest elapsedRealtimeNanos wins, and with no fix at
        // all the task succeeds with null.
        return Tasks.forResult(manager.getProviders(true).mapNotNull(manager::getLastKnownLocation).maxByOrNull { it.elapsedRealtimeNanos })
    }
}
