/*
 * Reads and writes the stored content modules of one module list through the DAO, with both
 * running on the IO dispatcher.
 */
package org.peltalia.modules.data.repo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import org.peltalia.base.data.DataReader
import org.peltalia.home.data.model.ContentModule
import org.peltalia.home.data.repo.local.ContentModuleDao
import org.peltalia.home.data.repo.local.fullModulesAsFlow

class ModuleLocalSource(
  private val contentModuleDao: ContentModuleDao,
  moduleListId: String
) : DataReader<List<ContentModule>> {
  override val flow: Flow<List<ContentModule>> =
    contentModuleDao.fullModulesAsFlow(moduleListId)
      .flowOn(Dispatchers.IO)

  /**
   * Saving does not return anything and relies on the DAO for how rows are stored.
   */
  suspend fun save(list: List<ContentModule>) {
    withContext(Dispatchers.IO) {
      contentModuleDao.insertFullModules(list)
    }
  }
}
