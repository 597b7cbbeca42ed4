/*
 * Room's open helper for the offline database. It creates the single offline_resource table at
 * schema version 1 and checks an existing file against the expected columns on open. It passes
 * create, open and destructive-migration events to registered callbacks. It also points the
 * invalidation tracker at that table, clears the table on request, and hands out one lazily made
 * DAO.
 */
package org.peltalia.one.listening.offline.data.repo.local;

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
 * Room database for the offline resources, one row per downloaded or downloading uid.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OfflineResourceDb_Impl extends OfflineResourceDb {
  // Volatile so the unlocked first check in getOfflineResourceDao sees a fully built DAO.
  private volatile OfflineResourceDao _offlineResourceDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 1 is the schema version; a file at another version goes through Room's migration path.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // uid is the non-null primary key; downloadId and isComplete are non-null integers, while
        // origUrl and fileUri may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `offline_resource` (`uid` TEXT NOT NULL, `origUrl` TEXT, `fileUri` TEXT, `downloadId` INTEGER NOT NULL, `isComplete` INTEGER NOT NULL, PRIMARY KEY(`uid`))");
        // Room's master table holds the identity hash, which Room compares on open to detect a
        // schema that differs from this one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '21d0f01f03e58fc6c44e0b972e2e2419')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs only when Room falls back to destructive migration; each callback is then told
        // through onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `offline_resource`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set first because the invalidation tracker works on it.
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
        // Removes Room's FTS sync triggers before migrating; this schema has no FTS tables, so
        // there are none.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The expected shape: column name, type, not-null flag and primary key position (1 for
        // uid, 0 for the rest).
        final HashMap<String, TableInfo.Column> _columnsOfflineResource = new HashMap<String, TableInfo.Column>(5);
        _columnsOfflineResource.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineResource.put("origUrl", new TableInfo.Column("origUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineResource.put("fileUri", new TableInfo.Column("fileUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineResource.put("downloadId", new TableInfo.Column("downloadId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineResource.put("isComplete", new TableInfo.Column("isComplete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOfflineResource = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOfflineResource = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOfflineResource = new TableInfo("offline_resource", _columnsOfflineResource, _foreignKeysOfflineResource, _indicesOfflineResource);
        final TableInfo _existingOfflineResource = TableInfo.read(_db, "offline_resource");
        // Any difference, such as a nullable downloadId in an existing file, fails validation, and
        // Room then refuses to open and reports expected against found.
        if (!_infoOfflineResource.equals(_existingOfflineResource)) {
          return new RoomOpenHelper.ValidationResult(false, "offline_resource(org.peltalia.one.listening.offline.data.model.OfflineResource).\n"
                  + " Expected:\n" + _infoOfflineResource + "\n"
                  + " Found:\n" + _existingOfflineResource);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "21d0f01f03e58fc6c44e0b972e2e2419", "bbb873565eb821af7668c8ff968dfadd");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only offline_resource is tracked, with no shadow tables or views, so observers are notified
    // on writes to it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "offline_resource");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `offline_resource`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The WAL checkpoint and VACUUM run in finally, so they happen even if the delete failed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so the step is skipped while an outer one is
      // open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(OfflineResourceDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs and no auto migrations, since version 1 has nothing to migrate from.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationsSpecs) {
    return Arrays.asList();
  }

  @Override
  public OfflineResourceDao getOfflineResourceDao() {
    // Double-checked: once the DAO exists, the fast path skips the lock, and the second check
    // inside the lock keeps two threads from each building one.
    if (_offlineResourceDao != null) {
      return _offlineResourceDao;
    } else {
      synchronized(this) {
        if(_offlineResourceDao == null) {
          _offlineResourceDao = new OfflineResourceDao_Impl(this);
        }
        return _offlineResourceDao;
      }
    }
  }
}
