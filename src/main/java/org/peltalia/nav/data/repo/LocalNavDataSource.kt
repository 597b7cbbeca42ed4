/*
 * Local store contract: read stored nav items with a caller-supplied fallback, or replace the
 * config and items together.
 */
package org.peltalia.nav.data.repo

import org.peltalia.nav.data.model.NavConfig
import org.peltalia.nav.data.model.NavItem

interface LocalNavDataSource {
    suspend fun navItems(fallbackItems: List<NavItem>): List<NavItem>
    suspend fun replaceCurrent(navConfig: NavConfig, navItems: List<NavItem>)
}
