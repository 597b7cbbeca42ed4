/*
 * Checks that isBehind(approved, remote) compares dotted versions by number, segment by segment.
 * 1.9 is behind 1.10, a trailing ".0" counts as equal, a null approval is behind "1", and a null
 * approval is not behind an empty remote.
 */
package org.peltalia.one.gdpr

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class GdprPolicyValidatorTest {

    @Test
    fun approvedVersionIsBehindOnlyWhenRemoteNamesANewerOne() {
        assertTrue(GdprPolicyValidator.isBehind(null, "1"))
        assertTrue(GdprPolicyValidator.isBehind("1.9", "1.10"))
        assertTrue(GdprPolicyValidator.isBehind("2", "2.1"))
        assertFalse(GdprPolicyValidator.isBehind("2.0", "2"))
        assertFalse(GdprPolicyValidator.isBehind("3", "2.5"))
        assertFalse(GdprPolicyValidator.isBehind(null, ""))
    }
}
