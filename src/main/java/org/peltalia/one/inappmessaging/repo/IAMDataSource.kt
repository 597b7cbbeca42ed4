/*
 * Declares a source that supplies in-app message lists as a flow.
 */
package org.peltalia.one.inappmessaging.repo

import kotlinx.coroutines.flow.Flow
import org.peltalia.one.inappmessaging.model.InAppMessage

internal interface IAMDataSource {
  fun flow(): Flow<List<InAppMessage>>
}
