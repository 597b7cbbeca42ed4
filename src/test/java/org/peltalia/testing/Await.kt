/*
 * Provides test helpers for waiting on asynchronous app work under Robolectric and for catching
 * exceptions that would otherwise reach a thread's default handler.
 */
package org.peltalia.testing

import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/**
 * Runs the main looper until cond holds, for at most timeoutMs; the app's coroutines go on on their
 * own threads meanwhile. With paused frames (prepareHome) the clock moves on as it waits, so frames
 * run.
 */
fun awaitUntil(timeoutMs: Long = 60_000, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!cond()) {
        // The deadline is checked only after cond has failed, so a condition that already holds
        // returns at once even with a timeout of zero.
        check(System.currentTimeMillis() < end) { "not reached in $timeoutMs ms" }
        // While frames are paused, idle alone would not move the clock and no frame would run;
        // idleFor moves the clock 20 ms on each pass.
        if (ShadowChoreographer.isPaused()) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        else shadowOf(Looper.getMainLooper()).idle()
        // The real sleep gives the app's other threads time between polls.
        Thread.sleep(20)
    }
}

/** Keeps what reaches this thread's uncaught-exception handler, which on Android would end the app. */
fun recordUncaught(): List<Throwable> = mutableListOf<Throwable>().also { thrown ->
    Thread.currentThread().setUncaughtExceptionHandler { _, e -> thrown += e }
}
