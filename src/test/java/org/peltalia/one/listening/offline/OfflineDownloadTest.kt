package org.peltalia.one.listening.offline

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import com.peltalia.rad.appGraph
import java.io.File
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.base.data.StatefulResult
import org.peltalia.listening.data.model.ListenLaterRec
import org.peltalia.listening.data.model.Rec
import org.peltalia.listening.data.repo.local.ListeningDb
import org.peltalia.one.fcm.DownloadIntentService
import org.peltalia.one.listening.data.repo.RecRepo
import org.peltalia.one.listening.listenlater.data.repo.ListenLaterRepo
import org.peltalia.one.listening.offline.data.model.OfflineResource
import org.peltalia.one.listening.offline.data.repo.OfflineResourceRepo
import org.peltalia.one.listening.playlist.ListenLaterMigrationWorker
import org.peltalia.one.player.playback.Exo2Playback
import org.peltalia.stubs.webapi.WebApiStandIn
import org.peltalia.testing.awaitUntil
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

/**
 * Offline downloads through Robolectric's DownloadManager, the test doing the system's part: it
 * fetches the requested audio from the stand-in into the request's destination, marks the request
 * done or failed and sends DOWNLOAD_COMPLETE to the app's receiver.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class OfflineDownloadTest {
    private val api = WebApiStandIn.start()
    private val app by lazy { RuntimeEnvironment.getApplication() }
    /**
     * The offline repository instance the app uses; its downloadManager holds the requests finish
     * completes.
     */
    private val repo by lazy { OfflineResourceRepo.getInstance(app) }

    @After
    fun tearDown() = api.shutdown()

    /**
     * Both helpers run on Dispatchers.IO and block the test until they return.
     */
    private fun listed() = runBlocking(Dispatchers.IO) { ListenLaterRepo.totalItemCount(app) }
    private fun resource(uid: String) = runBlocking(Dispatchers.IO) { repo.resourceForUid(uid) }

    /** A notification's Download action for [uid]: listed for later and its download enqueued. */
    private fun downloadFromNotification(uid: String): Rec {
        val recs = RecRepo(app)
        // The rec is fetched only once the user repository reports Success.
        awaitUntil { appGraph().identityAuthGraph.userRepo.data.value is StatefulResult.Success }
        val rec = runBlocking { recs.getRecommendationById(uid, "NOTIFICATION") }!!
        val intent = Intent(app, DownloadIntentService::class.java)
            .putExtra("org.peltalia.listenlater.key_recommendation", rec).putExtra("KeyAnalyticsBundle", Bundle())
        Robolectric.buildService(DownloadIntentService::class.java, intent).create().startCommand(0, 1)
        // The service is done when a resource row for the uid exists.
        awaitUntil { resource(uid) != null }
        return rec
    }

    private fun finish(resource: OfflineResource, status: Int): File {
        // The shadow DownloadManager finds the request by id; the request's own shadow exposes its
        // destination, URI and status.
        val request = shadowOf(shadowOf(repo.downloadManager).getRequest(resource.downloadId))
        val file = File(request.destination.path!!)
        if (status == DownloadManager.STATUS_SUCCESSFUL) URL(request.uri.toString()).openStream().use { it.copyTo(file.outputStream()) }
        request.status = status
        // The broadcast carries the download id, which the receiver matches against the resource
        // row.
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, resource.downloadId))
        return file
    }

    @Test
    @Config(instrumentedPackages = ["org.peltalia.sandbox.offlinedownloadtest.play"])
    fun aFailedDownloadIsRetriedAndTheCompletedOnePlaysFromItsFileWithTheServerGone() {
        val rec = downloadFromNotification("2104:3104")
        val failed = resource(rec.uid)!!
        finish(failed, DownloadManager.STATUS_FAILED)

        Robolectric.buildService(RetryDownloadIntentService::class.java,
            Intent(app, RetryDownloadIntentService::class.java).putExtra("org.peltalia.listening.OfflineResourceToRetry", failed))
            .create().startCommand(0, 1)
        // A retry enqueues a new request, which shows as a changed downloadId on the same uid's
        // row.
        awaitUntil { resource(rec.uid)!!.downloadId != failed.downloadId }
        val file = finish(resource(rec.uid)!!, DownloadManager.STATUS_SUCCESSFUL)
        awaitUntil { resource(rec.uid)!!.isComplete }

        api.shutdown()
        val playback = Exo2Playback(app)
        playback.play(rec, true)
        // A positive duration means the player has opened the media.
        awaitUntil { playback.duration > 0 }
        playback.stop(false)
        // The stored fileUri points at the exact file that finish wrote.
        assertEquals(file.path, android.net.Uri.parse(resource(rec.uid)!!.fileUri).path)
    }

    @Test
    @Config(instrumentedPackages = ["org.peltalia.sandbox.offlinedownloadtest.preference"])
    fun turningDownloadsOnDownloadsTheListenLaterItemsThatHaveNone() {
        val recs = RecRepo(app)
        awaitUntil { appGraph().identityAuthGraph.userRepo.data.value is StatefulResult.Success }
        val rec = runBlocking { recs.getRecommendationById("2201:3201", "LISTENLATER") }!!
        // Inserted directly, so the item has no offline resource until the preference changes.
        runBlocking(Dispatchers.IO) { ListeningDb.instance(app).recDao.insertListenLater(ListenLaterRec(rec)) }

        // Writing the listen_later_download preference is what starts the download; the test then
        // waits for the resource row.
        app.getSharedPreferences("NPROnePreferences", Context.MODE_PRIVATE).edit().putInt("listen_later_download", 2).apply()
        awaitUntil { resource(rec.uid) != null }
        // The enqueued request fetches the rec's bestAudioUrl.
        assertEquals(rec.bestAudioUrl, shadowOf(shadowOf(repo.downloadManager).getRequest(resource(rec.uid)!!.downloadId)).uri.toString())
    }

    @Test
    @Config(instrumentedPackages = ["org.peltalia.sandbox.offlinedownloadtest.migrate"])
    fun theStartsMigrationMovesListenLaterItemsIntoThePlaylistAndDeletesTheirDownloads() {
        val rec = downloadFromNotification("2103:3103")
        val file = finish(resource(rec.uid)!!, DownloadManager.STATUS_SUCCESSFUL)
        awaitUntil { resource(rec.uid)!!.isComplete }
        assertEquals(1, listed())
        // The start scheduled the migration; it runs here as WorkManager would run it.
        val scheduled = WorkManager.getInstance(app).getWorkInfosForUniqueWork("listenLaterMigration").get().single()
        // The app's start enqueued the job and it has not run yet.
        assertEquals(WorkInfo.State.ENQUEUED, scheduled.state)

        // Runs the worker directly, skipping WorkManager's scheduling.
        val result = TestListenableWorkerBuilder<ListenLaterMigrationWorker>(app).build().startWork().get()
        assertEquals(ListenableWorker.Result.success(), result)
        assertEquals(listOf("2102:3102", rec.uid), api.playlistUids)
        awaitUntil { resource(rec.uid) == null && listed() == 0 }
        // The migration also deletes the downloaded file.
        assertFalse(file.exists())
    }
}
