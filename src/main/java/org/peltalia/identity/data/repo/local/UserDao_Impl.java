/*
 * Stores one user's profile, organizations, affiliations and topic statuses in four SQLite tables
 * through Room, and reads them back as entity objects. Writes hand each entity to an insertion
 * adapter whose bind method maps fields to numbered placeholders, inside a transaction that
 * commits only if every row was written. Deletes clear a whole table through reusable shared
 * statements. Reads look up column positions by name and rebuild the nested objects (org
 * membership, cohort and its deferred registration) that the writers flatten into extra columns.
 * LiveData and Flow readers re-run their query whenever their table changes; the blocking readers
 * and writers run on the caller's thread.
 */
package org.peltalia.identity.data.repo.local;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlinx.coroutines.flow.Flow;

import org.peltalia.identity.data.models.CohortEntity;
import org.peltalia.identity.data.models.DeferredRegEntity;
import org.peltalia.identity.data.models.OrgMembershipEntity;
import org.peltalia.identity.data.models.TopicStatusEntity;
import org.peltalia.identity.data.models.UserAggEntity;
import org.peltalia.identity.data.models.UserEntity;
import org.peltalia.identity.data.models.UserOrgEntity;

/**
 * The writers, deleters and the three List/entity getters run their SQL on the calling thread; the
 * LiveData and Flow readers return at once and run their query later, when observed or collected.
 */
@SuppressWarnings("unchecked")
public final class UserDao_Impl implements UserDao {
  /**
   * Shared database handle; every adapter and shared statement below is built against it, and
   * every transaction and cursor in this class is opened on it.
   */
  public final RoomDatabase __db;

  /**
   * Upserts into user_orgs_table; with the REPLACE strategy, writing an org that collides with a
   * stored row's key or unique column overwrites that row instead of failing.
   */
  public final EntityInsertionAdapter<UserOrgEntity> __insertionAdapterOfUserOrgEntity;

  /**
   * Upserts into user_affiliations_table, turning an id of 0 into NULL before it reaches the id
   * column.
   */
  public final EntityInsertionAdapter<UserAggEntity> __insertionAdapterOfUserAggEntity;

  /**
   * Insert-if-absent adapter for user_topic_status_table, used by saveTopicStatuses: a row that
   * collides with a stored one is skipped and the stored row is left untouched.
   */
  public final EntityInsertionAdapter<TopicStatusEntity> __insertionAdapterOfTopicStatusEntity;

  /**
   * Second adapter for the same table with the REPLACE strategy, used by updateTopicStatus so one
   * status can overwrite its stored row; the two topic adapters differ only in this conflict rule,
   * so swapping them changes which write wins.
   */
  public final EntityInsertionAdapter<TopicStatusEntity> __insertionAdapterOfTopicStatusEntity_1;

  /**
   * Upserts the user row, with the nested cohort and deferred-registration objects spread over
   * columns 8 to 13.
   */
  public final EntityInsertionAdapter<UserEntity> __insertionAdapterOfUserEntity;

