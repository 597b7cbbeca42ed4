/*
 * Presents a flow of StatefulResult values as a flow of ChangeStationPath, with one Launch for
 * each upstream value.
 */
package org.peltalia.one.player.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.peltalia.base.data.StatefulResult
import org.peltalia.one.station.search.data.model.ChangeStationPath

@Suppress("detekt.StringShouldBeRawString", "detekt.StringLiteralDuplication")
class ChangeStationPathFlow(private val upstream: Flow<StatefulResult<*>>) : Flow<ChangeStationPath> {
    /**
     * Each collect call starts its own collection of upstream through a fresh
     * ChangeStationPathCollector, and returns when that upstream collection ends.
     */
    override suspend fun collect(collector: FlowCollector<ChangeStationPath>) =
        upstream.collect(ChangeStationPathCollector(collector))
}
