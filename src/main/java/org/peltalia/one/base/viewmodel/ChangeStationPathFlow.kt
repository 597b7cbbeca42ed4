/*
 * Presents a user-result flow as a ChangeStationPath flow by collecting the source through
 * ChangeStationPathCollector, so each source emission becomes one Launch.
 */
package org.peltalia.one.base.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.peltalia.base.data.StatefulResult
import org.peltalia.identity.data.models.UserModel
import org.peltalia.one.station.search.data.model.ChangeStationPath

class ChangeStationPathFlow(private val source: Flow<StatefulResult<UserModel>>) :
  Flow<ChangeStationPath> {
  override suspend fun collect(collector: FlowCollector<ChangeStationPath>) {
    // Each collect wraps the caller in a new collector and restarts the source.
    source.collect(ChangeStationPathCollector(collector))
  }
}
