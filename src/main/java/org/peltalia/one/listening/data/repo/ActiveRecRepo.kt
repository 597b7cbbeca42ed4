/*
 * Keeps the currently playing recommendation and a queue of upcoming ones in the local database,
 * and fills both from the listening service. refresh fetches a list, stores its first item as the
 * active rec and the rest as the flow queue. advanceToNext pops that queue and falls back to
 * refresh when the queue is empty. The UI observes activeRec, activeRecFlow, upcomingRecs and
 * errorCount, and activeRecFlow also calls refresh whenever the database holds no active rec.
 * Rating calls read the active rec from activeRecFlow, report to ratingRepo and write changed
 * values back, all inside this object's own coroutine scope.
 */
package org.peltalia.one.listening.data.repo

import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.peltalia.rad.appGraph
import java.net.UnknownHostException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import org.peltalia.base.data.model.standardDateFormatter
import org.peltalia.base.data.repo.remote.Failure
import org.peltalia.base.data.repo.remote.Success
import org.peltalia.listening.data.model.ActiveRec
import org.peltalia.listening.data.model.FlowRec
import org.peltalia.listening.data.model.Rec
import org.peltalia.listening.data.model.toAppModel
import org.peltalia.listening.data.model.toBingeRec
import org.peltalia.listening.data.repo.local.ListeningDb
import org.peltalia.listening.data.repo.remote.ListeningService
import org.peltalia.one.base.util.isListeningDeepLink
import org.peltalia.util.SingletonHolder
import org.peltalia.util.data.logDns
import org.peltalia.util.data.logListeningServiceIp
import org.peltalia.util.data.report

class ActiveRecRepo private constructor(private val ctx: Context) : CoroutineScope {

    /**
     * Instances come from the companion holder, which is handed the private constructor; callers
     * supply a Context.
     */
    companion object : SingletonHolder<ActiveRecRepo, Context>(::ActiveRecRepo)

    /**
     * A SupervisorJob keeps one failing child coroutine from cancelling the scope and every other
     * launch in this repo.
     */
    private val job: CompletableJob = SupervisorJob()

    override val coroutineContext: CoroutineContext = Dispatchers.Default + job

    /**
     * Internal so the dumpFlow and updateDuration extensions can reach the DAO.
     */
    internal val db = ListeningDb.instance(ctx)
    private val df = standardDateFormatter()
    val ratingRepo = appGraph().listeningGraph.ratingRepo

    val activeRec: LiveData<Rec?> = db.recDao.observeActiveRec().map { it?.rec }
    /**
     * Started eagerly with null as its first value, so rating calls see null until the database
     * emits. Every null emission from the database calls refresh without forcing. That refresh
     * stores new recs only if there is still no active rec when the response arrives.
     */
    val activeRecFlow: StateFlow<Rec?> = db.recDao.flowActiveRec().map {
        if (it == null)
            refresh(forceReplaceActiveRec = false)
        it?.rec
    }.stateIn(this, SharingStarted.Eagerly, null)

    /**
     * This has no value at construction, and 0 is set later on the main thread. Until then the
     * failure handlers skip their increment, because value is still null.
     */
    private val _errorCount = MutableLiveData<Int>().apply { launch(Main) { value = 0 } }
    val errorCount: LiveData<Int> = _errorCount

    /**
     * Only audio recs from the flow queue are exposed.
     */
    val upcomingRecs: LiveData<List<Rec>> =
        db.recDao.observeFlowRecs(20).map { flowRecs -> flowRecs.filter { it.rec.isAudio() }.map { it.rec } }

    /**
     * Holds the latest refresh; refresh and advanceToNext read it to avoid starting overlapping
     * fetches.
     */
    internal var refreshJob: Job? = null

