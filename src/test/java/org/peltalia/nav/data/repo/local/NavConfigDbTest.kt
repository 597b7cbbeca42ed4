/*
 * Checks the local navigation source over an in-memory Room database. With nothing stored,
 * navItems returns the fallback list it is given. After two replaceCurrent calls, it returns only
 * the second config's items.
 */
package org.peltalia.nav.data.repo.local

import androidx.room.Room
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.nav.data.model.NavConfig
import org.peltalia.nav.data.model.NavContentType
import org.peltalia.nav.data.model.NavItem
import org.peltalia.nav.data.repo.LocalNavDataSourceImpl
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NavConfigDbTest {
    private fun item(id: String, configId: String, type: NavContentType) =
        NavItem(id, configId, "Title $id", type, "https://content/$id", "sel", "unsel", false, "key", "label", "analytics")

    @Test
    fun replacedConfigIsReadBackAndAnEmptyStoreGivesTheFallback() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), NavConfigDb::class.java)
            .allowMainThreadQueries().build()
        val source = LocalNavDataSourceImpl(db.getNavConfigDao())
        val fallback = listOf(item("fallback", "default", NavContentType.module_list))
        // The store is still empty, so the fallback comes back unchanged.
        assertEquals(fallback, source.navItems(fallback))

        source.replaceCurrent(NavConfig("c1"), listOf(item("a", "c1", NavContentType.module_list)))
        val second = listOf(item("b", "c2", NavContentType.webview), item("c", "c2", NavContentType.module_list))
        source.replaceCurrent(NavConfig("c2"), second)
        // Only c2's items come back, so item a from c1 did not survive the second replacement.
        assertEquals(second, source.navItems(fallback))
        db.close()
    }
}
