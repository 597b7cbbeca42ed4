/*
 * Sits between a string flow and a message-list collector. Each emitted string is parsed as a JSON
 * array, and each element is turned back into text and decoded on its own as an InAppMessage.
 */
package org.peltalia.one.inappmessaging.repo

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonArray
import org.peltalia.base.data.model.JsonConfig
import org.peltalia.one.inappmessaging.model.InAppMessage

internal class MappedInAppMessageCollector(
  private val downstream: FlowCollector<List<InAppMessage>>
): FlowCollector<String> {
  override suspend fun emit(value: String) {
    // Entries that fail to parse are skipped; if the whole config fails, nothing is emitted
    val messages = try {
      // jsonArray throws when the top level is not an array, and the outer catch then suppresses
      // emission.
      JsonConfig.unstrict.decodeFromString<JsonElement>(value).jsonArray.mapNotNull {
        try {
          JsonConfig.unstrict.decodeFromString<InAppMessage>(it.toString())
        } catch (e: Exception) {
          e.printStackTrace()
          null
        }
      }
    } catch (e: Exception) {
      e.printStackTrace()
      null
    }
    // An empty array still emits an empty list.
    messages?.let { downstream.emit(it) }
  }
}
