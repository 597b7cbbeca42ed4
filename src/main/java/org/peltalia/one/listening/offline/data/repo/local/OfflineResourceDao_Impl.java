/*
 * Implements the offline resource DAO over Room's SQLite API; each row holds a uid, the source
 * URL, the local file URI, a download id and a completion flag. Insert and delete each run in
 * their own transaction through prepared adapters. The lookup and the count run plain queries, map
 * columns by name, and always close the cursor and release the statement. All calls block and fail
 * inside a suspending transaction.
 */
package org.peltalia.one.listening.offline.data.repo.local;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import org.peltalia.one.listening.offline.data.model.OfflineResource;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OfflineResourceDao_Impl implements OfflineResourceDao {
  private final RoomDatabase __db;

  // Prepared once per DAO, so each insert reuses the same statement.
  private final EntityInsertionAdapter<OfflineResource> __insertionAdapterOfOfflineResource;

  private final EntityDeletionOrUpdateAdapter<OfflineResource> __deletionAdapterOfOfflineResource;

  public OfflineResourceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOfflineResource = new EntityInsertionAdapter<OfflineResource>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes an insert for an existing uid overwrite that row; for example,
        // reinserting with isComplete true marks a download done.
        return "INSERT OR REPLACE INTO `offline_resource` (`uid`,`origUrl`,`fileUri`,`downloadId`,`isComplete`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfflineResource value) {
        // Nullable text fields bind NULL explicitly, because bindString does not take null.
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
        if (value.getOrigUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOrigUrl());
        }
        if (value.getFileUri() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFileUri());
        }
        stmt.bindLong(4, value.getDownloadId());
        // SQLite has no boolean type, so the flag is stored as 1 or 0.
        final int _tmp = value.isComplete() ? 1 : 0;
        stmt.bindLong(5, _tmp);
      }
    };
    this.__deletionAdapterOfOfflineResource = new EntityDeletionOrUpdateAdapter<OfflineResource>(__db) {
      @Override
      public String createQuery() {
        // Matches on uid alone; the passed object's other fields are ignored.
        return "DELETE FROM `offline_resource` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfflineResource value) {
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
      }
    };
  }

  @Override
  public void insertOfflineResource(final OfflineResource offlineResource) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOfflineResource.insert(offlineResource);
      // Without this mark endTransaction rolls back, so an insert that throws leaves the table
      // unchanged.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteOfflineResource(final OfflineResource offlineResource) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfOfflineResource.handle(offlineResource);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public OfflineResource offlineResource(final String referenceId) {
    final String _sql = "SELECT * FROM offline_resource WHERE uid = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and uid = NULL matches no row, so the result is null.
    if (referenceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, referenceId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name once, so column order does not matter; a missing column
      // throws.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfOrigUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "origUrl");
      final int _cursorIndexOfFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "fileUri");
      final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
      final int _cursorIndexOfIsComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "isComplete");
      final OfflineResource _result;
      // Only the first row is read; uid is the primary key, so at most one row exists.
      if(_cursor.moveToFirst()) {
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        final String _tmpOrigUrl;
        if (_cursor.isNull(_cursorIndexOfOrigUrl)) {
          _tmpOrigUrl = null;
        } else {
          _tmpOrigUrl = _cursor.getString(_cursorIndexOfOrigUrl);
        }
        final String _tmpFileUri;
        if (_cursor.isNull(_cursorIndexOfFileUri)) {
          _tmpFileUri = null;
        } else {
          _tmpFileUri = _cursor.getString(_cursorIndexOfFileUri);
        }
        final long _tmpDownloadId;
        _tmpDownloadId = _cursor.getLong(_cursorIndexOfDownloadId);
        final boolean _tmpIsComplete;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsComplete);
        // Any nonzero stored value reads as true.
        _tmpIsComplete = _tmp != 0;
        _result = new OfflineResource(_tmpUid,_tmpOrigUrl,_tmpFileUri,_tmpDownloadId,_tmpIsComplete);
      } else {
        // No matching row gives null, not an exception.
        _result = null;
      }
      return _result;
    } finally {
      // Closed and released even when mapping throws; release returns the query object for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getOfflineResourceCount() {
    // COUNT(origUrl) skips rows whose origUrl is NULL; for example, rows with URLs a and b plus
    // one without a URL count as 2.
    final String _sql = "SELECT COUNT(origUrl) FROM offline_resource";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed, since every column is plain text or integer.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
