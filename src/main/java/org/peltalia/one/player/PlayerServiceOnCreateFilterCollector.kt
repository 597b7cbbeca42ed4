/*
 * Drops each rec whose card type does not match and forwards the rest unchanged.
 * PlayerServiceOnCreateFilter installs a new one for every collection.
 */
package org.peltalia.one.player

import kotlinx.coroutines.flow.FlowCollector
import org.peltalia.listening.data.model.CardType
import org.peltalia.listening.data.model.Rec

/**
 * Passes on only sponsorship recs.
 */
class PlayerServiceOnCreateFilterCollector(val __downstreamFlowCollector: FlowCollector<Rec>) : FlowCollector<Rec> {
    override suspend fun emit(value: Rec) {
        if (value.type == CardType.SPONSORSHIP) {
            __downstreamFlowCollector.emit(value)
        }
    }
}
