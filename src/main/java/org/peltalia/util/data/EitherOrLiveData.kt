package org.peltalia.util.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * Evaluated to true if either source LiveData instance has emitted true.
 */
class EitherOrLiveData(left : LiveData<Boolean>, right: LiveData<Boolean>) : MediatorLiveData<Boolean>() {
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
     * Reports false until a source emits true; an emission of false from one side never hides a
     * true from the other.
     */
    fun emit() {
        value = lastLeft || lastRight
    }
}