    fun refresh(
        params: String? = null,
        bingeParams: String? = null,
        forceReplaceActiveRec: Boolean = true,
        shouldPlay: Boolean = false
    ) {
        // A new fetch starts when none is running, or whenever explicit params are given. In the
        // second case refreshJob is replaced while the earlier job keeps running.
        if (refreshJob?.isActive != true || params != null) {
            refreshJob = launch {
                appGraph().crashReporter?.log(Log.DEBUG, "ListeningService", "ActiveRecRepo.refresh($params)")
                when (val result = ListeningService.recommendations(params)) {
                    is Success -> {
                        // With forceReplaceActiveRec false, the response is dropped if an active
                        // rec was stored in the meantime.
                        if (forceReplaceActiveRec || db.recDao.activeRec() == null) {
                            appGraph().crashReporter?.log(
                                Log.DEBUG,
                                "ListeningService",
                                "ActiveRecRepo.refresh($params) succeeded"
                            )
                            val recs = result.data.items.map { it.toAppModel(df) }
                            withContext(IO) {
                                // For example, 5 items give one active rec and 4 queued flow recs.
                                // An empty list leaves the database untouched, yet the error count
                                // below is still reset.
                                if (recs.isNotEmpty()) {
                                    if (shouldPlay) appGraph().listeningGraph.shouldPlay = true
                                    val activated = recs.first()
                                    // With bingeParams, the first item is stored as its binge
                                    // variant instead of as is.
                                    if (bingeParams != null)
                                        db.recDao.insertActiveRec(ActiveRec(activated.toBingeRec(bingeParams, "")))
                                    else
                                        db.recDao.insertActiveRec(ActiveRec(activated))
                                    // The old queue is cleared before inserting, so recs from an
                                    // earlier fetch don't mix with this one.
                                    db.recDao.deleteAllFlowRecs()
                                    db.recDao.insertFlow(recs.drop(1).map { FlowRec(it) })
                                }
                            }
                            // LiveData.value may only be set on the main thread, hence the switch
                            // to Main.
                            withContext(Main) { _errorCount.value = 0 }
                        }
                    }
                    is Failure -> {
                        appGraph().crashReporter?.log(
                            Log.DEBUG,
                            "ListeningService",
                            "ActiveRecRepo.refresh($params) failed"
                        )
                        if (result.error is UnknownHostException) {

                            // Log DNS and network details to help diagnose the lookup failure
                            launch(Main) { _errorCount.value?.let { _errorCount.value = it + 1 } }
                            val connManager = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                            // On API 23 and above only the active network is inspected; older
                            // versions use the first entry of allNetworks.
                            @Suppress("DEPRECATION")
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                val activeNetwork = connManager.activeNetwork?.also {
                                    connManager.getLinkProperties(it)?.logDns()
                                    it.logListeningServiceIp()
                                }
                                if (activeNetwork == null) {
                                    appGraph().crashReporter.string("DNS", "activeNetwork was null")
                                }
                            } else {
                                val allNetworks = connManager.allNetworks.also { networks ->
                                    networks.firstOrNull()?.let {
                                        connManager.getLinkProperties(it)?.logDns()
                                        it.logListeningServiceIp()
                                    }
                                }
                                if (allNetworks.isEmpty()) {
                                    appGraph().crashReporter.string("DNS", "allNetworks was null")
                                }
                            }
                            result.report()
                            refreshJob?.cancel()
                        } else {
                            // Other failures only bump the error count and report the result, with
                            // no network logging.
                            launch(Main) { _errorCount.value?.let { _errorCount.value = it + 1 } }
                            result.report()
                            refreshJob?.cancel()
                        }
                    }
                }
            }
        }
    }

    /**
     * ratingRepo is told on every call, but the database write happens only when elapsed actually
     * changed. Repeated calls with the same position therefore cause no write.
     */
    fun updateElapsed(elapsed: Int, complete: Boolean = false) {
        activeRecFlow.value?.let {
            ratingRepo.elapsed(it, elapsed, complete)
            if (it.rating.elapsed != elapsed) {
                launch {
                    val updated = it.copy(rating = it.rating.copy(elapsed = elapsed))
                    withContext(IO) { db.recDao.updateActiveRec(updated) }
                }
            }
        }
    }

    fun markInteresting(elapsed: Int) {
        activeRecFlow.value?.let { rec ->
            ratingRepo.interesting(rec, elapsed)
            // A rec that already has THUMBUP skips the write. Otherwise the rating label and
            // elapsed are stored together.
            if (rec.rating.rating != "THUMBUP")
                launch {
                    val updated = rec.copy(rating = rec.rating.copy(rating = "THUMBUP", elapsed = elapsed))
                    withContext(IO) { db.recDao.updateActiveRec(ActiveRec(updated)) }
                }
        }
    }

    /**
     * Returns true only when the active rec's actionUrl is a listening deep link. That link's
     * query then drives a refresh that asks for playback.
     */
    fun tapThroughRating(localPosition: Int): Boolean {
        val rec = activeRecFlow.value
        var isDeeplink = false
        rec?.let {
            ratingRepo.tapthru(it, localPosition)
            val actionUrl = it.actionUrl
            if (actionUrl != null) {
                val deeplinkURI = Uri.parse(actionUrl)
                deeplinkURI?.takeIf(Uri::isListeningDeepLink)?.let {
                    refresh(it.query, shouldPlay = true)
                    isDeeplink = true
                }
            }
        }
        return isDeeplink
    }

    /**
     * Keeps the rec's existing rating label and sends only the new score.
     */
    fun storeRating(rec: Rec, score: Int) {
        ratingRepo.rating(rec, rec.rating.rating, score)
    }

    /**
     * Replaces the active rec, since forceReplaceActiveRec keeps its default of true.
     */
    fun activateFromParams(params: String?, shouldPlay: Boolean) = refresh(params, shouldPlay = shouldPlay)

    /**
     * Sets the active rec directly, leaving the flow queue as it is.
     */
    fun activateRec(rec: Rec) {
        launch(IO) {
            db.recDao.insertActiveRec(ActiveRec(rec))
        }
    }

    fun advanceToNext() {
        // Skipped while a refresh runs, so a pending fetch and a queue pop don't both set the
        // active rec.
        if (refreshJob?.isActive == true) {
            // already refreshing content, ignore this next
        } else {
            launch(IO) {
                // Moves the next queued rec into the active slot and deletes it from the queue. An
                // empty queue triggers a forced refresh instead.
                val nextRec = db.recDao.nextFlowRec()
                if (nextRec == null) {
                    refresh()
                } else {
                    db.recDao.insertActiveRec(ActiveRec(nextRec.rec))
                    db.recDao.deleteFlowRec(nextRec.rec.uid)
                }
            }
        }
    }
}
