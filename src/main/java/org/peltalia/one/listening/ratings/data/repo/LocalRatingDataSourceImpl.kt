/*
 * Backs the pending-rating store with a RatingDao; reads come straight from the DAO's flow, while
 * each write is launched on the IO dispatcher in the given scope and returns before it finishes.
 */
package org.peltalia.one.listening.ratings.data.repo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import org.peltalia.listening.data.model.PendedRating
import org.peltalia.listening.data.repo.local.RatingDao

class LocalRatingDataSourceImpl(private val dao: RatingDao, private val scope: CoroutineScope) : LocalRatingDataSource {

    override val flow: Flow<List<PendedRating>>
        get() {
            return dao.pendedRatingsFlow()
        }

    /**
     * A collector of flow may still see the old list just after this returns.
     */
    override fun pendRating(rating: PendedRating) {
        scope.launch(Dispatchers.IO) {
            dao.insert(rating)
        }
    }

    override fun clearAll() {
        scope.launch(Dispatchers.IO) {
            dao.deleteAll()
        }
    }

    override fun clear(ratings: List<PendedRating>) {
        scope.launch(Dispatchers.IO) {
            // Deletes one row at a time by id; an empty list launches a job that does nothing.
            ratings.forEach { dao.delete(it.id) }
        }
    }
}
