/*
 * Builds PackageValidator from the allowed_media_browser_callers XML and checks it with this
 * process's uid: the app's own package is accepted and an unlisted package name is refused.
 */
package org.peltalia.util

import android.os.Process
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.R
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PackageValidatorTest {

    @Test
    fun acceptsThisAppAndRefusesAnUnlistedCaller() {
        val ctx = RuntimeEnvironment.getApplication()
        val validator = PackageValidator(ctx, R.xml.allowed_media_browser_callers)
        assertTrue(validator.isKnownCaller(ctx.packageName, Process.myUid()))
        // Both checks use the same uid, so the refusal depends on the package name alone.
        assertFalse(validator.isKnownCaller("com.example.unknown", Process.myUid()))
    }
}
