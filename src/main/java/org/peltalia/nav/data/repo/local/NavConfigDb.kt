/*
 * Room database holding the NavConfig and NavItem tables at schema version 4.
 */
package org.peltalia.nav.data.repo.local

import androidx.room.Database
import androidx.room.RoomDatabase
import org.peltalia.nav.data.model.NavConfig
import org.peltalia.nav.data.model.NavItem

@Database(
    entities = [NavConfig::class, NavItem::class],
    exportSchema = false,
    version = 4,
)
abstract class NavConfigDb : RoomDatabase() {
    abstract fun getNavConfigDao(): NavConfigDao
    companion object {
        /**
         * Shared database handle; it starts null, so it must be assigned before use.
         */
        var instance: NavConfigDb? = null
    }
}
