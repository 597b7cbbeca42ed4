/*
 * Builds the app graph while the application object is constructed, publishes it at once, and
 * gives WorkManager a default configuration.
 */
package org.peltalia.one

import androidx.work.Configuration
import org.peltalia.one.di.AppGraphInstance
import org.peltalia.one.di.NPROneAppGraph
import org.peltalia.one.di.NPROneAppGraphImpl

/**
 * The Application: holds the app graph that OneAppBase hands to AppGraphInstance in onCreate. The
 * graph is handed over once the application exists too, since components such as the widget's
 * receiver may be built before onCreate runs. OneApp also gives WorkManager its configuration when
 * onCreate asks for WorkManager before any initializer has run.
 */
class OneApp : OneAppBase(), Configuration.Provider {
    val appGraph: NPROneAppGraph = NPROneAppGraphImpl(this)

    init {
        // Runs after appGraph's initializer, because Kotlin runs initializers in declaration
        // order, so the stored graph is never null.
        AppGraphInstance.appGraphImpl = appGraph
    }

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()
}
