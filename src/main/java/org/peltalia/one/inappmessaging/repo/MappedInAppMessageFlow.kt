/*
 * Wraps a string flow so that collecting it yields parsed message lists. Each source value goes
 * through MappedInAppMessageCollector, and nothing runs until collect is called.
 */
package org.peltalia.one.inappmessaging.repo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.peltalia.one.inappmessaging.model.InAppMessage

internal class MappedInAppMessageFlow(
  private val source: Flow<String>
) : Flow<List<InAppMessage>> {
  override suspend fun collect(collector: FlowCollector<List<InAppMessage>>) {
    source.collect(MappedInAppMessageCollector(collector))
  }
}
