/*
 * Public contract to complete rules by id and stream messages per event.
 */
package org.peltalia.one.inappmessaging.repo

import kotlinx.coroutines.flow.Flow
import org.peltalia.one.inappmessaging.model.InAppMessage

interface IAMRepo {
  fun complete(ruleId: Int)
  fun event(event: String): Flow<InAppMessage>
}
