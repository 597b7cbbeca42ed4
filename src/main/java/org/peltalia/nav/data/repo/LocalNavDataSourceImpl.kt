/*
 * Delegates local nav storage to NavConfigDao and falls back to the caller's list when the DAO
 * returns no items.
 */
package org.peltalia.nav.data.repo

import org.peltalia.nav.data.model.NavConfig
import org.peltalia.nav.data.model.NavItem
import org.peltalia.nav.data.repo.local.NavConfigDao

class LocalNavDataSourceImpl(private val navConfigDao: NavConfigDao) : LocalNavDataSource {
    /**
     * An empty stored list also yields fallbackItems, so the result is empty only if the fallback
     * is.
     */
    override suspend fun navItems(fallbackItems: List<NavItem>): List<NavItem> = navConfigDao.navItems().ifEmpty {
        fallbackItems
    }

    override suspend fun replaceCurrent(navConfig: NavConfig, navItems: List<NavItem>) {
        navConfigDao.replaceAll(navConfig, navItems)
    }
}
