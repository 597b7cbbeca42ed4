/*
 * Wraps every observer registered through observe so that it forwards a value only while a pending
 * flag is set. setValue raises the flag, and the first wrapped observer to see the value clears
 * it.
 */
package org.peltalia.util.data

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A LiveData for one-off events (snackbars): each value set is delivered to one observer once, and
 * is not re-delivered when an observer re-subscribes after a configuration change.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {
    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        }
    }

    @MainThread
    override fun setValue(value: T?) {
        // The flag is raised before super.setValue because that call dispatches to active
        // observers right away.
        pending.set(true)
        super.setValue(value)
    }
}
