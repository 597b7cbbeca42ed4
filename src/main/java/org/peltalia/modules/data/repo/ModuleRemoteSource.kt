/*
 * Fetches one module list from its URL and reports fetch state through flow: null while a request
 * runs, true after a failure and false after a success. Converted modules are tagged with the list
 * id, and a failure yields an empty list.
 */
package org.peltalia.modules.data.repo

import android.util.Log
import kotlinx.coroutines.flow.MutableStateFlow
import org.peltalia.base.data.DataReader
import org.peltalia.base.data.repo.remote.Failure
import org.peltalia.base.data.repo.remote.Success
import org.peltalia.home.data.model.ContentModule
import org.peltalia.home.data.model.ModuleListDocument
import org.peltalia.home.data.model.toAppModel
import org.peltalia.listening.data.repo.remote.ModuleListEndpoint

class ModuleRemoteSource(
  private val moduleListId: String,
  private val sourceUrl: String
) : DataReader<Boolean?> {
  /**
   * Starts false, so nothing counts as loading or failed before the first fetch.
   */
  override val flow = MutableStateFlow<Boolean?>(false)

  suspend fun fetchList(): List<ContentModule> {
    flow.value = null

    Log.d("MEDIA_BROWSER", "url $sourceUrl")

    return ModuleListEndpoint(
      url = sourceUrl,
      serializer = ModuleListDocument.serializer(),
    ).authenticatedResult().let {
      when (it) {
        is Success -> {
          Log.d("MEDIA_BROWSER", "SUCCESS")
          flow.value = false

          // A missing document or items list gives an empty list, and mapNotNull drops modules
          // whose conversion returned null.
          it.data?.items.orEmpty().mapNotNull { module ->
            try {
              module.toAppModel(moduleListId)
            } catch (e: Exception) {
              // Modules that fail to convert are skipped
              null
            }
          }
        }

        is Failure -> {
          Log.d("MEDIA_BROWSER", "FAILURE")
          it.error?.printStackTrace()
          flow.value = true
          listOf()
        }
      }
    }
  }
}
