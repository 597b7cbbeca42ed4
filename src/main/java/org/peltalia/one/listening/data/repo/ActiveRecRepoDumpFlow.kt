/*
 * Clears the queued flow recs on the IO dispatcher, and also the active rec when andCurrent is
 * true.
 */
package org.peltalia.one.listening.data.repo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun ActiveRecRepo.dumpFlow(andCurrent: Boolean) = launch(Dispatchers.IO) {
    db.recDao.apply {
        deleteAllFlowRecs()
        if (andCurrent) deleteActiveRec()
    }
}
