/*
 * Opens the identity SQLite database through Room and keeps its five tables in step with the
 * entity classes. createOpenHelper gives RoomOpenHelper a delegate that creates, drops, validates
 * and opens the schema at version 6, and writes the identity hash that a later open compares. The
 * same table names recur in the invalidation tracker and in clearAllTables, so adding or renaming
 * a table means changing every list. Each DAO is built on first request and then shared, bound to
 * this database instance.
 */
package org.peltalia.identity.data.repo.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database for the signed-in user: the user, the user's stations, followed programs, topic
 * statuses and identity metadata. Every table name is listed in createAllTables, dropAllTables,
 * onValidateSchema, createInvalidationTracker and clearAllTables, and each table's columns agree
 * with UserDao_Impl and IdentityMetaDao_Impl.
 */
public final class IdentityDb_Impl extends IdentityDb {
  /**
   * Set once by getUserDao and read without locking; volatile makes a DAO built under the lock
   * visible, fully constructed, to other threads.
   */
  public volatile UserDao _userDao;

  /**
   * Set lazily by getMetaDao with the same double-checked pattern as the user DAO field.
   */
  public volatile IdentityMetaDao _identityMetaDao;

  /**
   * Wraps the delegate below in a RoomOpenHelper, which on open compares the stored version and
   * identity hash with its own and then creates, migrates or only validates; the result is the
   * helper made by the configured factory.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 6; a version-5 file goes through IDENTITY_MIGRATION_5_6.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // One row per station, keyed by org_id, so writing a station with an existing org_id meets
        // that row instead of adding a second; every column is NOT NULL, so each text field needs
        // at least an empty string.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_orgs_table` (`org_id` TEXT NOT NULL, `primary_org` INTEGER NOT NULL, `display_name` TEXT NOT NULL, `call_letters` TEXT NOT NULL, `city` TEXT NOT NULL, `logo_url` TEXT NOT NULL, `small_logo_url` TEXT NOT NULL, `donation_url` TEXT NOT NULL, `org_topic_id` TEXT NOT NULL, `gateway_token` TEXT NOT NULL, `up_link` TEXT NOT NULL, `member_type` TEXT NOT NULL, `member_since` TEXT NOT NULL, `expiration` TEXT NOT NULL, PRIMARY KEY(`org_id`))");
        // The key is the INTEGER id, not the TEXT user_id; algolia_apikey is the only column in
        // this table that accepts NULL, and onValidateSchema expects exactly that nullability.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_table` (`user_id` TEXT NOT NULL, `email` TEXT NOT NULL, `first_name` TEXT NOT NULL, `last_name` TEXT NOT NULL, `total_listening_time` INTEGER NOT NULL, `algolia_apikey` TEXT, `id` INTEGER NOT NULL, `cohort_id` TEXT NOT NULL, `name` TEXT NOT NULL, `publicCohort` TEXT NOT NULL, `reg_cohort_id` TEXT NOT NULL, `should_present_initial_login` INTEGER NOT NULL, `should_require_login` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_topic_status_table` (`topic_id` TEXT NOT NULL, `name` TEXT NOT NULL, `href` TEXT NOT NULL, `type` INTEGER NOT NULL, `following` INTEGER NOT NULL, `is_subscribed` INTEGER NOT NULL, PRIMARY KEY(`topic_id`))");
        // AUTOINCREMENT makes SQLite hand out ids that are never reused: if rows 1, 2 and 3 are
        // deleted by clearAllTables, the next insert still gets 4. agg_id is not unique, so the
        // schema lets the same value appear in several rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_affiliations_table` (`agg_id` TEXT NOT NULL, `title` TEXT NOT NULL, `href` TEXT NOT NULL, `following` INTEGER NOT NULL, `follow_topic` TEXT NOT NULL, `rated_topic` TEXT NOT NULL, `rating` REAL NOT NULL, `days_since_last_listen` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Keyed by last_user_refresh, so two writes with the same refresh value meet on one key
        // while a new value adds another row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `identity_metadata_table` (`last_user_refresh` INTEGER NOT NULL, `profile_image_url` TEXT NOT NULL, `has_imported_topics` INTEGER NOT NULL, `login_type` INTEGER NOT NULL, PRIMARY KEY(`last_user_refresh`))");
        // Room's bookkeeping table; it is created here but left out of dropAllTables,
        // clearAllTables and the invalidation tracker, so the stored hash survives those calls.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps one row under the fixed id, so recreating the schema overwrites
        // the hash instead of adding a row; the value must equal the identity hash passed to
        // RoomOpenHelper, or the next open fails Room's identity check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6b0be2a61a396d582329a48575df9aea')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `user_orgs_table`");
        _db.execSQL("DROP TABLE IF EXISTS `user_table`");
        _db.execSQL("DROP TABLE IF EXISTS `user_topic_status_table`");
        _db.execSQL("DROP TABLE IF EXISTS `user_affiliations_table`");
        _db.execSQL("DROP TABLE IF EXISTS `identity_metadata_table`");
        // The callback list may be null, so this loop and those in onCreate and onOpen are
        // guarded; callbacks run in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the tracker is initialized, since the tracker and later
        // queries go through it; user callbacks run last, once tracking is in place.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any full-text-search sync triggers before migration steps alter tables; none of
        // the tables created above is a full-text table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Column arguments are name, declared type, not-null flag, primary-key position (0 means
      // not part of the key) and default value.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each map is sized to its table's column count (14 here) and compared, with empty
        // foreign-key and index sets, against what TableInfo.read finds on disk; any difference in
        // a column's type, nullability or key position fails validation.
        final HashMap<String, TableInfo.Column> _columnsUserOrgEntity = new HashMap<String, TableInfo.Column>(14);
        _columnsUserOrgEntity.put("org_id", new TableInfo.Column("org_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserOrgEntity.put("primary_org", new TableInfo.Column("primary_org", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserOrgEntity.put("display_name", new TableInfo.Column("display_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserOrgEntity.put("call_letters", new TableInfo.Column("call_letters", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserOrgEntity.put("city", new TableInfo.Column("city", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserOrgEntity.put("logo_url", new TableInfo.Column("logo_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserOrgEntity.put("small_logo_url", new TableInfo.Column("small_logo_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserOrgEntity.put("donation_url", new TableInfo.Column("donation_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserOrgEntity.put("org_topic_id", new TableInfo.Column("org_topic_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserOrgEntity.put("gateway_token", new TableInfo.Column("gateway_token", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserOrgEntity.put("up_link", new TableInfo.Column("up_link", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserOrgEntity.put("member_type", new TableInfo.Column("member_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserOrgEntity.put("member_since", new TableInfo.Column("member_since", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserOrgEntity.put("expiration", new TableInfo.Column("expiration", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserOrgEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserOrgEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserOrgEntity = new TableInfo("user_orgs_table", _columnsUserOrgEntity, _foreignKeysUserOrgEntity, _indicesUserOrgEntity);
        final TableInfo _existingUserOrgEntity = TableInfo.read(_db, "user_orgs_table");
        // Tables are checked in a fixed order and the first mismatch ends validation, so the
        // result names only that table, with the expected and found layouts for the error Room
        // raises.
        if (!_infoUserOrgEntity.equals(_existingUserOrgEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "user_orgs_table(org.peltalia.identity.data.models.UserOrgEntity).\n"
                  + " Expected:\n" + _infoUserOrgEntity + "\n"
                  + " Found:\n" + _existingUserOrgEntity);
        }
        // id carries key position 1 and algolia_apikey alone has notNull false, matching the
        // CREATE statement; a file whose user_table still declared another key or nullability
        // would fail here after migrating.
        final HashMap<String, TableInfo.Column> _columnsUserEntity = new HashMap<String, TableInfo.Column>(13);
        _columnsUserEntity.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEntity.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEntity.put("first_name", new TableInfo.Column("first_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEntity.put("last_name", new TableInfo.Column("last_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEntity.put("total_listening_time", new TableInfo.Column("total_listening_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEntity.put("algolia_apikey", new TableInfo.Column("algolia_apikey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEntity.put("cohort_id", new TableInfo.Column("cohort_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEntity.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEntity.put("publicCohort", new TableInfo.Column("publicCohort", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEntity.put("reg_cohort_id", new TableInfo.Column("reg_cohort_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEntity.put("should_present_initial_login", new TableInfo.Column("should_present_initial_login", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEntity.put("should_require_login", new TableInfo.Column("should_require_login", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserEntity = new TableInfo("user_table", _columnsUserEntity, _foreignKeysUserEntity, _indicesUserEntity);
        final TableInfo _existingUserEntity = TableInfo.read(_db, "user_table");
        if (!_infoUserEntity.equals(_existingUserEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "user_table(org.peltalia.identity.data.models.UserEntity).\n"
                  + " Expected:\n" + _infoUserEntity + "\n"
                  + " Found:\n" + _existingUserEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsTopicStatusEntity = new HashMap<String, TableInfo.Column>(6);
        _columnsTopicStatusEntity.put("topic_id", new TableInfo.Column("topic_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicStatusEntity.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicStatusEntity.put("href", new TableInfo.Column("href", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicStatusEntity.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicStatusEntity.put("following", new TableInfo.Column("following", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicStatusEntity.put("is_subscribed", new TableInfo.Column("is_subscribed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTopicStatusEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTopicStatusEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTopicStatusEntity = new TableInfo("user_topic_status_table", _columnsTopicStatusEntity, _foreignKeysTopicStatusEntity, _indicesTopicStatusEntity);
        final TableInfo _existingTopicStatusEntity = TableInfo.read(_db, "user_topic_status_table");
        if (!_infoTopicStatusEntity.equals(_existingTopicStatusEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "user_topic_status_table(org.peltalia.identity.data.models.TopicStatusEntity).\n"
                  + " Expected:\n" + _infoTopicStatusEntity + "\n"
                  + " Found:\n" + _existingTopicStatusEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsUserAggEntity = new HashMap<String, TableInfo.Column>(9);
        _columnsUserAggEntity.put("agg_id", new TableInfo.Column("agg_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAggEntity.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAggEntity.put("href", new TableInfo.Column("href", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAggEntity.put("following", new TableInfo.Column("following", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAggEntity.put("follow_topic", new TableInfo.Column("follow_topic", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAggEntity.put("rated_topic", new TableInfo.Column("rated_topic", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAggEntity.put("rating", new TableInfo.Column("rating", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAggEntity.put("days_since_last_listen", new TableInfo.Column("days_since_last_listen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAggEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserAggEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserAggEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserAggEntity = new TableInfo("user_affiliations_table", _columnsUserAggEntity, _foreignKeysUserAggEntity, _indicesUserAggEntity);
        final TableInfo _existingUserAggEntity = TableInfo.read(_db, "user_affiliations_table");
        if (!_infoUserAggEntity.equals(_existingUserAggEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "user_affiliations_table(org.peltalia.identity.data.models.UserAggEntity).\n"
                  + " Expected:\n" + _infoUserAggEntity + "\n"
                  + " Found:\n" + _existingUserAggEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsIdentityMetaEntity = new HashMap<String, TableInfo.Column>(4);
        // last_user_refresh is both INTEGER and the key, mirroring the CREATE statement.
        _columnsIdentityMetaEntity.put("last_user_refresh", new TableInfo.Column("last_user_refresh", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdentityMetaEntity.put("profile_image_url", new TableInfo.Column("profile_image_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdentityMetaEntity.put("has_imported_topics", new TableInfo.Column("has_imported_topics", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdentityMetaEntity.put("login_type", new TableInfo.Column("login_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIdentityMetaEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIdentityMetaEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIdentityMetaEntity = new TableInfo("identity_metadata_table", _columnsIdentityMetaEntity, _foreignKeysIdentityMetaEntity, _indicesIdentityMetaEntity);
        final TableInfo _existingIdentityMetaEntity = TableInfo.read(_db, "identity_metadata_table");
        if (!_infoIdentityMetaEntity.equals(_existingIdentityMetaEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "identity_metadata_table(org.peltalia.identity.data.models.IdentityMetaEntity).\n"
                  + " Expected:\n" + _infoIdentityMetaEntity + "\n"
                  + " Found:\n" + _existingIdentityMetaEntity);
        }
        // Reached only when all five tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6b0be2a61a396d582329a48575df9aea", "");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views exist, so the tracker watches only the five tables named below; a
    // table left out of that list would give its observers no change notices.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user_orgs_table","user_table","user_topic_status_table","user_affiliations_table","identity_metadata_table");
  }

  @Override
  public void clearAllTables() {
    // Fails on the main thread unless the builder allowed main-thread queries, since deleting and
    // vacuuming block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five DELETEs share one transaction: if one throws, setTransactionSuccessful is skipped
      // and endTransaction rolls back every table, so none is left half-cleared.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `user_orgs_table`");
      _db.execSQL("DELETE FROM `user_table`");
      _db.execSQL("DELETE FROM `user_topic_status_table`");
      _db.execSQL("DELETE FROM `user_affiliations_table`");
      _db.execSQL("DELETE FROM `identity_metadata_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The finally block runs even after a failed delete; the FULL checkpoint moves the
      // write-ahead log into the main file before VACUUM rewrites it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller already holds an
      // outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * LoginTypeConverter is built by IdentityMetaDao_Impl itself, so the builder needs no converter
   * instance.
   */
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(UserDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(IdentityMetaDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // An empty list means Room builds no migration steps itself; moving between versions depends
    // on the migrations registered with the builder.
    return Arrays.asList();
  }

  @Override
  public UserDao getUserDao() {
    // The fast path skips the lock once the DAO exists; the second null check inside the lock
    // stops two racing threads from each building a UserDao_Impl.
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  @Override
  public IdentityMetaDao getMetaDao() {
    // Same pattern as getUserDao; both lock on this database, so building one DAO briefly blocks a
    // first request for the other.
    if (_identityMetaDao != null) {
      return _identityMetaDao;
    } else {
      synchronized(this) {
        if(_identityMetaDao == null) {
          _identityMetaDao = new IdentityMetaDao_Impl(this);
        }
        return _identityMetaDao;
      }
    }
  }
}
