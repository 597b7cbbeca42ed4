/*
 * Sends named analytics events through the app graph's analytics.
 */
package org.peltalia.one.aggregation.view

import android.os.Bundle
import androidx.core.os.bundleOf
import com.peltalia.rad.appGraph

/**
 * Logs an analytics event through the app graph.
 */
fun logEvent(name: String, params: Bundle) {
    appGraph().analytics.event(name, params)
}

fun logEvent(name: String, vararg params: Pair<String, Any?>) {
    // bundleOf throws for a value type a Bundle cannot hold; null values are allowed.
    logEvent(name, bundleOf(*params))
}
