/*
 * Background WorkManager job that refreshes the navigation config through the app graph's
 * repository; success ends the work, while any exception is logged and answered with a retry.
 */
package org.peltalia.nav.data

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.peltalia.rad.appGraph
import org.peltalia.one.nav.data.ConfigValidationException

class NavConfigRefreshWorker(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params) {
    override suspend fun doWork(): ListenableWorker.Result {
        try {
            val navConfigRepo = appGraph().navConfigRepo
            navConfigRepo.refresh()
            return ListenableWorker.Result.success()
        } catch (e: Exception) {
            ConfigValidationException("unknown", ConfigValidationException.FailureType.Undefined)
            appGraph().crashReporter.logException(e)
            // Retry lets WorkManager reschedule the refresh under its backoff policy instead of
            // ending the work as failed.
            return ListenableWorker.Result.retry()
        }
    }
}
