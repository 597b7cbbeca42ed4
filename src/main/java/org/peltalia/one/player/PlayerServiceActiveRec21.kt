package org.peltalia.one.player

import org.peltalia.listening.data.model.Rec
import org.peltalia.one.listening.viewmodel.isEquivalent

/**
 * Treats two active recs as the same when the first one is present and equivalent to the second.
 */
object PlayerServiceActiveRecComparator : (Rec?, Rec?) -> Boolean {
    /**
     * A null first rec is never equal to anything, including another null, so two nulls count as
     * different.
     */
    override fun invoke(rec: Rec?, other: Rec?): Boolean {
        return rec?.isEquivalent(other) ?: false
    }
}
