/*
 * Room DAO for the signed-in user and its orgs, topic statuses and affiliations, each kept in its
 * own table. Flow and LiveData queries re-emit whenever their table changes. The plain List and
 * single-row reads and all writes run synchronously, so Room needs them called off the main
 * thread. Orgs and affiliations use REPLACE inserts, so a full refresh clears the table first.
 */
package org.peltalia.identity.data.repo.local

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import org.peltalia.identity.data.models.TopicStatusEntity
import org.peltalia.identity.data.models.UserAggEntity
import org.peltalia.identity.data.models.UserEntity
import org.peltalia.identity.data.models.UserOrgEntity

@Dao
interface UserDao {

    /**
     * user_table holds the one signed-in user; emits null while it is empty.
     */
    @Query("SELECT * FROM user_table")
    fun userEntityFlow(): Flow<UserEntity?>

    /**
     * LiveData twin of userEntityFlow, reading the same single row.
     */
    @Query("SELECT * FROM user_table")
    fun observeUser(): LiveData<UserEntity?>

    /**
     * REPLACE overwrites a stored user with the same primary key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveUser(user: UserEntity)

    @Query("DELETE FROM user_table")
    fun deleteUser()

    /**
     * Rows missing from orgList stay stored; call deleteOrgs first to drop them.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUserOrgs(orgList: List<UserOrgEntity>)

    @Query("SELECT * FROM user_orgs_table")
    fun userOrgsFlow(): Flow<List<UserOrgEntity>>

    /**
     * Leaves user_table alone, so the user survives an org refresh.
     */
    @Query("DELETE FROM user_orgs_table")
    fun deleteOrgs()

    @Query("SELECT * FROM user_topic_status_table")
    fun userTopicsFlow(): Flow<List<TopicStatusEntity>>

    /**
     * Same rows as userTopicsFlow but sorted by name and read once.
     */
    @Query("SELECT * FROM user_topic_status_table ORDER BY user_topic_status_table.name ASC")
    fun getTopicStatuses(): List<TopicStatusEntity>

    /**
     * is_subscribed is stored as an integer, so 1 selects subscribed topics.
     */
    @Query("SELECT * FROM user_topic_status_table WHERE is_subscribed = 1")
    fun getSubscribedTopicStatuses(): List<TopicStatusEntity>

    @Query("SELECT * FROM user_topic_status_table ORDER BY user_topic_status_table.name ASC")
    fun observeTopicStatuses(): LiveData<List<TopicStatusEntity>>

    /**
     * aggId is matched against topic_id; returns null when no row has it.
     */
    @Query("SELECT * FROM user_topic_status_table WHERE topic_id = :aggId")
    fun getTopicStatusForAgg(aggId: String): TopicStatusEntity?

    /**
     * Topics already stored keep their row (and their subscription); only new topics are added.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun saveTopicStatuses(statuses: List<TopicStatusEntity>)

    /**
     * Unlike saveTopicStatuses, REPLACE overwrites the stored row, so a changed subscription is
     * written here.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun updateTopicStatus(topicStatus: TopicStatusEntity)

    @Query("DELETE FROM user_topic_status_table")
    fun deleteTopicStatuses()

    /**
     * Same REPLACE rule as insertUserOrgs; deleteAggs clears rows absent from the list.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUserAggs(aggs: List<UserAggEntity>)

    @Query("SELECT * FROM user_affiliations_table")
    fun userAggsFlow(): Flow<List<UserAggEntity>>

    @Query("DELETE FROM user_affiliations_table")
    fun deleteAggs()

    /**
     * The user's primary station; null while no org is marked primary.
     */
    @Query("SELECT * FROM user_orgs_table WHERE primary_org = 1 LIMIT 1")
    fun observePrimaryOrg(): LiveData<UserOrgEntity?>
}
