/*
 * Declares how a rating is queued for a URL and how the queue is later sent.
 */
package org.peltalia.modules.data.repo

import org.peltalia.listening.data.model.Rating

interface ModuleRatingRepo {
  fun pendRating(rating: Rating, toUrl: String, moduleRating: ModuleRating?)
  fun sendPendedRatings()
}
