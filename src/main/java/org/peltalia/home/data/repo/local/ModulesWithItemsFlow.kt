/*
 * Wraps the module-row flow so each emitted list reaches the collector with its items loaded.
 * Every collect starts a new upstream collection through a new FullModulesMapCollector.
 */
package org.peltalia.home.data.repo.local

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.peltalia.home.data.model.ContentModule

class ModulesWithItemsFlow(
    val upstream: Flow<List<ContentModule>>,
    val dao: ContentModuleDao
) : Flow<List<ContentModule>> {
    override suspend fun collect(collector: FlowCollector<List<ContentModule>>) {
        upstream.collect(
            FullModulesMapCollector(
                collector,
                dao
            )
        )
    }
}
