/*
 * Starts playback through PlayerService intents. play sends a ready rec,
 * playRecommendationForParams sends a query for the service to resolve, and
 * getAndPlayRecommendation first fetches a rec by uid on a background coroutine, then calls play
 * on the main thread.
 */
package org.peltalia.one.player

import android.content.Context
import android.content.Intent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.di.nprOneAppGraph
import org.peltalia.one.listening.data.repo.RecRepo
import org.peltalia.util.trackPlayerDebug

/**
 * Hands this rec to the player service, which makes it the active rec and plays it.
 */
fun Rec.play(context: Context, autoplay: Boolean = true) {
    // The rec travels whole as an intent extra under ACTIVATE_RECOMMENDATION.
    val intent = Intent(context, PlayerService::class.java).apply {
        action = "org.peltalia.one.player.ACTIVATE_RECOMMENDATION"
        putExtra("org.peltalia.one.player.KEY_RECOMMENDATION", this@play)
        // autoplay defaults to true, so callers must pass false to only activate the rec.
        putExtra("org.peltalia.one.player.KEY_AUTOPLAY", autoplay)
    }
    context.startService(intent)
}

/**
 * Asks the player service for the recommendations that [params] (a recommendations query) names;
 * the first of them plays.
 */
fun Context.playRecommendationForParams(params: String) {
    val intent = Intent(this, PlayerService::class.java).apply {
        action = "org.peltalia.one.player.GET_RECOMMENDATION"
        putExtra("org.peltalia.one.player.KEY_GET_RECOMMENDATION_PARAMS", params)
    }
    startService(intent)
}

/**
 * Fetches story [uid], recommended from [origin], from the recommendations service and plays it;
 * nothing plays when the service does not return it.
 */
fun Context.getAndPlayRecommendation(uid: String?, title: String?, origin: String?) {
    // The launched coroutine outlives this call, so it keeps the application context rather than
    // the caller's.
    val context = applicationContext
    nprOneAppGraph().launch {
        trackPlayerDebug("getAndPlayRecommendation $uid $title")
        val rec = RecRepo(context).getRecommendationById(uid, origin)
        // A null rec, when the lookup finds nothing, means nothing starts.
        withContext(Dispatchers.Main) { rec?.play(context) }
    }
}
