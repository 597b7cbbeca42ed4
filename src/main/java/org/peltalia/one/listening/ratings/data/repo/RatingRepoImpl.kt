/*
 * Records listening events as pending ratings in local storage and sends them to the server in
 * batches. Each rating call stores a timestamped copy of the rec's rating and pushes a signal into
 * a conflated channel. The first collector in init pairs the latest non-empty pending list with
 * that signal and sends it. The second collector watches the server's results: on success it
 * clears the sent ratings and replaces the stored flow recommendations, and on a 400 it only
 * clears them. Both collectors share the field sent, so a result clears whichever batch was sent
 * last.
 */
package org.peltalia.one.listening.ratings.data.repo

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import android.util.Log

import com.peltalia.rad.appGraph

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull

import org.peltalia.base.data.StatefulResult
import org.peltalia.base.data.model.standardDateFormatter
import org.peltalia.base.data.repo.remote.HttpException
import org.peltalia.listening.data.model.FlowRec
import org.peltalia.listening.data.model.PendedRating
import org.peltalia.listening.data.model.Rec
import org.peltalia.listening.data.model.toAppModel
import org.peltalia.one.di.CrashReporter

class RatingRepoImpl(
    val local: LocalRatingDataSource,
    val remote: RemoteRatingDataSource,
    private val scope: CoroutineScope,
    private val cr: CrashReporter
) : IRatingRepo {
    /**
     * Each signal holds send-now, the recommendations URL and the fetch flag, and null means
     * nothing to send; CONFLATED keeps only the newest, so several events before the collector
     * runs yield one send.
     */
    private val sendRatingsSignal = Channel<Triple<Boolean, String?, Boolean>?>(Channel.CONFLATED)

    /** The pending ratings last sent; only these are cleared when the server answers. */
    private var sent: List<PendedRating> = emptyList()

    init {
        scope.launch {
            // A signal whose first value is false is dropped before combine, so it neither sends
            // nor replaces the signal combine last saw; null passes, maps to null and is filtered
            // out, and debounce(100) collapses pairs arriving within 100 ms into one send of the
            // last.
            local.flow.filter { it.isNotEmpty() }.combine(sendRatingsSignal.consumeAsFlow()
                .filter { it?.first != false }
                ) {
                ratings, signal ->
                signal?.let { Triple(ratings, it.second, it.third) }
            }.filterNotNull().debounce(100)
                .collect { (pendings, recUrl, shouldFetch) ->
                    sent = pendings
                    // sent is assigned before the network call so the result collector knows which
                    // batch to clear.
                    remote.sendRatings(pendings, recUrl, shouldFetch)
                    // reset the signal so the sent ratings aren't sent again; they are cleared once
                    // the server has them (below)
                    sendRatingsSignal.send(null)
                }
        }
        scope.launch {
            remote.flow.collect {
                // Results other than Success and Failure are ignored.
                when (it) {
                    is StatefulResult.Success -> {
                        local.clear(sent)
                        // One formatter is built per result and shared by every item conversion.
                        val df = standardDateFormatter()
                        val recs = it.data.items.map { FlowRec(it.toAppModel(df)) }
                        cr.log(Log.DEBUG, "FlowCheck", "RatingRepoImpl received ${recs.size} flow recommendations")
                        val recRepo = appGraph().listeningGraph.activeRecRepo
                        // A null refreshJob counts as not running; while a refresh is active the
                        // received recs are discarded rather than stored.
                        if(recRepo.refreshJob?.isActive != true) {
                            recRepo.db.recDao.deleteAllFlowRecs()
                            recRepo.db.recDao.insertFlow(recs)
                        }
                    }
                    is StatefulResult.Failure -> {
                        val ex = it.exception
                        cr.logException(ex)
                        ex.printStackTrace()
                        // Only a 400 drops the sent ratings; any other failure leaves them
                        // stored for a later send.
                        if(ex is HttpException && ex.responseCode == 400){
                            // bad request, don't retry the pending rates that were sent
                            local.clear(sent)
                        }
                    }
                    else -> Unit
                }
            }
        }
    }

    /**
     * isEligibleFor30Days alone decides whether this START rating triggers sending the pending
     * list.
     */
    override fun elapsed(rec: Rec, elapsedMillis: Int, isEligibleFor30Days: Boolean) {
        rating(rec, "START", elapsedMillis, isEligibleFor30Days)
    }

    override fun complete(rec: Rec, elapsedMillis: Int) {
        rating(rec, "COMPLETED", elapsedMillis)
    }

    override fun timeout(rec: Rec, elapsedMillis: Int) {
        rating(rec, "TIMEOUT", elapsedMillis)
    }

    override fun tapthru(rec: Rec, elapsedMillis: Int) {
        rating(rec, "TAPTHRU", elapsedMillis)
    }

    override fun interesting(rec: Rec, elapsedMillis: Int) {
        rating(rec, "THUMBUP", elapsedMillis)
    }

    override fun skip(rec: Rec, elapsedMillis: Int) {
        rating(rec, "SKIP", elapsedMillis)
    }

    override fun rating(
        rec: Rec,
        rating: String,
        elapsed: Int,
        sendPended: Boolean
    ) {
        scope.launch(Dispatchers.IO) {
            // The timestamp is written in the US locale with a numeric zone offset such as +0000,
            // using a fresh SimpleDateFormat per call because that class is not thread-safe.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
            val ratedAt = dateFormat.format(Date())
            val ratingData = rec.rating.copy(
                rating = rating,
                elapsed = elapsed,
                timestamp = ratedAt
            )
            local.pendRating(PendedRating(ratingData))
            // With sendPended false the signal's first value is false, so the send collector drops
            // it and the rating waits in storage until a later true signal sends the whole pending
            // list with it.
            sendRatingsSignal.send(
                if (sendPended){
                    Triple(true, rec.recommendationsUrl, true)
                } else Triple(false, null, false))
        }
    }
}
