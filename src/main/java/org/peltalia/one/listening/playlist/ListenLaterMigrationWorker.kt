/*
 * Moves listen-later recommendation uids into the playlist as a WorkManager job. The
 * recommendations are deleted only after the uids are added, so a failed run leaves them in place
 * for a retry. Every caught exception is logged and ends as Retry, except PlaylistFullException,
 * which ends as Failure.
 */
package org.peltalia.one.listening.playlist

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result.Failure
import androidx.work.ListenableWorker.Result.Retry
import androidx.work.ListenableWorker.Result.Success
import androidx.work.WorkerParameters
import com.peltalia.rad.appGraph
import org.peltalia.base.data.StatefulResult
import org.peltalia.one.listening.listenlater.data.repo.ListenLaterRepo
import org.peltalia.one.listening.playlist.data.repo.PlaylistFullException

class ListenLaterMigrationWorker(val appContext: Context, params: WorkerParameters) : CoroutineWorker(appContext, params) {
    override suspend fun doWork(): Result {
        return try {
            val recommendations = ListenLaterRepo.getAllRecommendations(appContext)
            val uids = recommendations.map { it.uid }
            if (uids.isEmpty()) return Success() // Nothing to migrate
            val playlistUidsRepo = appGraph().listeningGraph.playlistUidsRepo
            val addUidResult = playlistUidsRepo.addUids(uids)
            // A Failure result is rethrown so it reaches the same catch and takes the
            // Retry-or-Failure path. Any other result state ends as Failure without logging.
            return when (addUidResult) {
                is StatefulResult.Success -> {
                    // Deleting only after a successful add means the uids are never lost between
                    // the two stores.
                    ListenLaterRepo.removeAllRecommendations(appContext)
                    Success()
                }
                is StatefulResult.Failure -> throw addUidResult.exception
                else -> Failure()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            appGraph().crashReporter.logException(e)

            // don't retry if the playlist is full
            return if (e is PlaylistFullException) {
                Failure()
            } else {
                Retry()
            }
        }
    }
}
