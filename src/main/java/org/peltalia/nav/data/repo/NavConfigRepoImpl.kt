/*
 * Serves nav items from an in-memory cache, local storage or a bundled default JSON config, and
 * refreshes them from the remote source. The navItems flow emits the cached list if one is set.
 * Otherwise it decodes defaultConfig as the fallback, reads the local source, then caches and
 * emits the result on Dispatchers.IO. Construction launches refresh on the given scope, which
 * validates remote items and stores changed, non-empty lists locally. Errors go to the app crash
 * reporter instead of being thrown.
 */
package org.peltalia.nav.data.repo

import com.peltalia.rad.appGraph
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import org.peltalia.base.data.model.JsonConfig
import org.peltalia.nav.data.model.NavConfigDocument
import org.peltalia.nav.data.model.NavItem
import org.peltalia.nav.data.model.toAppModel
import org.peltalia.one.nav.data.ConfigValidationException

class NavConfigRepoImpl(
    private val localNavDataSource: LocalNavDataSource,
    private val remoteNavDataSource: RemoteNavDataSource,
    private val defaultConfig: String,
    private val scope: CoroutineScope
) : NavConfigRepo {
    /**
     * Set only inside the navItems flow and shared by every collector of it, so refresh compares
     * against null until some collector has loaded items.
     */
    private var _navItems: List<NavItem>? = null
    override val navItems: Flow<List<NavItem>> = flow {
        if (_navItems != null) {
            emit(_navItems!!)
        } else {
            // If decoding or the local read throws, the flow completes without emitting and an
            // InvalidData failure is logged with configId unknown.
            try {
                // The bundled default config is used when nothing is stored locally
                val fallbackItems = JsonConfig.unstrict.decodeFromString(NavConfigDocument.serializer(), defaultConfig).toAppModel().second
                val navItems = localNavDataSource.navItems(fallbackItems)
                if (navItems != null) {
                    _navItems = navItems
                    emit(navItems)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                val exception = ConfigValidationException(
                    configId = "unknown",
                    failureType = ConfigValidationException.FailureType.InvalidData
                )
                appGraph().crashReporter.logException(
                    exception
                )
            }
        }
    }.flowOn(Dispatchers.IO)
    /**
     * Runs refresh once per instance in the background; refresh already catches its own errors.
     */
    init {
        scope.launch {
            try {
                refresh()
            } catch (e: Exception) {
                val exception = ConfigValidationException(
                    configId = "unknown",
                    failureType = ConfigValidationException.FailureType.Undefined
                )
                appGraph().crashReporter.logException(e)
            }
        }
    }

    /**
     * Returns the new items only when they were stored; null means no remote config, items equal
     * to the cache, every item rejected, or an error.
     */
    override suspend fun refresh(): List<NavItem>? =
        try {
            val remoteConfig = remoteNavDataSource.fetchNavConfig()
            if (remoteConfig != null) {
                val newNavItems = validatedConfigItems(remoteConfig.second)
                // Example: the remote sends three items, one of unknown type; the remaining two
                // are compared with the cache and, if different, stored and returned.
                if (newNavItems != _navItems) {
                    if (newNavItems.isEmpty()) {
                        val exception = ConfigValidationException(
                            configId = remoteConfig.first.id,
                            failureType = ConfigValidationException.FailureType.UnknownTypes
                        )
                        appGraph().crashReporter.logException(
                            exception
                        )
                        null
                    } else {
                        localNavDataSource.replaceCurrent(remoteConfig.first, newNavItems)
                        newNavItems
                    }
                } else {
                    null
                }
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            appGraph().crashReporter.logException(e)
            null
        }
}
