/*
 * Both methods share one slot, activeTask, for the running Deferred; each creates its task lazily,
 * claims the slot by compareAndSet, and empties it when the task completes.
 */
package org.peltalia.util

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.yield

/**
 * Runs at most one block at a time: a new call either cancels the running block
 * (cancelPreviousThenRun) or waits for its result (joinPreviousOrRun).
 */
class ControlledRunner<T> {
    private val activeTask = AtomicReference<Deferred<T>?>(null)

    suspend fun cancelPreviousThenRun(block: suspend () -> T): T {
        activeTask.get()?.cancelAndJoin()
        return coroutineScope {
            // LAZY: the block starts only at await, after this call owns the slot.
            val newTask = async(start = CoroutineStart.LAZY) { block() }
            // Clears the slot only if it still holds this task, so a task that took over is never
            // cleared.
            newTask.invokeOnCompletion { activeTask.compareAndSet(newTask, null) }
            // Another caller may claim the slot after the first cancel; each pass cancels whoever
            // holds it and yields until this task gets in.
            while (!activeTask.compareAndSet(null, newTask)) {
                activeTask.get()?.cancelAndJoin()
                yield()
            }
            newTask.await()
        }
    }

    suspend fun joinPreviousOrRun(block: suspend () -> T): T {
        activeTask.get()?.let { return it.await() }
        return coroutineScope {
            val newTask = async(start = CoroutineStart.LAZY) { block() }
            newTask.invokeOnCompletion { activeTask.compareAndSet(newTask, null) }
            var result: T? = null
            var done = false
            while (!done) {
                if (activeTask.compareAndSet(null, newTask)) {
                    result = newTask.await()
                    done = true
                } else {
                    val current = activeTask.get()
                    if (current != null) {
                        // Lost the race: the lazy task is cancelled before it ever ran, and the
                        // winner's result is shared.
                        newTask.cancel()
                        result = current.await()
                        done = true
                    } else {
                        // The slot emptied between the failed compareAndSet and get; yield and try
                        // again.
                        yield()
                    }
                }
            }
            @Suppress("UNCHECKED_CAST")
            result as T
        }
    }
}
