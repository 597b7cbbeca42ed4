/*
 * Checks that a value set once on a SingleLiveEvent reaches the observer present at that moment
 * and is not replayed to an observer added afterwards.
 */
package org.peltalia.util.data

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SingleLiveEventTest {

    /**
     * Each Owner starts already resumed, so an observer added with it is active at once.
     */
    private class Owner : LifecycleOwner {
        override val lifecycle = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
    }

    @Test
    fun deliversEachValueOnceAndNotAgainToALaterObserver() {
        val event = SingleLiveEvent<String>()
        val received = mutableListOf<String>()
        event.observe(Owner()) { received.add(it) }
        event.value = "shown"
        // An ordinary LiveData would deliver its stored value to this new active observer
        // immediately.
        event.observe(Owner()) { received.add("again $it") }
        assertEquals(listOf("shown"), received)
    }
}