  /**
   * Reusable statement that clears user_table; deleteUser acquires it and must release it
   * afterwards so the compiled statement can be handed out again.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteUser;

  /**
   * Clears user_orgs_table for deleteOrgs, with the same acquire and release contract as the
   * statement above.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteOrgs;

  /**
   * Clears user_affiliations_table for deleteAggs.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAggs;

  /**
   * Clears user_topic_status_table for deleteTopicStatuses.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteTopicStatuses;

  /**
   * Builds each adapter and shared statement once per DAO instance. Each supplies its SQL through
   * createQuery, and the statement is compiled against __db when it is first acquired, not here,
   * so constructing the DAO does no database work.
   */
  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserOrgEntity = new EntityInsertionAdapter<UserOrgEntity>(__db) {
      @Override
      public String createQuery() {
        // Fourteen placeholders, matched by position to bind indices 1 to 14 below; adding or
        // reordering a column needs the same change in both this column list and bind, or values
        // land in the wrong column.
        return "INSERT OR REPLACE INTO `user_orgs_table` (`org_id`,`primary_org`,`display_name`,`call_letters`,`city`,`logo_url`,`small_logo_url`,`donation_url`,`org_topic_id`,`gateway_token`,`up_link`,`member_type`,`member_since`,`expiration`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Called once per entity being inserted; the statement is reused across a list, so every
      // index from 1 to 14 is bound on each call and nothing carries over from the previous row.
      @Override
      public void bind(SupportSQLiteStatement stmt, UserOrgEntity value) {
        // Each nullable string is checked first because the platform statement's bindString does
        // not accept null; a null field is written as SQL NULL instead.
        if (value.orgId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.orgId);
        }
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0; observePrimaryOrg
        // depends on this when it filters on primary_org = 1.
        _tmp = value.isPrimaryOrg ? 1 : 0;
        stmt.bindLong(2, _tmp);
        if (value.displayName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.displayName);
        }
        if (value.callLetters == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.callLetters);
        }
        if (value.city == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.city);
        }
        if (value.logoUrl == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.logoUrl);
        }
        if (value.smallLogoUrl == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.smallLogoUrl);
        }
        if (value.donationUrl == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.donationUrl);
        }
        if (value.orgTopicId == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.orgTopicId);
        }
        if (value.gatewayToken == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.gatewayToken);
        }
        if (value.upLink == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.upLink);
        }
        // Membership is stored inline in columns 12 to 14. A null membership writes three NULLs,
        // and the readers treat three NULLs as no membership, so a membership object whose three
        // fields are all null comes back as null rather than as an empty object.
        final OrgMembershipEntity _tmpMembership = value.membership;
        if (_tmpMembership != null) {
          if (_tmpMembership.memberType == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpMembership.memberType);
          }
          if (_tmpMembership.memberSince == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpMembership.memberSince);
          }
          if (_tmpMembership.membershipExpiration == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpMembership.membershipExpiration);
          }
        } else {
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
        }
      }
    };
    this.__insertionAdapterOfUserAggEntity = new EntityInsertionAdapter<UserAggEntity>(__db) {
      @Override
      public String createQuery() {
        // The id placeholder is wrapped in nullif(?, 0): an id of 0 is inserted as NULL, while any
        // other id, say 42, is inserted unchanged, so an entity whose id is still 0 is not stored
        // with 0 as its id.
        return "INSERT OR REPLACE INTO `user_affiliations_table` (`agg_id`,`title`,`href`,`following`,`follow_topic`,`rated_topic`,`rating`,`days_since_last_listen`,`id`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserAggEntity value) {
        if (value.aggregationId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.aggregationId);
        }
        if (value.title == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.title);
        }
        if (value.href == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.href);
        }
        final int _tmp;
        _tmp = value.isFollowing ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.followTopic == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.followTopic);
        }
        if (value.ratedTopic == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.ratedTopic);
        }
        // The float rating widens to double for binding; userAggsFlow reads it back with getFloat,
        // so a value such as 4.5 round-trips exactly.
        stmt.bindDouble(7, value.rating);
        // Day count and id are primitives with no null case, so they bind directly without the
        // null checks the strings need.
        stmt.bindLong(8, value.daysSinceLastListen);
        stmt.bindLong(9, value.id);
      }
    };
    this.__insertionAdapterOfTopicStatusEntity = new EntityInsertionAdapter<TopicStatusEntity>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE: if a stored row collides with this one, the insert is dropped without error,
        // so re-saving a list keeps whatever values the stored rows already hold.
        return "INSERT OR IGNORE INTO `user_topic_status_table` (`topic_id`,`name`,`href`,`type`,`following`,`is_subscribed`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TopicStatusEntity value) {
        if (value.topicId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.topicId);
        }
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.href == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.href);
        }
        // type is a plain int column, bound without a null check because a primitive cannot be
        // null.
        stmt.bindLong(4, value.type);
        final int _tmp;
        _tmp = value.following ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isSubscribed ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
      }
    };
    this.__insertionAdapterOfTopicStatusEntity_1 = new EntityInsertionAdapter<TopicStatusEntity>(__db) {
      @Override
      public String createQuery() {
        // Same columns and binding as the IGNORE adapter; only OR REPLACE differs, so a colliding
        // row is deleted and this one written in its place.
        return "INSERT OR REPLACE INTO `user_topic_status_table` (`topic_id`,`name`,`href`,`type`,`following`,`is_subscribed`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TopicStatusEntity value) {
        if (value.topicId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.topicId);
        }
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.href == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.href);
        }
        stmt.bindLong(4, value.type);
        final int _tmp;
        _tmp = value.following ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isSubscribed ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
      }
    };
    this.__insertionAdapterOfUserEntity = new EntityInsertionAdapter<UserEntity>(__db) {
      @Override
      public String createQuery() {
        // Thirteen columns: seven from the user itself, three from the cohort and three from the
        // cohort's deferred registration, bound in that order.
        return "INSERT OR REPLACE INTO `user_table` (`user_id`,`email`,`first_name`,`last_name`,`total_listening_time`,`algolia_apikey`,`id`,`cohort_id`,`name`,`publicCohort`,`reg_cohort_id`,`should_present_initial_login`,`should_require_login`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserEntity value) {
        if (value.userId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.userId);
        }
        if (value.email == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.email);
        }
        if (value.firstName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.firstName);
        }
        if (value.lastName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.lastName);
        }
        stmt.bindLong(5, value.totalListeningTime);
        if (value.algoliaKey == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.algoliaKey);
        }
        // Unlike the affiliation adapter, id is bound as it is with no nullif, so an id of 0 is
        // written as 0.
        stmt.bindLong(7, value.id);
        // The cohort fills columns 8 to 10 and its nested deferred registration columns 11 to 13;
        // each level is checked for null on its own, so a present cohort with no deferred
        // registration writes NULL only into the last three.
        final CohortEntity _tmpCohort = value.cohort;
        if (_tmpCohort != null) {
          if (_tmpCohort.id == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpCohort.id);
          }
          if (_tmpCohort.name == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpCohort.name);
          }
          if (_tmpCohort.publicCohort == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpCohort.publicCohort);
          }
          final DeferredRegEntity _tmpDefReg = _tmpCohort.defReg;
          if (_tmpDefReg != null) {
            if (_tmpDefReg.defRegId == null) {
              stmt.bindNull(11);
            } else {
              stmt.bindString(11, _tmpDefReg.defRegId);
            }
            // The two flags bind as 1 or 0, so whenever a deferred registration is present columns
            // 12 and 13 are non-null, and the readers' all-NULL test then rebuilds it even if its
            // id is null.
            final int _tmp;
            _tmp = _tmpDefReg.presentInitalLogin ? 1 : 0;
            stmt.bindLong(12, _tmp);
            final int _tmp_1;
            _tmp_1 = _tmpDefReg.loginRequired ? 1 : 0;
            stmt.bindLong(13, _tmp_1);
          } else {
            stmt.bindNull(11);
            stmt.bindNull(12);
            stmt.bindNull(13);
          }
        } else {
          // No cohort: all six embedded columns are NULL, which the readers turn back into a null
          // cohort.
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
        }
      }
    };
    new AtomicBoolean(false);
    // No WHERE clause, so executing this removes every row of user_table; the other three delete
    // statements do the same for their own tables.
    this.__preparedStmtOfDeleteUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user_table";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOrgs = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user_orgs_table";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAggs = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user_affiliations_table";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTopicStatuses = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user_topic_status_table";
        return _query;
      }
    };
  }

  /**
   * Writes the whole list in one transaction: each org is bound and inserted in turn, and if any
   * insert throws, the earlier ones are rolled back with it. An empty list commits an empty
   * transaction.
   */
  @Override
  public void insertUserOrgs(final List<UserOrgEntity> userOrg) {
    // Room's guard against running this blocking access from a coroutine context inherited from a
    // suspending transaction; in that case it throws rather than touching the database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserOrgEntity.insert(userOrg);
      // Reached only when the insert did not throw; endTransaction in finally then commits, and
      // without this mark it rolls back, so a failure leaves the table as it was.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertUserAggs(final List<UserAggEntity> userAggs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same transaction pattern as insertUserOrgs; each affiliation's id of 0 turns into NULL
      // through the adapter's nullif, so the whole list is stored or none of it.
      __insertionAdapterOfUserAggEntity.insert(userAggs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveTopicStatuses(final List<TopicStatusEntity> userTopicStatuses) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the IGNORE adapter: statuses that collide with stored ones stay as stored, and only
      // new ones are added. Example: stored A subscribed, incoming A unsubscribed plus B, with the
      // incoming A colliding with the stored A, leaves A subscribed and adds B.
      __insertionAdapterOfTopicStatusEntity.insert(userTopicStatuses);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateTopicStatus(final TopicStatusEntity aggToUpdate) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the REPLACE adapter, so unlike saveTopicStatuses this overwrites a stored status that
      // collides with the given one, or inserts it when none does.
      __insertionAdapterOfTopicStatusEntity_1.insert(aggToUpdate);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveUser(final UserEntity userEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Upserts through the REPLACE adapter; whether this adds a second user row or replaces the
      // stored one depends on the key and unique constraints of user_table.
      __insertionAdapterOfUserEntity.insert(userEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Clears user_table inside a transaction so the delete either completes or rolls back as a unit.
   */
  @Override
  public void deleteUser() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released after it in finally, so the shared compiled
    // statement is returned for reuse even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUser.acquire();
    __db.beginTransaction();
    try {
      // Returns the number of rows removed, which is not used; an empty table simply deletes zero
      // rows.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after endTransaction, so the statement stays held until the commit or
      // rollback has finished.
      __preparedStmtOfDeleteUser.release(_stmt);
    }
  }

  /**
   * Clears every org row, including the primary one, so observePrimaryOrg emits null on its next
   * run.
   */
  @Override
  public void deleteOrgs() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOrgs.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOrgs.release(_stmt);
    }
  }

  /**
   * Clears every affiliation; userAggsFlow then emits an empty list.
   */
  @Override
  public void deleteAggs() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAggs.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAggs.release(_stmt);
    }
  }

  /**
   * Clears every topic status; the topic LiveData and Flow readers then yield empty lists, and
   * getTopicStatusForAgg returns null for any id.
   */
  @Override
  public void deleteTopicStatuses() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTopicStatuses.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTopicStatuses.release(_stmt);
    }
  }

  /**
   * Returns a LiveData whose query runs when observed and again each time user_table changes,
   * yielding the first row as a UserEntity, or null when the table is empty.
   */
  @Override
  public LiveData<UserEntity> observeUser() {
    final String _sql = "SELECT * FROM user_table";
    // A pooled query object with zero arguments; the callable below holds it for the LiveData's
    // whole life and releases it only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array tells the invalidation tracker which table to watch; the false flag runs
    // each query outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"user_table"}, false, new Callable<UserEntity>() {
      @Override
      public UserEntity call() throws Exception {
        // The false and null arguments mean the cursor is used as returned, without copying it,
        // and with no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name rather than assumed, so the order of SELECT *
          // does not matter; a renamed or missing column makes this throw at query time.
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
          final int _cursorIndexOfTotalListeningTime = CursorUtil.getColumnIndexOrThrow(_cursor, "total_listening_time");
          final int _cursorIndexOfAlgoliaKey = CursorUtil.getColumnIndexOrThrow(_cursor, "algolia_apikey");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // The cohort's id lives in cohort_id, a separate column from the user's own id whose
          // index is read just above.
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "cohort_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPublicCohort = CursorUtil.getColumnIndexOrThrow(_cursor, "publicCohort");
          final int _cursorIndexOfDefRegId = CursorUtil.getColumnIndexOrThrow(_cursor, "reg_cohort_id");
          final int _cursorIndexOfPresentInitalLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "should_present_initial_login");
          final int _cursorIndexOfLoginRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "should_require_login");
          final UserEntity _result;
          // Only the first row is read; with no ORDER BY, which row comes first when several exist
          // is left to SQLite. An empty table gives null.
          if (_cursor.moveToFirst()) {
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpFirstName;
            if (_cursor.isNull(_cursorIndexOfFirstName)) {
              _tmpFirstName = null;
            } else {
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            }
            final String _tmpLastName;
            if (_cursor.isNull(_cursorIndexOfLastName)) {
              _tmpLastName = null;
            } else {
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            }
            final long _tmpTotalListeningTime;
            // Total listening time is a primitive long, read without a null check.
            _tmpTotalListeningTime = _cursor.getLong(_cursorIndexOfTotalListeningTime);
            final String _tmpAlgoliaKey;
            if (_cursor.isNull(_cursorIndexOfAlgoliaKey)) {
              _tmpAlgoliaKey = null;
            } else {
              _tmpAlgoliaKey = _cursor.getString(_cursorIndexOfAlgoliaKey);
            }
            final CohortEntity _tmpCohort;
            // The cohort is rebuilt only when at least one of its six columns is non-null.
            // Example: cohort_id 'c1' with the rest NULL gives a cohort with null name, public
            // value and deferred registration; all six NULL gives a null cohort.
            if (!(_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfPublicCohort) && _cursor.isNull(_cursorIndexOfDefRegId) && _cursor.isNull(_cursorIndexOfPresentInitalLogin) && _cursor.isNull(_cursorIndexOfLoginRequired))) {
              final String _tmpId;
              if (_cursor.isNull(_cursorIndexOfId_1)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(_cursorIndexOfId_1);
              }
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfName);
              }
              final String _tmpPublicCohort;
              if (_cursor.isNull(_cursorIndexOfPublicCohort)) {
                _tmpPublicCohort = null;
              } else {
                _tmpPublicCohort = _cursor.getString(_cursorIndexOfPublicCohort);
              }
              final DeferredRegEntity _tmpDefReg;
              // Same rule one level down: the deferred registration exists only if one of its
              // three columns is non-null, which holds whenever the writer stored one, because its
              // flags are written as 0 or 1.
              if (!(_cursor.isNull(_cursorIndexOfDefRegId) && _cursor.isNull(_cursorIndexOfPresentInitalLogin) && _cursor.isNull(_cursorIndexOfLoginRequired))) {
                final String _tmpDefRegId;
                if (_cursor.isNull(_cursorIndexOfDefRegId)) {
                  _tmpDefRegId = null;
                } else {
                  _tmpDefRegId = _cursor.getString(_cursorIndexOfDefRegId);
                }
                final boolean _tmpPresentInitalLogin;
                final int _tmp;
                // A stored 1 or 0 becomes true or false; any non-zero value counts as true.
                _tmp = _cursor.getInt(_cursorIndexOfPresentInitalLogin);
                _tmpPresentInitalLogin = _tmp != 0;
                final boolean _tmpLoginRequired;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfLoginRequired);
                _tmpLoginRequired = _tmp_1 != 0;
                _tmpDefReg = new DeferredRegEntity(_tmpDefRegId,_tmpPresentInitalLogin,_tmpLoginRequired);
              } else {
                _tmpDefReg = null;
              }
              _tmpCohort = new CohortEntity(_tmpId,_tmpName,_tmpPublicCohort,_tmpDefReg);
            } else {
              _tmpCohort = null;
            }
            // The constructor takes no row id, so the id column is copied into the entity right
            // after construction.
            _result = new UserEntity(_tmpUserId,_tmpEmail,_tmpFirstName,_tmpLastName,_tmpCohort,_tmpTotalListeningTime,_tmpAlgoliaKey);
            _result.id = _cursor.getLong(_cursorIndexOfId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closed in finally so the cursor is released even when a column lookup or a getter
          // throws.
          _cursor.close();
        }
      }

      // The pooled query is shared by every re-run of call(), so it cannot be released after one
      // query; it goes back to the pool only when the callable itself is collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Same query and row mapping as observeUser, exposed as a Flow for coroutine collectors instead
   * of a LiveData.
   */
  @Override
  public Flow<UserEntity> userEntityFlow() {
    final String _sql = "SELECT * FROM user_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createFlow runs the callable when collected and again after each change to user_table,
    // emitting the first user, or null, each time.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"user_table"}, new Callable<UserEntity>() {
      @Override
      public UserEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
          final int _cursorIndexOfTotalListeningTime = CursorUtil.getColumnIndexOrThrow(_cursor, "total_listening_time");
          final int _cursorIndexOfAlgoliaKey = CursorUtil.getColumnIndexOrThrow(_cursor, "algolia_apikey");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "cohort_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPublicCohort = CursorUtil.getColumnIndexOrThrow(_cursor, "publicCohort");
          final int _cursorIndexOfDefRegId = CursorUtil.getColumnIndexOrThrow(_cursor, "reg_cohort_id");
          final int _cursorIndexOfPresentInitalLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "should_present_initial_login");
          final int _cursorIndexOfLoginRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "should_require_login");
          final UserEntity _result;
          // As in observeUser, only the first row is mapped and an empty table emits null.
          if (_cursor.moveToFirst()) {
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpFirstName;
            if (_cursor.isNull(_cursorIndexOfFirstName)) {
              _tmpFirstName = null;
            } else {
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            }
            final String _tmpLastName;
            if (_cursor.isNull(_cursorIndexOfLastName)) {
              _tmpLastName = null;
            } else {
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            }
            final long _tmpTotalListeningTime;
            _tmpTotalListeningTime = _cursor.getLong(_cursorIndexOfTotalListeningTime);
            final String _tmpAlgoliaKey;
            if (_cursor.isNull(_cursorIndexOfAlgoliaKey)) {
              _tmpAlgoliaKey = null;
            } else {
              _tmpAlgoliaKey = _cursor.getString(_cursorIndexOfAlgoliaKey);
            }
            final CohortEntity _tmpCohort;
            // Cohort and deferred-registration rebuild follows the same any-column-non-null rule
            // as observeUser, so both readers give equal objects for the same row.
            if (!(_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfPublicCohort) && _cursor.isNull(_cursorIndexOfDefRegId) && _cursor.isNull(_cursorIndexOfPresentInitalLogin) && _cursor.isNull(_cursorIndexOfLoginRequired))) {
              final String _tmpId;
              if (_cursor.isNull(_cursorIndexOfId_1)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(_cursorIndexOfId_1);
              }
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfName);
              }
              final String _tmpPublicCohort;
              if (_cursor.isNull(_cursorIndexOfPublicCohort)) {
                _tmpPublicCohort = null;
              } else {
                _tmpPublicCohort = _cursor.getString(_cursorIndexOfPublicCohort);
              }
              final DeferredRegEntity _tmpDefReg;
              if (!(_cursor.isNull(_cursorIndexOfDefRegId) && _cursor.isNull(_cursorIndexOfPresentInitalLogin) && _cursor.isNull(_cursorIndexOfLoginRequired))) {
                final String _tmpDefRegId;
                if (_cursor.isNull(_cursorIndexOfDefRegId)) {
                  _tmpDefRegId = null;
                } else {
                  _tmpDefRegId = _cursor.getString(_cursorIndexOfDefRegId);
                }
                final boolean _tmpPresentInitalLogin;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfPresentInitalLogin);
                _tmpPresentInitalLogin = _tmp != 0;
                final boolean _tmpLoginRequired;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfLoginRequired);
                _tmpLoginRequired = _tmp_1 != 0;
                _tmpDefReg = new DeferredRegEntity(_tmpDefRegId,_tmpPresentInitalLogin,_tmpLoginRequired);
              } else {
                _tmpDefReg = null;
              }
              _tmpCohort = new CohortEntity(_tmpId,_tmpName,_tmpPublicCohort,_tmpDefReg);
            } else {
              _tmpCohort = null;
            }
            _result = new UserEntity(_tmpUserId,_tmpEmail,_tmpFirstName,_tmpLastName,_tmpCohort,_tmpTotalListeningTime,_tmpAlgoliaKey);
            _result.id = _cursor.getLong(_cursorIndexOfId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits the first org whose primary_org column holds 1, which is how the org adapter stores
   * true, or null if no org is marked primary; LIMIT 1 keeps one row when several are marked.
   */
  @Override
  public LiveData<UserOrgEntity> observePrimaryOrg() {
    final String _sql = "SELECT * FROM user_orgs_table WHERE primary_org = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"user_orgs_table"}, false, new Callable<UserOrgEntity>() {
      @Override
      public UserOrgEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "org_id");
          final int _cursorIndexOfIsPrimaryOrg = CursorUtil.getColumnIndexOrThrow(_cursor, "primary_org");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
          final int _cursorIndexOfCallLetters = CursorUtil.getColumnIndexOrThrow(_cursor, "call_letters");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
          final int _cursorIndexOfSmallLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "small_logo_url");
          final int _cursorIndexOfDonationUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "donation_url");
          final int _cursorIndexOfOrgTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "org_topic_id");
          final int _cursorIndexOfGatewayToken = CursorUtil.getColumnIndexOrThrow(_cursor, "gateway_token");
          final int _cursorIndexOfUpLink = CursorUtil.getColumnIndexOrThrow(_cursor, "up_link");
          final int _cursorIndexOfMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "member_type");
          final int _cursorIndexOfMemberSince = CursorUtil.getColumnIndexOrThrow(_cursor, "member_since");
          final int _cursorIndexOfMembershipExpiration = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration");
          final UserOrgEntity _result;
          // A single result is expected, so moveToFirst is used; a table with no primary org
          // yields null.
          if (_cursor.moveToFirst()) {
            final String _tmpOrgId;
            if (_cursor.isNull(_cursorIndexOfOrgId)) {
              _tmpOrgId = null;
            } else {
              _tmpOrgId = _cursor.getString(_cursorIndexOfOrgId);
            }
            final boolean _tmpIsPrimaryOrg;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsPrimaryOrg);
            _tmpIsPrimaryOrg = _tmp != 0;
            final String _tmpDisplayName;
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            }
            final String _tmpCallLetters;
            if (_cursor.isNull(_cursorIndexOfCallLetters)) {
              _tmpCallLetters = null;
            } else {
              _tmpCallLetters = _cursor.getString(_cursorIndexOfCallLetters);
            }
            final String _tmpCity;
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _tmpCity = null;
            } else {
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
            }
            final String _tmpLogoUrl;
            if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
              _tmpLogoUrl = null;
            } else {
              _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
            }
            final String _tmpSmallLogoUrl;
            if (_cursor.isNull(_cursorIndexOfSmallLogoUrl)) {
              _tmpSmallLogoUrl = null;
            } else {
              _tmpSmallLogoUrl = _cursor.getString(_cursorIndexOfSmallLogoUrl);
            }
            final String _tmpDonationUrl;
            if (_cursor.isNull(_cursorIndexOfDonationUrl)) {
              _tmpDonationUrl = null;
            } else {
              _tmpDonationUrl = _cursor.getString(_cursorIndexOfDonationUrl);
            }
            final String _tmpOrgTopicId;
            if (_cursor.isNull(_cursorIndexOfOrgTopicId)) {
              _tmpOrgTopicId = null;
            } else {
              _tmpOrgTopicId = _cursor.getString(_cursorIndexOfOrgTopicId);
            }
            final String _tmpGatewayToken;
            if (_cursor.isNull(_cursorIndexOfGatewayToken)) {
              _tmpGatewayToken = null;
            } else {
              _tmpGatewayToken = _cursor.getString(_cursorIndexOfGatewayToken);
            }
            final String _tmpUpLink;
            if (_cursor.isNull(_cursorIndexOfUpLink)) {
              _tmpUpLink = null;
            } else {
              _tmpUpLink = _cursor.getString(_cursorIndexOfUpLink);
            }
            final OrgMembershipEntity _tmpMembership;
            // Membership is rebuilt only when at least one of member_type, member_since and
            // expiration is non-null; all three NULL, as written for a null membership, gives
            // null.
            if (!(_cursor.isNull(_cursorIndexOfMemberType) && _cursor.isNull(_cursorIndexOfMemberSince) && _cursor.isNull(_cursorIndexOfMembershipExpiration))) {
              final String _tmpMemberType;
              if (_cursor.isNull(_cursorIndexOfMemberType)) {
                _tmpMemberType = null;
              } else {
                _tmpMemberType = _cursor.getString(_cursorIndexOfMemberType);
              }
              final String _tmpMemberSince;
              if (_cursor.isNull(_cursorIndexOfMemberSince)) {
                _tmpMemberSince = null;
              } else {
                _tmpMemberSince = _cursor.getString(_cursorIndexOfMemberSince);
              }
              final String _tmpMembershipExpiration;
              if (_cursor.isNull(_cursorIndexOfMembershipExpiration)) {
                _tmpMembershipExpiration = null;
              } else {
                _tmpMembershipExpiration = _cursor.getString(_cursorIndexOfMembershipExpiration);
              }
              _tmpMembership = new OrgMembershipEntity(_tmpMemberType,_tmpMemberSince,_tmpMembershipExpiration);
            } else {
              _tmpMembership = null;
            }
            // The constructor's argument order differs from the column order: membership comes
            // before gateway token and up link, so these arguments must follow the constructor,
            // not the SQL.
            _result = new UserOrgEntity(_tmpOrgId,_tmpIsPrimaryOrg,_tmpDisplayName,_tmpCallLetters,_tmpCity,_tmpLogoUrl,_tmpSmallLogoUrl,_tmpDonationUrl,_tmpOrgTopicId,_tmpMembership,_tmpGatewayToken,_tmpUpLink);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits every org row, primary or not, each time user_orgs_table changes; an empty table emits
   * an empty list rather than null.
   */
  @Override
  public Flow<List<UserOrgEntity>> userOrgsFlow() {
    final String _sql = "SELECT * FROM user_orgs_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"user_orgs_table"}, new Callable<List<UserOrgEntity>>() {
      @Override
      public List<UserOrgEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "org_id");
          final int _cursorIndexOfIsPrimaryOrg = CursorUtil.getColumnIndexOrThrow(_cursor, "primary_org");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
          final int _cursorIndexOfCallLetters = CursorUtil.getColumnIndexOrThrow(_cursor, "call_letters");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
          final int _cursorIndexOfSmallLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "small_logo_url");
          final int _cursorIndexOfDonationUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "donation_url");
          final int _cursorIndexOfOrgTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "org_topic_id");
          final int _cursorIndexOfGatewayToken = CursorUtil.getColumnIndexOrThrow(_cursor, "gateway_token");
          final int _cursorIndexOfUpLink = CursorUtil.getColumnIndexOrThrow(_cursor, "up_link");
          final int _cursorIndexOfMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "member_type");
          final int _cursorIndexOfMemberSince = CursorUtil.getColumnIndexOrThrow(_cursor, "member_since");
          final int _cursorIndexOfMembershipExpiration = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration");
          // getCount sizes the list up front so adding every row needs no regrowth.
          final List<UserOrgEntity> _result = new ArrayList<UserOrgEntity>(_cursor.getCount());
          // A fresh cursor sits before the first row, so moveToNext visits each row once and an
          // empty result skips the loop.
          while(_cursor.moveToNext()) {
            final UserOrgEntity _item;
            final String _tmpOrgId;
            if (_cursor.isNull(_cursorIndexOfOrgId)) {
              _tmpOrgId = null;
            } else {
              _tmpOrgId = _cursor.getString(_cursorIndexOfOrgId);
            }
            final boolean _tmpIsPrimaryOrg;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsPrimaryOrg);
            _tmpIsPrimaryOrg = _tmp != 0;
            final String _tmpDisplayName;
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            }
            final String _tmpCallLetters;
            if (_cursor.isNull(_cursorIndexOfCallLetters)) {
              _tmpCallLetters = null;
            } else {
              _tmpCallLetters = _cursor.getString(_cursorIndexOfCallLetters);
            }
            final String _tmpCity;
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _tmpCity = null;
            } else {
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
            }
            final String _tmpLogoUrl;
            if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
              _tmpLogoUrl = null;
            } else {
              _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
            }
            final String _tmpSmallLogoUrl;
            if (_cursor.isNull(_cursorIndexOfSmallLogoUrl)) {
              _tmpSmallLogoUrl = null;
            } else {
              _tmpSmallLogoUrl = _cursor.getString(_cursorIndexOfSmallLogoUrl);
            }
            final String _tmpDonationUrl;
            if (_cursor.isNull(_cursorIndexOfDonationUrl)) {
              _tmpDonationUrl = null;
            } else {
              _tmpDonationUrl = _cursor.getString(_cursorIndexOfDonationUrl);
            }
            final String _tmpOrgTopicId;
            if (_cursor.isNull(_cursorIndexOfOrgTopicId)) {
              _tmpOrgTopicId = null;
            } else {
              _tmpOrgTopicId = _cursor.getString(_cursorIndexOfOrgTopicId);
            }
            final String _tmpGatewayToken;
            if (_cursor.isNull(_cursorIndexOfGatewayToken)) {
              _tmpGatewayToken = null;
            } else {
              _tmpGatewayToken = _cursor.getString(_cursorIndexOfGatewayToken);
            }
            final String _tmpUpLink;
            if (_cursor.isNull(_cursorIndexOfUpLink)) {
              _tmpUpLink = null;
            } else {
              _tmpUpLink = _cursor.getString(_cursorIndexOfUpLink);
            }
            final OrgMembershipEntity _tmpMembership;
            // Same membership rule as observePrimaryOrg, applied to each row on its own, so one
            // org may carry a membership while another gets null.
            if (!(_cursor.isNull(_cursorIndexOfMemberType) && _cursor.isNull(_cursorIndexOfMemberSince) && _cursor.isNull(_cursorIndexOfMembershipExpiration))) {
              final String _tmpMemberType;
              if (_cursor.isNull(_cursorIndexOfMemberType)) {
                _tmpMemberType = null;
              } else {
                _tmpMemberType = _cursor.getString(_cursorIndexOfMemberType);
              }
              final String _tmpMemberSince;
              if (_cursor.isNull(_cursorIndexOfMemberSince)) {
                _tmpMemberSince = null;
              } else {
                _tmpMemberSince = _cursor.getString(_cursorIndexOfMemberSince);
              }
              final String _tmpMembershipExpiration;
              if (_cursor.isNull(_cursorIndexOfMembershipExpiration)) {
                _tmpMembershipExpiration = null;
              } else {
                _tmpMembershipExpiration = _cursor.getString(_cursorIndexOfMembershipExpiration);
              }
              _tmpMembership = new OrgMembershipEntity(_tmpMemberType,_tmpMemberSince,_tmpMembershipExpiration);
            } else {
              _tmpMembership = null;
            }
            _item = new UserOrgEntity(_tmpOrgId,_tmpIsPrimaryOrg,_tmpDisplayName,_tmpCallLetters,_tmpCity,_tmpLogoUrl,_tmpSmallLogoUrl,_tmpDonationUrl,_tmpOrgTopicId,_tmpMembership,_tmpGatewayToken,_tmpUpLink);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits every affiliation row on collection and after each change to user_affiliations_table, in
   * no set order.
   */
  @Override
  public Flow<List<UserAggEntity>> userAggsFlow() {
    final String _sql = "SELECT * FROM user_affiliations_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"user_affiliations_table"}, new Callable<List<UserAggEntity>>() {
      @Override
      public List<UserAggEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAggregationId = CursorUtil.getColumnIndexOrThrow(_cursor, "agg_id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "href");
          final int _cursorIndexOfIsFollowing = CursorUtil.getColumnIndexOrThrow(_cursor, "following");
          final int _cursorIndexOfFollowTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "follow_topic");
          final int _cursorIndexOfRatedTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "rated_topic");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfDaysSinceLastListen = CursorUtil.getColumnIndexOrThrow(_cursor, "days_since_last_listen");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<UserAggEntity> _result = new ArrayList<UserAggEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserAggEntity _item;
            final String _tmpAggregationId;
            if (_cursor.isNull(_cursorIndexOfAggregationId)) {
              _tmpAggregationId = null;
            } else {
              _tmpAggregationId = _cursor.getString(_cursorIndexOfAggregationId);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpHref;
            if (_cursor.isNull(_cursorIndexOfHref)) {
              _tmpHref = null;
            } else {
              _tmpHref = _cursor.getString(_cursorIndexOfHref);
            }
            final boolean _tmpIsFollowing;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFollowing);
            _tmpIsFollowing = _tmp != 0;
            final String _tmpFollowTopic;
            if (_cursor.isNull(_cursorIndexOfFollowTopic)) {
              _tmpFollowTopic = null;
            } else {
              _tmpFollowTopic = _cursor.getString(_cursorIndexOfFollowTopic);
            }
            final String _tmpRatedTopic;
            if (_cursor.isNull(_cursorIndexOfRatedTopic)) {
              _tmpRatedTopic = null;
            } else {
              _tmpRatedTopic = _cursor.getString(_cursorIndexOfRatedTopic);
            }
            final float _tmpRating;
            // Rating and day count are primitives read without null checks.
            _tmpRating = _cursor.getFloat(_cursorIndexOfRating);
            final int _tmpDaysSinceLastListen;
            _tmpDaysSinceLastListen = _cursor.getInt(_cursorIndexOfDaysSinceLastListen);
            _item = new UserAggEntity(_tmpAggregationId,_tmpTitle,_tmpHref,_tmpIsFollowing,_tmpFollowTopic,_tmpRatedTopic,_tmpRating,_tmpDaysSinceLastListen);
            // The id is not a constructor argument, so it is copied from the row's id column after
            // construction.
            _item.id = _cursor.getLong(_cursorIndexOfId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits all topic statuses in whatever order SQLite returns them; observeTopicStatuses is the
   * name-sorted variant.
   */
  @Override
  public Flow<List<TopicStatusEntity>> userTopicsFlow() {
    final String _sql = "SELECT * FROM user_topic_status_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"user_topic_status_table"}, new Callable<List<TopicStatusEntity>>() {
      @Override
      public List<TopicStatusEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "topic_id");
          final int _cursorIndexOfTopicName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "href");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfFollowingStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "following");
          final int _cursorIndexOfIsSubscribed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_subscribed");
          final List<TopicStatusEntity> _result = new ArrayList<TopicStatusEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TopicStatusEntity _item;
            final String _tmpTopicId;
            if (_cursor.isNull(_cursorIndexOfTopicId)) {
              _tmpTopicId = null;
            } else {
              _tmpTopicId = _cursor.getString(_cursorIndexOfTopicId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfTopicName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfTopicName);
            }
            final String _tmpHref;
            if (_cursor.isNull(_cursorIndexOfHref)) {
              _tmpHref = null;
            } else {
              _tmpHref = _cursor.getString(_cursorIndexOfHref);
            }
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final boolean _tmpFollowingStatus;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfFollowingStatus);
            _tmpFollowingStatus = _tmp != 0;
            final boolean _tmpIsSubscribed;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsSubscribed);
            // Both flags were written as 1 or 0 by either topic adapter, so this comparison turns
            // them back into the booleans that were saved.
            _tmpIsSubscribed = _tmp_1 != 0;
            _item = new TopicStatusEntity(_tmpTopicId,_tmpName,_tmpHref,_tmpType,_tmpFollowingStatus,_tmpIsSubscribed);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Same row mapping as userTopicsFlow, but sorted by name ascending and delivered as a LiveData
   * that re-runs on each change to user_topic_status_table.
   */
  @Override
  public LiveData<List<TopicStatusEntity>> observeTopicStatuses() {
    final String _sql = "SELECT * FROM user_topic_status_table ORDER BY user_topic_status_table.name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"user_topic_status_table"}, false, new Callable<List<TopicStatusEntity>>() {
      @Override
      public List<TopicStatusEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "topic_id");
          final int _cursorIndexOfTopicName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "href");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfFollowingStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "following");
          final int _cursorIndexOfIsSubscribed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_subscribed");
          final List<TopicStatusEntity> _result = new ArrayList<TopicStatusEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TopicStatusEntity _item;
            final String _tmpTopicId;
            if (_cursor.isNull(_cursorIndexOfTopicId)) {
              _tmpTopicId = null;
            } else {
              _tmpTopicId = _cursor.getString(_cursorIndexOfTopicId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfTopicName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfTopicName);
            }
            final String _tmpHref;
            if (_cursor.isNull(_cursorIndexOfHref)) {
              _tmpHref = null;
            } else {
              _tmpHref = _cursor.getString(_cursorIndexOfHref);
            }
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final boolean _tmpFollowingStatus;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfFollowingStatus);
            _tmpFollowingStatus = _tmp != 0;
            final boolean _tmpIsSubscribed;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsSubscribed);
            _tmpIsSubscribed = _tmp_1 != 0;
            _item = new TopicStatusEntity(_tmpTopicId,_tmpName,_tmpHref,_tmpType,_tmpFollowingStatus,_tmpIsSubscribed);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking one-shot read of statuses stored with is_subscribed = 1, that is, saved with
   * isSubscribed true; returns an empty list when none are.
   */
  @Override
  public List<TopicStatusEntity> getSubscribedTopicStatuses() {
    final String _sql = "SELECT * FROM user_topic_status_table WHERE is_subscribed = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Checked after the query object is acquired but before any database access, so a failing
    // check throws before a cursor is opened.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "topic_id");
      final int _cursorIndexOfTopicName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "href");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfFollowingStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "following");
      final int _cursorIndexOfIsSubscribed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_subscribed");
      final List<TopicStatusEntity> _result = new ArrayList<TopicStatusEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TopicStatusEntity _item;
        final String _tmpTopicId;
        if (_cursor.isNull(_cursorIndexOfTopicId)) {
          _tmpTopicId = null;
        } else {
          _tmpTopicId = _cursor.getString(_cursorIndexOfTopicId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfTopicName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfTopicName);
        }
        final String _tmpHref;
        if (_cursor.isNull(_cursorIndexOfHref)) {
          _tmpHref = null;
        } else {
          _tmpHref = _cursor.getString(_cursorIndexOfHref);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final boolean _tmpFollowingStatus;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFollowingStatus);
        _tmpFollowingStatus = _tmp != 0;
        final boolean _tmpIsSubscribed;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSubscribed);
        _tmpIsSubscribed = _tmp_1 != 0;
        _item = new TopicStatusEntity(_tmpTopicId,_tmpName,_tmpHref,_tmpType,_tmpFollowingStatus,_tmpIsSubscribed);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // One-shot query, so the pooled statement is released here in finally together with the
      // cursor, unlike the observable readers that hold theirs until finalize.
      _statement.release();
    }
  }

  /**
   * Blocking counterpart of observeTopicStatuses: reads the whole table once, sorted by name, and
   * returns the list without watching for changes.
   */
  @Override
  public List<TopicStatusEntity> getTopicStatuses() {
    final String _sql = "SELECT * FROM user_topic_status_table ORDER BY user_topic_status_table.name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "topic_id");
      final int _cursorIndexOfTopicName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "href");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfFollowingStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "following");
      final int _cursorIndexOfIsSubscribed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_subscribed");
      final List<TopicStatusEntity> _result = new ArrayList<TopicStatusEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TopicStatusEntity _item;
        final String _tmpTopicId;
        if (_cursor.isNull(_cursorIndexOfTopicId)) {
          _tmpTopicId = null;
        } else {
          _tmpTopicId = _cursor.getString(_cursorIndexOfTopicId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfTopicName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfTopicName);
        }
        final String _tmpHref;
        if (_cursor.isNull(_cursorIndexOfHref)) {
          _tmpHref = null;
        } else {
          _tmpHref = _cursor.getString(_cursorIndexOfHref);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final boolean _tmpFollowingStatus;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFollowingStatus);
        _tmpFollowingStatus = _tmp != 0;
        final boolean _tmpIsSubscribed;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSubscribed);
        _tmpIsSubscribed = _tmp_1 != 0;
        _item = new TopicStatusEntity(_tmpTopicId,_tmpName,_tmpHref,_tmpType,_tmpFollowingStatus,_tmpIsSubscribed);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one topic status whose topic_id equals aggId, returning null if no row matches.
   */
  @Override
  public TopicStatusEntity getTopicStatusForAgg(final String aggId) {
    final String _sql = "SELECT * FROM user_topic_status_table WHERE topic_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null aggId binds SQL NULL, and topic_id = NULL is never true in SQL, so a null argument
    // always yields null.
    if (aggId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, aggId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "topic_id");
      final int _cursorIndexOfTopicName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "href");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfFollowingStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "following");
      final int _cursorIndexOfIsSubscribed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_subscribed");
      final TopicStatusEntity _result;
      // Only the first matching row is mapped; any further matches are left unread.
      if (_cursor.moveToFirst()) {
        final String _tmpTopicId;
        if (_cursor.isNull(_cursorIndexOfTopicId)) {
          _tmpTopicId = null;
        } else {
          _tmpTopicId = _cursor.getString(_cursorIndexOfTopicId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfTopicName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfTopicName);
        }
        final String _tmpHref;
        if (_cursor.isNull(_cursorIndexOfHref)) {
          _tmpHref = null;
        } else {
          _tmpHref = _cursor.getString(_cursorIndexOfHref);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final boolean _tmpFollowingStatus;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFollowingStatus);
        _tmpFollowingStatus = _tmp != 0;
        final boolean _tmpIsSubscribed;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSubscribed);
        _tmpIsSubscribed = _tmp_1 != 0;
        _result = new TopicStatusEntity(_tmpTopicId,_tmpName,_tmpHref,_tmpType,_tmpFollowingStatus,_tmpIsSubscribed);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released with the cursor in finally, so a failed lookup still returns the query to the
      // pool.
      _statement.release();
    }
  }
}
