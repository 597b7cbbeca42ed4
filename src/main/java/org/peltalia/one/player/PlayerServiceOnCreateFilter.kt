/*
 * Wraps a Rec flow so that each collection routes its values through the sponsorship-filtering
 * collector.
 */
package org.peltalia.one.player

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.peltalia.listening.data.model.Rec

class PlayerServiceOnCreateFilter(val __flow: Flow<Rec>) : Flow<Rec> {
    override suspend fun collect(collector: FlowCollector<Rec>) {
        __flow.collect(PlayerServiceOnCreateFilterCollector(collector))
    }
}
