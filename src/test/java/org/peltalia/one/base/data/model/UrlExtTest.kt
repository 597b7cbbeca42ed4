/*
 * Checks isNprDomain: a subdomain of peltalia.org matches, while a host that merely ends with the
 * same letters does not.
 */
package org.peltalia.one.base.data.model

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UrlExtTest {

    @Test
    fun nprDomainIsTheHostOrASubdomainOnly() {
        assertTrue("https://www.peltalia.org/story/1".isNprDomain())
        assertFalse("https://notpeltalia.org/story/1".isNprDomain())
    }
}
