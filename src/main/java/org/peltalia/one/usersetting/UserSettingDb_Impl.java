/*
 * Opens the user settings file, whose one table IAMStatus has messageId as its only column and
 * primary key. createOpenHelper hands RoomOpenHelper a delegate of hooks it calls as the file is
 * created, opened, upgraded or checked; the invalidation tracker reports changes to IAMStatus,
 * clearAllTables empties it, and getIamStatusDao builds one DAO lazily. The version and hashes
 * given to RoomOpenHelper must match the file, or it is migrated or rejected.
 */
package org.peltalia.one.usersetting;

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

import org.peltalia.one.inappmessaging.status.local.IAMStatusDao;
import org.peltalia.one.inappmessaging.status.local.IAMStatusDao_Impl;

/**
 * Room database for the user settings; it holds the in-app message ids already completed.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserSettingDb_Impl extends UserSettingDb {
  // volatile so the unlocked first read in getIamStatusDao sees a DAO fully built by another
  // thread.
  private volatile IAMStatusDao _iAMStatusDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 10 is the schema version; RoomOpenHelper compares it with the file's stored version to
    // choose between creating, migrating or just opening.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // messageId is both NOT NULL and the primary key, so a message id is stored at most once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `IAMStatus` (`messageId` INTEGER NOT NULL, PRIMARY KEY(`messageId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one row in room_master_table however often
        // this runs; later opens compare its hash with the one passed to RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2818f0a217ed6a30fd6ff12184c12e01')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only IAMStatus is dropped; registered callbacks then learn that its data was lost in a
        // destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `IAMStatus`");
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
        // mDatabase is set first because the invalidation tracker and the callbacks both work on
        // the open database.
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
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsIAMStatus = new HashMap<String, TableInfo.Column>(1);
        _columnsIAMStatus.put("messageId", new TableInfo.Column("messageId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIAMStatus = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIAMStatus = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIAMStatus = new TableInfo("IAMStatus", _columnsIAMStatus, _foreignKeysIAMStatus, _indicesIAMStatus);
        final TableInfo _existingIAMStatus = TableInfo.read(_db, "IAMStatus");
        // Any difference, such as a missing column or a changed type, fails validation with both
        // shapes in the message, and the open does not go ahead.
        if (!_infoIAMStatus.equals(_existingIAMStatus)) {
          return new RoomOpenHelper.ValidationResult(false, "IAMStatus(org.peltalia.one.inappmessaging.status.model.IAMStatus).\n"
                  + " Expected:\n" + _infoIAMStatus + "\n"
                  + " Found:\n" + _existingIAMStatus);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2818f0a217ed6a30fd6ff12184c12e01", "db3c7977dce005bc5262ebba72fc6344");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no views, so observers track IAMStatus alone.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "IAMStatus");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, as the delete, checkpoint and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction so it commits whole or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `IAMStatus`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint moves the deletion into the main file;
      // VACUUM then shrinks it, and it is skipped while an outer transaction is still open because
      // SQLite rejects VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(IAMStatusDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // This database declares no auto-migration specs, and getAutoMigrations below returns none.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationsSpecs) {
    return Arrays.asList();
  }

  @Override
  public IAMStatusDao getIamStatusDao() {
    // Double-checked: the unlocked read serves later calls, and the second check under the lock
    // keeps two threads from each building a DAO.
    if (_iAMStatusDao != null) {
      return _iAMStatusDao;
    } else {
      synchronized(this) {
        if(_iAMStatusDao == null) {
          _iAMStatusDao = new IAMStatusDao_Impl(this);
        }
        return _iAMStatusDao;
      }
    }
  }
}
