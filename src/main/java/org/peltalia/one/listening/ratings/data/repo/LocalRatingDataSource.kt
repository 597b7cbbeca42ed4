/*
 * Describes local storage for unsent ratings: a stream of them, plus adding one and removing some
 * or all.
 */
package org.peltalia.one.listening.ratings.data.repo

import org.peltalia.base.data.DataReader
import org.peltalia.listening.data.model.PendedRating

interface LocalRatingDataSource : DataReader<List<PendedRating>> {
    fun pendRating(rating: PendedRating)
    fun clearAll()
    fun clear(ratings: List<PendedRating>)
}
