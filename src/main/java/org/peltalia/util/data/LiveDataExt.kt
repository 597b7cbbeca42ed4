/*
 * Wraps a LiveData in a MediatorLiveData that forwards the first value, then only values unequal
 * to the last forwarded one.
 */
package org.peltalia.util.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

fun <T> LiveData<T>.distinctUntilChanged(): LiveData<T> {
    val mediator: MediatorLiveData<T> = MediatorLiveData()
    mediator.addSource(this, object : Observer<T> {
        var isInit: Boolean = false
        var lastValue: T? = null

        override fun onChanged(value: T) {
            // A separate flag is needed so that a first value of null, which equals lastValue's
            // initial null, is still forwarded.
            val wasInit = isInit
            if (!wasInit) {
                isInit = true
            }

            // The first value always passes; later ones only when changed.
            if (!wasInit || value != lastValue) {
                lastValue = value
                mediator.value = value
            }
        }
    })
    return mediator
}
