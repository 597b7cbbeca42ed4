package org.peltalia.util.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * Evaluated to true only if both source LiveData instances have emitted true.
 */
class BothLiveData(left : LiveData<Boolean>, right: LiveData<Boolean>) : MediatorLiveData<Boolean>() {
    var lastLeft = false
    var lastRight = false
    init {
        addSource(left) {
            // A null emission from either source throws here, so sources must only ever emit
            // non-null values.
            lastLeft = it!!
            emit()
        }

        addSource(right) {
            lastRight = it!!
            emit()
        }
    }

    /**
     * Reports false until both sources have emitted true, because each last value starts as false.
     */
    fun emit() {
        value = lastLeft && lastRight
    }
}
