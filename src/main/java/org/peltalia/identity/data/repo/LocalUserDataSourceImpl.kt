/*
 * Supplies the stored user as one UserModel flow built from four DAO flows, and writes or clears
 * that user in the background. An emission from the user, organization, aggregation or topic flow
 * rebuilds the model, and values are dropped while no user row exists. A collector started in init
 * copies each aggregation's following flag onto its stored topic status. clear and save launch on
 * IO and return before their writes finish.
 */
package org.peltalia.identity.data.repo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import org.peltalia.identity.data.LocalUserDataSource
import org.peltalia.identity.data.models.UserModel
import org.peltalia.identity.data.repo.local.IdentityDb

class LocalUserDataSourceImpl(
    val db: IdentityDb, val scope: CoroutineScope
) : LocalUserDataSource {
    override val flow: Flow<UserModel>

    init {
        flow = combine(
            db.userDao.userEntityFlow(),
            db.userDao.userOrgsFlow(),
            db.userDao.userAggsFlow(),
            db.userDao.userTopicsFlow()
        ) { user, orgs, aggs, topics ->
            user?.let { UserModel(it, orgs, aggs, topics) }
        }.filterNotNull()
        // Keep stored topic follow state in line with the user's aggregations
        scope.launch(Dispatchers.IO) {
            db.userDao.userAggsFlow().distinctUntilChanged().collect { aggregates ->
                aggregates.forEach { agg ->
                    val topicStatusEntity = db.userDao.getTopicStatusForAgg(agg.followTopic)
                    // Only existing statuses change: an aggregation with isFollowing true whose
                    // stored status has following false gets a copy with following true, and a
                    // missing status is skipped.
                    topicStatusEntity?.let { dbT ->
                        if (dbT.following != agg.isFollowing) {
                            db.userDao.updateTopicStatus(
                                dbT.copy(
                                    following = agg.isFollowing
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    override fun clear() {
        scope.launch(Dispatchers.IO) {
            db.userDao.apply {
                deleteUser()
                deleteOrgs()
                deleteAggs()
                deleteTopicStatuses()
            }
        }
    }

    override fun save(user: UserModel) {
        scope.launch(Dispatchers.IO) {
            db.userDao.apply {
                saveUser(user.user)
                insertUserAggs(user.aggregations)
                // Orgs are deleted before insertion so the stored set matches the model exactly;
                // aggregations are inserted with no prior delete.
                deleteOrgs()
                insertUserOrgs(user.organizations)
                saveTopicStatuses(user.topics)
            }
        }
    }
}
