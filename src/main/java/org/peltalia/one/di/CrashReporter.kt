/*
 * Records exceptions, log lines, a user id and typed key-value values for crash reports.
 */
package org.peltalia.one.di

interface CrashReporter {
    fun logException(e: Throwable)

    fun log(message: String)
    fun log(priority: Int, tag: String, message: String)

    fun userId(id: String)

    fun bool(key: String, value: Boolean)
    fun string(key: String, value: String)
}
