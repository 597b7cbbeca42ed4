/*
 * Joins the two sources: modules come from the local store, error state comes from the remote
 * fetch, and refresh copies a fetched list into the store.
 */
package org.peltalia.modules.data.repo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import org.peltalia.base.data.DataReader
import org.peltalia.home.data.model.ContentModule

class ModuleRepo(
  val localSource: ModuleLocalSource,
  private val remoteSource: ModuleRemoteSource
) : DataReader<List<ContentModule>> {
  override val flow = localSource.flow
  val errorFlow: Flow<Boolean?> = remoteSource.flow

  suspend fun refresh() {
    withContext(Dispatchers.IO) {
      val list = remoteSource.fetchList()
      // An empty result, from either a failure or an empty list, leaves the stored modules
      // untouched.
      if (list.isNotEmpty()) {
        localSource.save(list)
      }
    }
  }
}
