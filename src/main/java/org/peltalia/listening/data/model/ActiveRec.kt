/*
 * Wraps a Rec with a mutable id; equality and hashing depend only on the wrapped Rec.
 */
package org.peltalia.listening.data.model

class ActiveRec(val rec: Rec) {
    /**
     * Left out of equals, hashCode and toString.
     */
    var id: Long = 0
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActiveRec) return false

        if (rec != other.rec) return false

        return true
    }

    override fun hashCode(): Int {
        return rec.hashCode()
    }

    override fun toString(): String {
        return "ActiveRec(rec=$rec)"
    }
}
