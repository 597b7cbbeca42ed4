/*
 * Prints and crash-reports a failure's error, skipping a null one.
 */
package org.peltalia.util.data

import com.peltalia.rad.appGraph
import org.peltalia.base.data.repo.remote.Failure

fun Failure.report() {
    error?.printStackTrace()
    error?.let { appGraph().crashReporter.logException(it) }
}
