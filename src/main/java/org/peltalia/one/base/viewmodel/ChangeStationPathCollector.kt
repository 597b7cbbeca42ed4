/*
 * Turns each user result into ChangeStationPath.Launch and sends it to the wrapped downstream
 * collector.
 */
package org.peltalia.one.base.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import org.peltalia.base.data.StatefulResult
import org.peltalia.identity.data.models.UserModel
import org.peltalia.one.station.search.data.model.ChangeStationPath

class ChangeStationPathCollector(private val downstream: FlowCollector<ChangeStationPath>) :
  FlowCollector<StatefulResult<UserModel>> {
  override suspend fun emit(value: StatefulResult<UserModel>) {
    // The value is never read, so loading or failed results also yield Launch.
    downstream.emit(ChangeStationPath.Launch)
  }
}
