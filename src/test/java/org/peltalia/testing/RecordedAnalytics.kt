/*
 * Provides a Robolectric shadow that replaces FirebaseAnalytics.logEvent and appends each event
 * name with its params to one companion list, so the events of every instance land there in call
 * order.
 */
package org.peltalia.testing

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Keeps the events the app hands Firebase Analytics, whose service a test cannot read. */
@Implements(FirebaseAnalytics::class)
class RecordedAnalytics {
    @Implementation
    fun logEvent(name: String, params: Bundle?) {
        events += name to params
    }

    companion object {
        val events = mutableListOf<Pair<String, Bundle?>>()
    }
}
