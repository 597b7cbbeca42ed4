/*
 * Contract for views bound to a content model.
 */
package org.peltalia.one.listening.view

import org.peltalia.one.listening.viewmodel.ContentVM
import org.peltalia.one.search.view.PreparesForRecycling

interface ContentView<T : ContentVM> : PreparesForRecycling {

    var lastVmHash: Int

    /**
     * Resets through prepareForRecycling only when the model's hash differs from lastVmHash, so
     * rebinding an equal model keeps the current view state.
     */
    fun maybeRecycle(vm: T) {
        if (lastVmHash != vm.hashCode()) {
            prepareForRecycling()
        }

        lastVmHash = vm.hashCode()
    }

    fun bind(vm: T)

    val animDuration: Long
        get() = 400L
}
