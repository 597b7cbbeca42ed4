/*
 * Describes the remote side of ratings: sending a batch of pending ratings with an optional cta
 * and an auto-thumb flag, and reading results as a stateful document stream.
 */
package org.peltalia.one.listening.ratings.data.repo

import org.peltalia.base.data.DataReader
import org.peltalia.base.data.StatefulResult
import org.peltalia.listening.data.model.AudioItemListDocument
import org.peltalia.listening.data.model.PendedRating

interface RemoteRatingDataSource : DataReader<StatefulResult<AudioItemListDocument>> {
    fun sendRatings(ratedRecs: List<PendedRating>, cta: String?, sendingAutoThumb: Boolean)
}
