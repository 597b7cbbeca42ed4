/*
 * Looks up an episode's recommendation off the main thread, turns it into a binge rec when the
 * episode belongs to an aggregation, and starts it on the main thread.
 */
package org.peltalia.one.listening.view

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.peltalia.listening.data.model.toBingeRec
import org.peltalia.one.di.nprOneAppGraph
import org.peltalia.one.listening.data.repo.RecRepo
import org.peltalia.one.listening.viewmodel.NestedEpisode
import org.peltalia.one.player.play

/**
 * Plays this episode in binge mode: once it ends, the player goes on with its program's episodes
 * after it (the same binge rec the detail sheet makes for a podcast).
 */
fun NestedEpisode.binge(context: Context) {
    val app = context.applicationContext
    nprOneAppGraph().launch {
        // With aggId "A1" and uid "U9" the binge query is "bingeAggId=A1&startAfterUid=U9"; a null
        // aggId plays the plain rec, and a missing rec plays nothing.
        val rec = RecRepo(app).getRecommendationById(uid, origin)?.let { rec ->
            aggId?.let { rec.toBingeRec("bingeAggId=$it&startAfterUid=$uid", "") } ?: rec
        }
        withContext(Dispatchers.Main) { rec?.play(app) }
    }
}
