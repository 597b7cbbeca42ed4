/*
 * Writes one organization row through the app's content resolver and queries it back by the same
 * URI, so the provider registered for that URI must both store and return it.
 */
package org.peltalia.carbonservices.provider

import android.content.ContentValues
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CarbonContentProviderTest {
    private val resolver = RuntimeEnvironment.getApplication().contentResolver

    @Test
    fun insertedOrganizationIsReadBackThroughTheManifestProvider() {
        val values = ContentValues().apply {
            put(OrganizationTable.COLUMN_ORGANIZATION_ID, "305")
            put(OrganizationTable.COLUMN_NAME, "Station One")
        }
        resolver.insert(CarbonDataContract.Organizations.CONTENT_URI, values)
        resolver.query(CarbonDataContract.Organizations.CONTENT_URI, OrganizationTable.COLUMNS, null, null, null)!!.use {
            assertEquals(1, it.count)
            it.moveToFirst()
            // Index 2 is read as the name column within OrganizationTable.COLUMNS; reordering that
            // array changes what this reads.
            assertEquals("Station One", it.getString(2))
        }
    }
}
