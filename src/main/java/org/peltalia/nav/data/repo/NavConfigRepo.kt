/*
 * Repository contract: nav items as a flow, plus a suspending refresh whose result may be null.
 */
package org.peltalia.nav.data.repo

import kotlinx.coroutines.flow.Flow
import org.peltalia.nav.data.model.NavItem

interface NavConfigRepo {
    val navItems: Flow<List<NavItem>>
    suspend fun refresh(): List<NavItem>?
}
