/*
 * Holds one displayed group: its metadata, display type, grid span and the nested view models it
 * lists.
 */
package org.peltalia.one.explore.viewmodel

import org.peltalia.one.explore.data.model.GroupDisplayType
import org.peltalia.one.listening.viewmodel.NestedContentVM

data class ContentGroupVM(
        val groupMeta: GroupMeta,
        val groupType: GroupDisplayType,
        val gridSpan: Int,
        val vms: List<NestedContentVM>
)
