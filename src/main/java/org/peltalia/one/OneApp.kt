package org.peltalia.one

import androidx.work.Configuration
import org.peltalia.one.di.NPROneAppGraph
import org.peltalia.one.di.NPROneAppGraphImpl

/**
 * The Application: holds the app graph that OneAppBase hands to AppGraphInstance in onCreate. It
 * also gives WorkManager its configuration when onCreate asks for WorkManager before any
 * initializer has run.
 */
class OneApp : OneAppBase(), Configuration.Provider {
    val appGraph: NPROneAppGraph by lazy { NPROneAppGraphImpl(this) }

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()
}
