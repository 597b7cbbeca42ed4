package org.peltalia.one

import org.peltalia.one.di.NPROneAppGraph
import org.peltalia.one.di.NPROneAppGraphImpl

/**
 * The Application: holds the app graph that OneAppBase hands to AppGraphInstance in onCreate.
 */
class OneApp : OneAppBase() {
    val appGraph: NPROneAppGraph by lazy { NPROneAppGraphImpl(this) }
}
