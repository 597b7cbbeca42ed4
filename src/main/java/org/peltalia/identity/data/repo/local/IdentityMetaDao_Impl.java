/*
 * Reads and clears the identity metadata table through Room. delete runs one shared DELETE
 * statement inside a transaction. The two observing methods run the same LIMIT 1 select, map the
 * first row to an IdentityMetaEntity (or null when the table is empty), and re-run whenever Room's
 * invalidation tracker reports a change to identity_metadata_table. Both mappers share one
 * converter field to turn the stored integer into a LoginType.
 */
package org.peltalia.identity.data.repo.local;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

import org.peltalia.identity.data.models.IdentityMetaEntity;
import org.peltalia.identity.data.models.LoginType;
import org.peltalia.identity.data.models.LoginTypeConverter;

public final class IdentityMetaDao_Impl implements IdentityMetaDao {
  public final RoomDatabase __db;

  /**
   * Holds one compiled DELETE that is reused across calls; every acquire must be paired with a
   * release, or the shared statement is never handed back.
   */
  public final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * One converter instance shared by both query mappers; it maps the integer login_type column to
   * a LoginType.
   */
  public final LoginTypeConverter __loginTypeConverter = new LoginTypeConverter();

  public IdentityMetaDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM identity_metadata_table";
        return _query;
      }
    };
  }

  @Override
  public void delete() {
    // Fails fast if the caller is inside a suspending (coroutine) transaction, where this blocking
    // write must not run.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    // The statement is acquired before the transaction begins. The finally block ends the
    // transaction first and only then releases the statement, so it is returned even when the
    // delete throws.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Without this mark, endTransaction rolls the delete back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public Flow<IdentityMetaEntity> identityMetadataFlow() {
    final String _sql = "SELECT * FROM identity_metadata_table LIMIT 1";
    // Takes zero bind arguments. The query object is captured by the callable and released only in
    // its finalize, so it lives as long as the flow.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false flag means the query does not run in a transaction. The table array lists the
    // tables whose changes make the flow re-query and emit again.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"identity_metadata_table"}, new Callable<IdentityMetaEntity>() {
      @Override
      public IdentityMetaEntity call() throws Exception {
        // Runs again for each emission; no cancellation signal is passed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are resolved by name, so reordering the table's columns does not break
          // mapping; a missing column throws IllegalArgumentException.
          final int _cursorIndexOfLastUserRefresh = CursorUtil.getColumnIndexOrThrow(_cursor, "last_user_refresh");
          final int _cursorIndexOfProfileImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_image_url");
          final int _cursorIndexOfHasImportedTopics = CursorUtil.getColumnIndexOrThrow(_cursor, "has_imported_topics");
          final int _cursorIndexOfLoginType = CursorUtil.getColumnIndexOrThrow(_cursor, "login_type");
          final IdentityMetaEntity _result;
          // Only the first row is read. An empty table produces a null emission rather than no
          // emission.
          if(_cursor.moveToFirst()) {
            final long _tmpLastUserRefresh;
            _tmpLastUserRefresh = _cursor.getLong(_cursorIndexOfLastUserRefresh);
            final String _tmpProfileImageUrl;
            // Only profile_image_url is checked for NULL; the other columns are read as
            // primitives, so a NULL in them reads as 0.
            if (_cursor.isNull(_cursorIndexOfProfileImageUrl)) {
              _tmpProfileImageUrl = null;
            } else {
              _tmpProfileImageUrl = _cursor.getString(_cursorIndexOfProfileImageUrl);
            }
            final boolean _tmpHasImportedTopics;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasImportedTopics);
            // The integer column becomes a boolean: 0 maps to false, and any other value (1, 2,
            // ...) maps to true.
            _tmpHasImportedTopics = _tmp != 0;
            final LoginType _tmpLoginType;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfLoginType);
            _tmpLoginType = __loginTypeConverter.toLoginType(_tmp_1);
            _result = new IdentityMetaEntity(_tmpLastUserRefresh,_tmpProfileImageUrl,_tmpHasImportedTopics,_tmpLoginType);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closed in finally so the cursor does not leak when mapping or the converter throws.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<IdentityMetaEntity> observerIdentityMetadata() {
    final String _sql = "SELECT * FROM identity_metadata_table LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Uses the same query and mapping as the flow variant, but the LiveData only re-runs the
    // callable while it has active observers.
    return __db.getInvalidationTracker().createLiveData(new String[]{"identity_metadata_table"}, false, new Callable<IdentityMetaEntity>() {
      @Override
      public IdentityMetaEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLastUserRefresh = CursorUtil.getColumnIndexOrThrow(_cursor, "last_user_refresh");
          final int _cursorIndexOfProfileImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_image_url");
          final int _cursorIndexOfHasImportedTopics = CursorUtil.getColumnIndexOrThrow(_cursor, "has_imported_topics");
          final int _cursorIndexOfLoginType = CursorUtil.getColumnIndexOrThrow(_cursor, "login_type");
          final IdentityMetaEntity _result;
          if(_cursor.moveToFirst()) {
            final long _tmpLastUserRefresh;
            _tmpLastUserRefresh = _cursor.getLong(_cursorIndexOfLastUserRefresh);
            final String _tmpProfileImageUrl;
            if (_cursor.isNull(_cursorIndexOfProfileImageUrl)) {
              _tmpProfileImageUrl = null;
            } else {
              _tmpProfileImageUrl = _cursor.getString(_cursorIndexOfProfileImageUrl);
            }
            final boolean _tmpHasImportedTopics;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasImportedTopics);
            _tmpHasImportedTopics = _tmp != 0;
            final LoginType _tmpLoginType;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfLoginType);
            _tmpLoginType = __loginTypeConverter.toLoginType(_tmp_1);
            _result = new IdentityMetaEntity(_tmpLastUserRefresh,_tmpProfileImageUrl,_tmpHasImportedTopics,_tmpLoginType);
          } else {
            // An empty table delivers a null value to observers.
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
}
