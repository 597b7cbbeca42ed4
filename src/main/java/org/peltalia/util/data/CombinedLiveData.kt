/*
 * Merges two LiveData sources into one that emits a Pair of their latest values; each handler
 * stores its side in tVal or vVal and emits only once both are non-null.
 */
package org.peltalia.util.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

class CombinedLiveData<T, V>(tSource: LiveData<T>, vSource: LiveData<V>
) : MediatorLiveData<Pair<T, V>>() {
    var tVal: T? = null
    var vVal: V? = null

    init {
        // distinctUntilChanged drops consecutive equal values, so a repeated value triggers no new
        // Pair.
        addSource(tSource.distinctUntilChanged()) { t: T ->
            tVal = t
            if (tVal != null && vVal != null) {
                value = tVal?.let { tVal ->
                    vVal?.let { vVal ->
                        Pair<T, V>(tVal, vVal)
                    }
                }
            }
        }
        addSource(vSource.distinctUntilChanged()) { v: V ->
            vVal = v
            if (tVal != null && vVal != null) {
                value = tVal?.let { tVal ->
                    vVal?.let { vVal ->
                        Pair<T, V>(tVal, vVal)
                    }
                }
            }
        }
    }
}
