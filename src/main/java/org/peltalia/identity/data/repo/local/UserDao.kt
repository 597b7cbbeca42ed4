package org.peltalia.identity.data.repo.local

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow
import org.peltalia.identity.data.models.TopicStatusEntity
import org.peltalia.identity.data.models.UserAggEntity
import org.peltalia.identity.data.models.UserEntity
import org.peltalia.identity.data.models.UserOrgEntity

@Dao
interface UserDao {

    /**
     * Users and orgs share org_status_table; the primary row (isPrimary = 1) is the user, all
     * others are orgs.
     */
    @Query("SELECT * FROM org_status_table WHERE isPrimary = 1 LIMIT 1")
    fun userEntityFlow(): Flow<UserEntity?>

    @Query("SELECT * FROM org_status_table WHERE isPrimary = 1 LIMIT 1")
    fun observeUser(): LiveData<UserEntity?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveUser(user: UserEntity)

    /**
     * Deletes orgs as well as the user, since both live in this table.
     */
    @Query("DELETE FROM org_status_table")
    fun deleteUser()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUserOrgs(orgList: List<UserOrgEntity>)

    @Query("SELECT * FROM org_status_table WHERE isPrimary = 0")
    fun userOrgsFlow(): Flow<List<UserOrgEntity>>

    /**
     * Leaves the primary row, so the user survives an org refresh.
     */
    @Query("DELETE FROM org_status_table WHERE isPrimary = 0")
    fun deleteOrgs()

    @Query("SELECT * FROM topic_status_table")
    fun userTopicsFlow(): Flow<List<TopicStatusEntity>>

    @Query("SELECT * FROM topic_status_table")
    fun getTopicStatuses(): List<TopicStatusEntity>

    @Query("SELECT * FROM topic_status_table WHERE subscribed = 1")
    fun getSubscribedTopicStatuses(): List<TopicStatusEntity>

    @Query("SELECT * FROM topic_status_table")
    fun observeTopicStatuses(): LiveData<List<TopicStatusEntity>>

    /**
     * Topic statuses are keyed by aggregate id; returns null when none matches.
     */
    @Query("SELECT * FROM topic_status_table WHERE topicId = :aggId LIMIT 1")
    fun getTopicStatusForAgg(aggId: String): TopicStatusEntity?

    @Transaction
    fun saveTopicStatuses(statuses: List<TopicStatusEntity>) {
        // Clears first so statuses absent from the new list are dropped; inside the transaction,
        // observers never see the empty table in between.
        deleteTopicStatuses()
        // Duplicate topic rows in the list resolve by REPLACE, so the last one wins.
        statuses.forEach { topicStatus -> updateTopicStatus(topicStatus) }
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun updateTopicStatus(topicStatus: TopicStatusEntity)

    @Query("DELETE FROM topic_status_table")
    fun deleteTopicStatuses()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUserAggs(aggs: List<UserAggEntity>)

    @Query("SELECT * FROM agg_status_table")
    fun userAggsFlow(): Flow<List<UserAggEntity>>

    @Query("DELETE FROM agg_status_table")
    fun deleteAggs()

    /**
     * Reads the same primary row as observeUser, mapped as an org entity.
     */
    @Query("SELECT * FROM org_status_table WHERE isPrimary = 1 LIMIT 1")
    fun observePrimaryOrg(): LiveData<UserOrgEntity?>
}
