/*
 * Keeps crash context in memory and writes every report to the device log, so each reported
 * exception carries all keys set so far.
 */
package org.peltalia.one.di

import android.util.Log

/**
 * Crash reporter writing to the device log: keys and the user id set so far go out with each
 * reported exception.
 */
class LogCrashReporter : CrashReporter {
    /**
     * Keeps insertion order, and a repeated key overwrites its value; userId shares this map, so a
     * custom key named userId replaces it.
     */
    private val keys = LinkedHashMap<String, String>()

    override fun logException(e: Throwable) {
        Log.e("CrashReporter", "keys: $keys", e)
    }

    override fun log(message: String) {
        Log.i("CrashReporter", message)
    }

    override fun log(priority: Int, tag: String, message: String) {
        Log.println(priority, tag, message)
    }

    override fun userId(id: String) {
        keys["userId"] = id
    }

    override fun bool(key: String, value: Boolean) {
        keys[key] = value.toString()
    }

    override fun string(key: String, value: String) {
        keys[key] = value
    }
}
