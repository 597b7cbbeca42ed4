package org.peltalia.one.listening.data

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import org.peltalia.listening.data.repo.local.ListeningDb
import org.peltalia.util.trackPlayerDebug

/**
 * Clears the discovery flow recs and the active rec, then cancels notification 101 so no
 * notification is left pointing at deleted content.
 */
class FlowExpirationWorker(val ctx: Context, params: WorkerParameters) : Worker(ctx, params) {

    override fun doWork(): Result {
        return try {
            trackPlayerDebug("FlowExpirationWorker doWork")
            val db = ListeningDb.instance(ctx)
            val recDao = db.recDao

            // What rec is ACTUALLY currently playing????
            recDao.activeRec()

            // clear all flow (new stories from discovery)
            recDao.deleteAllFlowRecs()

            // clear the current playable for good measure
            recDao.deleteActiveRec()

            // make sure no fear of notifications lurking
            NotificationManagerCompat.from(ctx).cancel(101)

            Result.success()
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception makes WorkManager run the whole job again later, so the deletes and
            // the cancel repeat on the next attempt.
            Result.retry()
        }
    }
}
