/*
 * Publishes whether the current configuration counts as a wide layout. It tracks configuration
 * changes only while it has active observers: onActive applies the current configuration and then
 * registers callbacks, and onInactive unregisters them.
 */
package org.peltalia.util.data

import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration
import androidx.lifecycle.LiveData

class WideLayoutLiveData(val ctx: Context) : LiveData<Boolean>() {
    // Wide when the screen is large or in landscape orientation.
    fun applyConfiguration(configuration: Configuration?) {
        // A null configuration yields false. Sizes at or above large, including xlarge, count as
        // wide. For example, a normal-size screen at 400x700 dp is narrow, while at 700x400 dp it
        // is wide by orientation.
        val (w, h) = if (configuration == null) false to false
        else ((configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) to
                (configuration.screenHeightDp < configuration.screenWidthDp)
        value = w || h
    }

    val callbacks: ComponentCallbacks = object : ComponentCallbacks {
        override fun onConfigurationChanged(newConfig: Configuration) = applyConfiguration(newConfig)
        override fun onLowMemory() {}
    }

    override fun onActive() {
        applyConfiguration(ctx.resources.configuration)
        ctx.registerComponentCallbacks(callbacks)
    }

    override fun onInactive() {
        ctx.unregisterComponentCallbacks(callbacks)
    }
}
