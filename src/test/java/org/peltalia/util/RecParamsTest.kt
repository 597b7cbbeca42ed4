/*
 * Checks that parseRecUid returns the sharedMediaId value from a query-style string, and null when
 * that parameter is absent.
 */
package org.peltalia.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class RecParamsTest {

    @Test
    fun recUidIsTheSharedMediaIdParameter() {
        assertEquals("m1", "origin=r&sharedMediaId=m1".parseRecUid())
        assertNull("channel=news".parseRecUid())
    }
}
