/*
 * Remote contract yielding a NavConfig paired with its nav items, or null.
 */
package org.peltalia.nav.data.repo

import org.peltalia.nav.data.model.NavConfig
import org.peltalia.nav.data.model.NavItem

interface RemoteNavDataSource {
    suspend fun fetchNavConfig(): Pair<NavConfig, List<NavItem>>?
}
