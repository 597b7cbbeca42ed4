/*
 * Room DAO for the stored navigation config and its items; replaceAll swaps both in a single
 * transaction.
 */
package org.peltalia.nav.data.repo.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import org.peltalia.nav.data.model.NavConfig
import org.peltalia.nav.data.model.NavItem

@Dao
interface NavConfigDao {
    @Insert
    fun insert(navConfig: NavConfig)

    @Insert
    fun insert(navItems: List<NavItem>)

    @Query("DELETE FROM NavConfig")
    fun deleteNavConfig()

    @Query("DELETE FROM NavItem")
    fun deleteAllNavItems()

    @Query("select * from NavItem")
    fun navItems(): List<NavItem>

    /**
     * Items are deleted first and the config inserted before its items; any failure, such as a
     * duplicate id aborting an insert, rolls back the whole replacement.
     */
    @Transaction
    fun replaceAll(navConfig: NavConfig, navItems: List<NavItem>) {
        deleteAllNavItems()
        deleteNavConfig()
        insert(navConfig)
        insert(navItems)
    }
}
