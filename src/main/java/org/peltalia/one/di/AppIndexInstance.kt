/*
 * Reports listening and page-viewing activity to the Google App Indexing API. Each public call
 * builds an Action through indexingAction, which takes a name and link from a Rec or Agg and
 * passes them to generateAction. The result goes to AppIndexApi.start for the active status or to
 * AppIndexApi.end for the completed or failed status. A start and its matching end build their
 * Thing from the same fields, so both carry the same id.
 */
package org.peltalia.one.di

import android.content.Context
import android.net.Uri

import com.google.android.gms.appindexing.Action
import com.google.android.gms.appindexing.AppIndex
import com.google.android.gms.appindexing.Thing
import com.google.android.gms.common.api.GoogleApiClient

import org.peltalia.listening.data.model.Agg
import org.peltalia.listening.data.model.Rec

class AppIndexInstance(context: Context) : AppIndexingGraph {

    /**
     * connect() runs inside apply during construction, so the single shared client starts
     * connecting before any start or end call.
     */
    val apiClient: GoogleApiClient = GoogleApiClient.Builder(context).addApi(AppIndex.API).build().apply {
        connect()
    }

    override fun startListening(rec: Rec) {
        AppIndex.AppIndexApi.start(apiClient, indexingAction(rec, "http://schema.org/ActiveActionStatus", "http://schema.org/ListenAction"))
    }

    override fun endListening(rec: Rec) {
        AppIndex.AppIndexApi.end(apiClient, indexingAction(rec, "http://schema.org/CompletedActionStatus", "http://schema.org/ListenAction"))
    }

    /**
     * A failed listen is reported through end, with the failed status, so it closes the activity
     * that startListening opened.
     */
    override fun failListening(rec: Rec) {
        AppIndex.AppIndexApi.end(apiClient, indexingAction(rec, "http://schema.org/FailedActionStatus", "http://schema.org/ListenAction"))
    }

    /**
     * A program page being viewed: started when its aggregation loads, ended when the page stops.
     */
    fun start(agg: Agg) {
        AppIndex.AppIndexApi.start(apiClient, indexingAction(agg, "http://schema.org/ActiveActionStatus", "http://schema.org/ViewAction"))
    }

    fun stop(agg: Agg) {
        AppIndex.AppIndexApi.end(apiClient, indexingAction(agg, "http://schema.org/CompletedActionStatus", "http://schema.org/ViewAction"))
    }

    fun indexingAction(rec: Rec, actionStatus: String, actionType: String): Action {
        val applicationId = rec.preferredShareLink ?: "http://one.peltalia.org?channel=newscasts"
        // The program prefix needs both isPodcast and a non-null program. For example, program
        // "Morning Show" and title "Ep 5" give "Morning Show - Ep 5"; in any other case only the
        // title is used.
        val name = if (rec.isPodcast && rec.program != null) {
            "${rec.program} - ${rec.title}"
        } else {
            rec.title
        }
        return generateAction(name, null, applicationId, actionType, actionStatus)
    }

    fun indexingAction(agg: Agg, actionStatus: String, actionType: String): Action {
        // An Agg without a shareLink uses a fixed fallback link, which serves as both the Thing id
        // and its URL.
        val applicationId = agg.shareLink ?: "http://peltalia.org/podcasts"
        val name = agg.title
        return generateAction(name, agg.description, applicationId, actionType, actionStatus)
    }

    private fun generateAction(name: String, description: String?, appId: String, actionType: String, actionStatus: String): Action {
        // The description is set only when it is non-null, so a Thing built from a Rec never
        // carries one.
        val thing = Thing.Builder().setName(name).apply {
            if (description != null) {
                setDescription(description)
            }
        }.setId(appId).setUrl(Uri.parse(appId)).build()
        return Action.Builder(actionType)
            .setObject(thing)
            .setActionStatus(actionStatus)
            .build()
    }
}
