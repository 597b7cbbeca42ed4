/*
 * Exposes a lifecycle for a MediaBrowserServiceCompat so that lifecycle-aware components can
 * observe the service. Each service callback is forwarded to a ServiceLifecycleDispatcher, which
 * turns it into lifecycle events.
 */
package org.peltalia.one.player

import android.content.Intent
import android.os.IBinder
import androidx.annotation.CallSuper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ServiceLifecycleDispatcher
import androidx.media.MediaBrowserServiceCompat

abstract class LifecycleMediaBrowserServiceCompat : MediaBrowserServiceCompat(), LifecycleOwner {
    private val lifecycleDispatcher = ServiceLifecycleDispatcher(this)

    override val lifecycle: Lifecycle
        get() = lifecycleDispatcher.lifecycle

    @CallSuper
    override fun onCreate() {
        // Each override informs the dispatcher before calling super, and @CallSuper makes
        // subclasses keep that chain. Binding and starting both report a start.
        lifecycleDispatcher.onServicePreSuperOnCreate()
        super.onCreate()
    }

    @CallSuper
    override fun onBind(intent: Intent): IBinder? {
        lifecycleDispatcher.onServicePreSuperOnBind()
        return super.onBind(intent)
    }

    @CallSuper
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        lifecycleDispatcher.onServicePreSuperOnStart()
        return super.onStartCommand(intent, flags, startId)
    }

    @CallSuper
    override fun onDestroy() {
        lifecycleDispatcher.onServicePreSuperOnDestroy()
        super.onDestroy()
    }
}
