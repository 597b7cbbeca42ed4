/*
 * Marks whether a content group is shown grouped or ungrouped; this sets its see-more threshold.
 */
package org.peltalia.one.explore.data.model

enum class GroupDisplayType { GROUPED, UNGROUPED }
