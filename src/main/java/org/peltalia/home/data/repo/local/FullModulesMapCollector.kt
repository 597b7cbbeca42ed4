/*
 * Fills in each module's items before passing the list on. For every emission it looks up the
 * audio or text recs by module id and appends their payloads; modules of any other item type keep
 * their items unchanged.
 */
package org.peltalia.home.data.repo.local

import kotlinx.coroutines.flow.FlowCollector
import org.peltalia.home.data.model.ContentModule

class FullModulesMapCollector(
    val downstream: FlowCollector<List<ContentModule>>,
    val dao: ContentModuleDao
) : FlowCollector<List<ContentModule>> {
    override suspend fun emit(value: List<ContentModule>) {
        value.forEach { module ->
            // Item type ordinal 0 holds audio recs, 1 holds text recs
            when (module.moduleItemType.ordinal) {
                0 -> module.items.addAll(dao.moduleAudioRecsForModule(module.id).map { it.rec })
                1 -> module.items.addAll(dao.moduleTextRecsForModule(module.id).map { it.textRec })
            }
        }
        // The same list is sent downstream, with its modules changed in place.
        downstream.emit(value)
    }
}
