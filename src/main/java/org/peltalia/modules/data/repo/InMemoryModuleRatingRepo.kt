/*
 * Keeps ratings in an in-memory queue and uploads them in one batch to the most recently given
 * URL. pendRating stamps each rating with the current time and adds it to a locked list.
 * sendPendedRatings takes everything in that list on an IO coroutine, posts it and puts the batch
 * back if the post fails. Only one upload runs at a time.
 */
package org.peltalia.modules.data.repo

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.peltalia.base.data.repo.remote.Failure
import org.peltalia.base.data.repo.remote.HttpException
import org.peltalia.base.data.repo.remote.Success
import org.peltalia.listening.data.model.AudioItemListDocument
import org.peltalia.listening.data.model.Rating
import org.peltalia.listening.data.model.toApiModel
import org.peltalia.listening.data.repo.remote.RatingsEndpoint
import org.peltalia.util.data.report
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class InMemoryModuleRatingRepo(private val scope: CoroutineScope) : ModuleRatingRepo {
  private val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
  private var sendRatingJob: Job? = null
  private var url: String? = null
  private val pendedRating = mutableListOf<Rating>()

  override fun pendRating(rating: Rating, toUrl: String, moduleRating: ModuleRating?) {
    // When a ModuleRating is given, its type replaces the rating's own value. With null, the
    // rating keeps its value.
    val type = moduleRating?.type ?: rating.rating
    val date = df.format(Date())
    val actualRating = rating.copy(rating = type, timestamp = date)
    synchronized(pendedRating) { pendedRating.add(actualRating) }
    Log.w("MODULE_CLICK", "Pended Rating: $actualRating")
    // Each call replaces the destination, so every queued rating, including older ones, goes to
    // the last URL passed.
    url = toUrl
  }

  override fun sendPendedRatings() {
    if (synchronized(pendedRating) { pendedRating.isEmpty() } || url == null) return
    // While an earlier upload is still running, this call does nothing and its ratings stay queued
    // for a later call.
    if (sendRatingJob?.isActive == true) return

    sendRatingJob = scope.launch(Dispatchers.IO) {
      val toSend = mutableListOf<Rating>()
      // Copying and clearing under one lock means ratings added during the upload stay in the
      // queue and are not lost.
      synchronized(pendedRating) {
        toSend.addAll(pendedRating)
        pendedRating.clear()
      }

      val apiList = toSend.map { it.toApiModel() }

      RatingsEndpoint(
        apiList,
        url!!,
        AudioItemListDocument.serializer()
      ).authenticatedResult().let {
        when (it) {
          is Success -> {}
          is Failure -> {
            // A 400 response drops the ratings; any other failure re-queues them
            val shouldRemove = it.error is HttpException && (it.error as HttpException).responseCode == 400
            if (!shouldRemove) {
              it.report()
              // They are added after any ratings queued in the meantime and go out on the next
              // call.
              synchronized(pendedRating) { pendedRating.addAll(toSend) }
            }
          }
        }
      }
    }
  }
}
