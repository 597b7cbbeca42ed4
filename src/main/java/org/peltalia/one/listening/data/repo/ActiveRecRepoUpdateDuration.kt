/*
 * Writes a new duration into both the active rec and its rating, doing the database update on IO.
 */
package org.peltalia.one.listening.data.repo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Does nothing when no active rec has been loaded yet.
 */
internal fun ActiveRecRepo.updateDuration(duration: Int) = activeRecFlow.value?.let { rec ->
    launch {
        rec.copy(rating = rec.rating.copy(duration = duration), duration = duration).let {
            withContext(Dispatchers.IO) { db.recDao.updateActiveRec(it) }
        }
    }
}
