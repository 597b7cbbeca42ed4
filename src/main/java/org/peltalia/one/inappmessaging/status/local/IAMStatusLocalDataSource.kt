/*
 * Wraps the status DAO: writes move to the IO dispatcher, and reads are the DAO's flow as is.
 */
package org.peltalia.one.inappmessaging.status.local

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import org.peltalia.one.inappmessaging.status.model.IAMStatus

/**
 * Stores which in-app messages were completed, in UserSettingDb.
 */
class IAMStatusLocalDataSource(private val iamStatusDao: IAMStatusDao) {
    suspend fun complete(iamStatus: IAMStatus) {
        // The insert blocks, so it runs on IO and callers may suspend from the main thread.
        withContext(Dispatchers.IO) {
            iamStatusDao.insert(iamStatus)
        }
    }

    fun getFlow(): Flow<List<IAMStatus>> = iamStatusDao.iamStatusFlow()
}
