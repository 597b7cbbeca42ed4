/*
 * Opens the SQLite file behind NavConfigDb at schema version 4 and checks it against two tables,
 * NavConfig and NavItem. createOpenHelper wraps a delegate that creates the tables on first open,
 * drops them on a destructive migration, and on each open compares every table's real columns with
 * the expected ones, failing on any difference. The invalidation tracker watches both tables. The
 * DAO is built once, on first request, and then shared.
 */
package org.peltalia.nav.data.repo.local;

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
 * Room database for the nav config: one NavConfig row and the NavItem rows that point to it by configId.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NavConfigDb_Impl extends NavConfigDb {
  // Volatile, so a DAO assigned under the lock in one thread is seen by the unlocked null check in
  // another.
  private volatile NavConfigDao _navConfigDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 4 is compared with the version stored in the file. A new file gets createAllTables;
    // a different version runs migrations or, where the configuration allows it, dropAllTables
    // followed by createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NavConfig` (`id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Every column is NOT NULL, so a NavItem with any null field cannot be inserted;
        // containsAudio is a boolean kept as 0 or 1.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NavItem` (`id` TEXT NOT NULL, `configId` TEXT NOT NULL, `title` TEXT NOT NULL, `type` TEXT NOT NULL, `contentLink` TEXT NOT NULL, `selectedIconUri` TEXT NOT NULL, `unselectedIconUri` TEXT NOT NULL, `containsAudio` INTEGER NOT NULL, `iamEventKey` TEXT NOT NULL, `accessibilityLabel` TEXT NOT NULL, `analyticsLabel` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // INSERT OR REPLACE with a fixed id keeps a single row however often this runs; on open,
        // its hash is compared with the first hash passed to RoomOpenHelper below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a07e84e1e90fb7bda4f2c9d12b883b41')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped; room_master_table stays and is overwritten when
        // createAllTables runs next.
        _db.execSQL("DROP TABLE IF EXISTS `NavConfig`");
        _db.execSQL("DROP TABLE IF EXISTS `NavItem`");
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
        // The connection is stored before the tracker is set up and before callbacks run, so both
        // can reach the database through this object.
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
        // No FTS table is declared here, so there are no sync triggers to remove.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsNavConfig = new HashMap<String, TableInfo.Column>(1);
        _columnsNavConfig.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNavConfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNavConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNavConfig = new TableInfo("NavConfig", _columnsNavConfig, _foreignKeysNavConfig, _indicesNavConfig);
        // Reads the table as it exists in the file; a missing table, an extra column, or a changed
        // type, nullability or key position makes equals false.
        final TableInfo _existingNavConfig = TableInfo.read(_db, "NavConfig");
        if (!_infoNavConfig.equals(_existingNavConfig)) {
          // RoomOpenHelper throws with this text, so opening stops instead of reading a mismatched
          // table.
          return new RoomOpenHelper.ValidationResult(false, "NavConfig(org.peltalia.nav.data.model.NavConfig).\n"
                  + " Expected:\n" + _infoNavConfig + "\n"
                  + " Found:\n" + _existingNavConfig);
        }
        // Eleven columns; only id has primary-key position 1, the others 0.
        final HashMap<String, TableInfo.Column> _columnsNavItem = new HashMap<String, TableInfo.Column>(11);
        _columnsNavItem.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNavItem.put("configId", new TableInfo.Column("configId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNavItem.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNavItem.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNavItem.put("contentLink", new TableInfo.Column("contentLink", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNavItem.put("selectedIconUri", new TableInfo.Column("selectedIconUri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNavItem.put("unselectedIconUri", new TableInfo.Column("unselectedIconUri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNavItem.put("containsAudio", new TableInfo.Column("containsAudio", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNavItem.put("iamEventKey", new TableInfo.Column("iamEventKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNavItem.put("accessibilityLabel", new TableInfo.Column("accessibilityLabel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNavItem.put("analyticsLabel", new TableInfo.Column("analyticsLabel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign key or index is expected, so configId is a plain unindexed column and SQLite
        // does not tie it to a NavConfig row.
        final HashSet<TableInfo.ForeignKey> _foreignKeysNavItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNavItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNavItem = new TableInfo("NavItem", _columnsNavItem, _foreignKeysNavItem, _indicesNavItem);
        final TableInfo _existingNavItem = TableInfo.read(_db, "NavItem");
        if (!_infoNavItem.equals(_existingNavItem)) {
          return new RoomOpenHelper.ValidationResult(false, "NavItem(org.peltalia.nav.data.model.NavItem).\n"
                  + " Expected:\n" + _infoNavItem + "\n"
                  + " Found:\n" + _existingNavItem);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a07e84e1e90fb7bda4f2c9d12b883b41", "8e73b023c6777196be7cb30f03ed1bde");
    // The file name comes from the configuration; a null name opens an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "NavConfig","NavItem");
  }

  @Override
  public void clearAllTables() {
    // Refuses the main thread, since the deletes, the checkpoint and VACUUM all block on disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so readers see both tables emptied together or not at
      // all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `NavConfig`");
      _db.execSQL("DELETE FROM `NavItem`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, so it happens even when a delete throws; the full checkpoint moves
      // pending WAL pages into the main file before VACUUM compacts it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped while an outer transaction on this
      // connection is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(NavConfigDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationsSpecs) {
    return Arrays.asList();
  }

  @Override
  public NavConfigDao getNavConfigDao() {
    // Double-checked: the unlocked check skips the lock once the DAO exists, and the second check
    // under the lock stops two threads from each building one.
    if (_navConfigDao != null) {
      return _navConfigDao;
    } else {
      synchronized(this) {
        if(_navConfigDao == null) {
          _navConfigDao = new NavConfigDao_Impl(this);
        }
        return _navConfigDao;
      }
    }
  }
}
