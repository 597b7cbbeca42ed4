/*
 * Checks the two policies ControlledRunner offers for overlapping calls, with both callers running
 * on one runBlocking thread.
 */
package org.peltalia.util

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ControlledRunnerTest {

    @Test
    fun cancelPreviousThenRunCancelsTheRunningBlock() = runBlocking {
        val runner = ControlledRunner<String>()
        val started = CompletableDeferred<Unit>()
        // UNDISPATCHED runs the block at once, up to its first suspension, so the first call is
        // already running when the next line executes.
        val first = async(start = CoroutineStart.UNDISPATCHED) {
            // runCatching keeps the first block's cancellation inside this coroutine, so first
            // completes with a failure the test can read instead of cancelling the test.
            runCatching { runner.cancelPreviousThenRun { started.complete(Unit); awaitCancellation() } }
        }
        started.await()
        assertEquals("second", runner.cancelPreviousThenRun { "second" })
        assertTrue(first.await().isFailure)
    }

    @Test
    fun joinPreviousOrRunReturnsTheRunningBlocksResult() = runBlocking {
        val runner = ControlledRunner<String>()
        val release = CompletableDeferred<Unit>()
        var secondRan = false
        val first = async(start = CoroutineStart.UNDISPATCHED) {
            runner.joinPreviousOrRun { release.await(); "first" }
        }
        val second = async(start = CoroutineStart.UNDISPATCHED) {
            runner.joinPreviousOrRun { secondRan = true; "second" }
        }
        // Both callers started undispatched, so the second is already waiting on the first; yield
        // lets pending work settle before the first block is released.
        yield()
        release.complete(Unit)
        assertEquals("first", first.await())
        assertEquals("first", second.await())
        // The second block never ran, because its caller got the first block's result.
        assertTrue(!secondRan)
    }
}
