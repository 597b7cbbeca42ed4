/*
 * Adapts a collector of ChangeStationPath so it can take StatefulResult values.
 */
package org.peltalia.one.player.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import org.peltalia.base.data.StatefulResult
import org.peltalia.one.station.search.data.model.ChangeStationPath

@Suppress("detekt.StringShouldBeRawString", "detekt.StringLiteralDuplication")
class ChangeStationPathCollector(
    private val collector: FlowCollector<ChangeStationPath>
) : FlowCollector<StatefulResult<*>> {
    override suspend fun emit(value: StatefulResult<*>) {
        // The value's state and contents are ignored: every upstream value, success or not,
        // becomes one Launch emission.
        collector.emit(ChangeStationPath.Launch)
    }
}
