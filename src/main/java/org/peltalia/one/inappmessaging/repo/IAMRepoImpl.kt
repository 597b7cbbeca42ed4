/*
 * Picks the highest-priority in-app message for an event key and records completions in the
 * background. Messages from the data source are filtered by event key and joined with stored
 * completion statuses, then sorted by descending priority; the first one left is emitted once.
 * Messages already completed, or with id -1, are dropped unless clientRules returns true for that
 * id.
 */
package org.peltalia.one.inappmessaging.repo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import org.peltalia.one.inappmessaging.model.InAppMessage
import org.peltalia.one.inappmessaging.status.local.IAMStatusLocalDataSource
import org.peltalia.one.inappmessaging.status.model.IAMStatus

internal class IAMRepoImpl(
    val iamDataSource: IAMDataSource,
    val iamStatusLocalDataSource: IAMStatusLocalDataSource,
    val scope: CoroutineScope,
    val clientRules: (Int) -> Boolean
) : IAMRepo {
    /**
     * The write is launched in scope and this returns at once, so a following event call may not
     * yet see the completion.
     */
    override fun complete(messageId: Int) {
        scope.launch {
            iamStatusLocalDataSource.complete(IAMStatus(messageId))
        }
    }

    override fun event(eventKey: String): Flow<InAppMessage> {
        val byEventKey = iamDataSource.flow().map { msgList -> msgList.filter { eventKey == it.eventKey } }
        // combine emits only after both flows have emitted, then re-evaluates on each later
        // emission from either.
        return byEventKey.combine(iamStatusLocalDataSource.getFlow()) { msgList, statusList ->
            val completed = statusList.map { it.messageId }
            // Keep messages not yet completed (id -1 excluded), or ones the client rules still allow
            msgList.filter {
                ((!completed.contains(it.id) && it.id != -1) || clientRules(it.id))
            }
        }.map {
            it.sortedWith(object : Comparator<InAppMessage> {
                override fun compare(o1: InAppMessage?, o2: InAppMessage?): Int {
                    // The arguments are swapped to sort descending, so priorities 1, 5, 3 become
                    // 5, 3, 1, and equal priorities keep their source order.
                    return compareValues(o2?.priority, o1?.priority)
                }

            })
        }.map {
            // An empty list yields null, which filterNotNull drops; take(1) then ends the flow
            // after the first message found.
            it.firstOrNull()
        }.filterNotNull().take(1)
    }
}
