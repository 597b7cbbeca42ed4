/*
 * Room implementation of PlaylistDao, backed by playlist_uids_table. Writes go through a cached
 * insertion adapter, which binds a PlaylistUids into an INSERT OR REPLACE statement, and through a
 * shared delete statement; each runs in its own transaction. safelyInsertPlaylistUids wraps the
 * interface's delete-then-insert in an outer transaction so that both commit together. Reads map
 * the first row of the table back to a PlaylistUids, once for the blocking call and repeatedly for
 * the Flow, and give null when the table is empty.
 */
package org.peltalia.playlist.data.repo.local

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow
import org.peltalia.listening.data.model.Converters
import org.peltalia.listening.data.model.PlaylistUids

public class PlaylistDao_Impl(
  __db: RoomDatabase,
) : PlaylistDao {
  /**
   * Database that every statement and transaction in this class runs against; it is set once in
   * init.
   */
  private val __db: RoomDatabase

  /**
   * Built once and reused for every insert; it compiles the INSERT OR REPLACE statement and binds
   * one entity per call.
   */
  private val __insertionAdapterOfPlaylistUids: EntityInsertionAdapter<PlaylistUids>

  /**
   * Pooled delete statement; each use must acquire it and then release it back, as
   * deletePlaylistUids does.
   */
  private val __preparedStmtOfDeletePlaylistUids: SharedSQLiteStatement

  init {
    this.__db = __db
    this.__insertionAdapterOfPlaylistUids = object : EntityInsertionAdapter<PlaylistUids>(__db) {
      // The column order here fixes the bind indexes below: etag is placeholder 1, headerText is
      // 4, maxUids is 7 and listeningRelation is 8. Reordering one side without the other writes
      // values into the wrong columns. OR REPLACE makes a row that clashes on a unique key
      // overwrite the old row instead of failing.
      override fun createQuery(): String =
          "INSERT OR REPLACE INTO `playlist_uids_table` (`etag`,`uids`,`uidsUrl`,`headerText`,`headerButtonText`,`playButtonText`,`maxUids`,`listeningRelation`) VALUES (?,?,?,?,?,?,?,?)"

      override fun bind(statement: SupportSQLiteStatement, entity: PlaylistUids) {
        if (entity.etag == null) {
          statement.bindNull(1)
        } else {
          statement.bindString(1, entity.etag)
        }
        // The uids list is stored as one text column; Converters produces that string, and a null
        // result is written as NULL.
        val _tmp: String? = Converters.toString(entity.uids)
        if (_tmp == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, _tmp)
        }
        if (entity.uidsUrl == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, entity.uidsUrl)
        }
        if (entity.headerText == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, entity.headerText)
        }
        if (entity.headerButtonText == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, entity.headerButtonText)
        }
        if (entity.playButtonText == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, entity.playButtonText)
        }
        // maxUids is a non-null Int, so it is always bound, widened to the long value that SQLite
        // stores.
        statement.bindLong(7, entity.maxUids.toLong())
        if (entity.listeningRelation == null) {
          statement.bindNull(8)
        } else {
          statement.bindString(8, entity.listeningRelation)
        }
      }
    }
    // Same SQL as the @Query on deletePlaylistUids; with no WHERE clause it removes every row.
    this.__preparedStmtOfDeletePlaylistUids = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "delete from playlist_uids_table"
    }
  }

  public override fun insertPlaylistUids(playlistUids: PlaylistUids) {
    // Room guard that rejects this blocking call when it is made from a suspending transaction's
    // coroutine context.
    this.__db.assertNotSuspendingTransaction()
    // Wrapping the single insert in a transaction lets it join an outer one, such as
    // safelyInsertPlaylistUids, instead of committing on its own.
    this.__db.beginTransaction()
    try {
      this.__insertionAdapterOfPlaylistUids.insert(playlistUids)
      this.__db.setTransactionSuccessful()
    } finally {
      // endTransaction commits only if setTransactionSuccessful ran; an exception from insert
      // skips that call, so the write is rolled back.
      this.__db.endTransaction()
    }
  }

  public override fun deletePlaylistUids() {
    this.__db.assertNotSuspendingTransaction()
    // Acquired before the transaction begins so that the finally block can always hand the same
    // statement back.
    val _stmt: SupportSQLiteStatement = this.__preparedStmtOfDeletePlaylistUids.acquire()
    this.__db.beginTransaction()
    try {
      // Returns the count of deleted rows, which is discarded here; an empty table deletes zero
      // rows and still succeeds.
      _stmt.executeUpdateDelete()
      this.__db.setTransactionSuccessful()
    } finally {
      this.__db.endTransaction()
      // Released after endTransaction and even on failure, so the shared statement is never left
      // checked out.
      this.__preparedStmtOfDeletePlaylistUids.release(_stmt)
    }
  }

  public override fun playlistUidsAsFlow(): Flow<PlaylistUids?> {
    // There are no bind arguments, hence the count of 0; this query object lives as long as the
    // Flow rather than being released after each run.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("select * from playlist_uids_table",
        0)
    // Room reruns the callable and emits a new value whenever a write invalidates
    // playlist_uids_table; false means the query is not run inside a transaction.
    return CoroutinesRoom.createFlow(this.__db, false, arrayOf("playlist_uids_table"), object :
        Callable<PlaylistUids?> {
      public override fun call(): PlaylistUids? {
        // The cursor is closed in the finally block below on every path, including when mapping
        // throws.
        val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
        try {
          // Looking up indexes by name throws if a column is missing, so a schema without one of
          // these eight columns fails here rather than reading the wrong data.
          val _cursorIndexOfEtag: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "etag")
          val _cursorIndexOfUids: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "uids")
          val _cursorIndexOfUidsUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "uidsUrl")
          val _cursorIndexOfHeaderText: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "headerText")
          val _cursorIndexOfHeaderButtonText: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "headerButtonText")
          val _cursorIndexOfPlayButtonText: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "playButtonText")
          val _cursorIndexOfMaxUids: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "maxUids")
          val _cursorIndexOfListeningRelation: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "listeningRelation")
          val _result: PlaylistUids?
          if (_cursor.moveToFirst()) {
            val _tmpEtag: String?
            if (_cursor.isNull(_cursorIndexOfEtag)) {
              _tmpEtag = null
            } else {
              _tmpEtag = _cursor.getString(_cursorIndexOfEtag)
            }
            val _tmpUids: List<String>?
            val _tmp: String?
            if (_cursor.isNull(_cursorIndexOfUids)) {
              _tmp = null
            } else {
              _tmp = _cursor.getString(_cursorIndexOfUids)
            }
            // Converters turns the stored text back into a list; a NULL column passes null to it.
            _tmpUids = Converters.toListOfString(_tmp)
            val _tmpUidsUrl: String?
            if (_cursor.isNull(_cursorIndexOfUidsUrl)) {
              _tmpUidsUrl = null
            } else {
              _tmpUidsUrl = _cursor.getString(_cursorIndexOfUidsUrl)
            }
            val _tmpHeaderText: String?
            if (_cursor.isNull(_cursorIndexOfHeaderText)) {
              _tmpHeaderText = null
            } else {
              _tmpHeaderText = _cursor.getString(_cursorIndexOfHeaderText)
            }
            val _tmpHeaderButtonText: String?
            if (_cursor.isNull(_cursorIndexOfHeaderButtonText)) {
              _tmpHeaderButtonText = null
            } else {
              _tmpHeaderButtonText = _cursor.getString(_cursorIndexOfHeaderButtonText)
            }
            val _tmpPlayButtonText: String?
            if (_cursor.isNull(_cursorIndexOfPlayButtonText)) {
              _tmpPlayButtonText = null
            } else {
              _tmpPlayButtonText = _cursor.getString(_cursorIndexOfPlayButtonText)
            }
            val _tmpMaxUids: Int
            // Read without a null check, because the column is always bound from a non-null Int.
            _tmpMaxUids = _cursor.getInt(_cursorIndexOfMaxUids)
            val _tmpListeningRelation: String?
            if (_cursor.isNull(_cursorIndexOfListeningRelation)) {
              _tmpListeningRelation = null
            } else {
              _tmpListeningRelation = _cursor.getString(_cursorIndexOfListeningRelation)
            }
            // Every column except listeningRelation goes through !!, so a NULL in etag, uidsUrl,
            // the header texts or playButtonText, or a null list from Converters, throws
            // NullPointerException instead of yielding a row.
            _result = PlaylistUids(_tmpEtag!!, _tmpUids!!, _tmpUidsUrl!!, _tmpHeaderText!!,
                _tmpHeaderButtonText!!, _tmpPlayButtonText!!, _tmpMaxUids, _tmpListeningRelation)
          } else {
            _result = null
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      // The query object goes back to Room's pool only when this callable is garbage-collected,
      // because the Flow may rerun it at any time until then.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Blocking one-shot read that uses the same row mapping as playlistUidsAsFlow.
   */
  public override fun playlistUids(): PlaylistUids? {
    val _sql: String = "select * from playlist_uids_table"
    // Acquired for each call and released in the finally block below, after the cursor is closed.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    this.__db.assertNotSuspendingTransaction()
    val _cursor: Cursor = DBUtil.query(this.__db, _statement, false, null)
    try {
      val _cursorIndexOfEtag: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "etag")
      val _cursorIndexOfUids: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "uids")
      val _cursorIndexOfUidsUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "uidsUrl")
      val _cursorIndexOfHeaderText: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "headerText")
      val _cursorIndexOfHeaderButtonText: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "headerButtonText")
      val _cursorIndexOfPlayButtonText: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "playButtonText")
      val _cursorIndexOfMaxUids: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "maxUids")
      val _cursorIndexOfListeningRelation: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "listeningRelation")
      val _result: PlaylistUids?
      if (_cursor.moveToFirst()) {
        val _tmpEtag: String?
        if (_cursor.isNull(_cursorIndexOfEtag)) {
          _tmpEtag = null
        } else {
          _tmpEtag = _cursor.getString(_cursorIndexOfEtag)
        }
        val _tmpUids: List<String>?
        val _tmp: String?
        if (_cursor.isNull(_cursorIndexOfUids)) {
          _tmp = null
        } else {
          _tmp = _cursor.getString(_cursorIndexOfUids)
        }
        _tmpUids = Converters.toListOfString(_tmp)
        val _tmpUidsUrl: String?
        if (_cursor.isNull(_cursorIndexOfUidsUrl)) {
          _tmpUidsUrl = null
        } else {
          _tmpUidsUrl = _cursor.getString(_cursorIndexOfUidsUrl)
        }
        val _tmpHeaderText: String?
        if (_cursor.isNull(_cursorIndexOfHeaderText)) {
          _tmpHeaderText = null
        } else {
          _tmpHeaderText = _cursor.getString(_cursorIndexOfHeaderText)
        }
        val _tmpHeaderButtonText: String?
        if (_cursor.isNull(_cursorIndexOfHeaderButtonText)) {
          _tmpHeaderButtonText = null
        } else {
          _tmpHeaderButtonText = _cursor.getString(_cursorIndexOfHeaderButtonText)
        }
        val _tmpPlayButtonText: String?
        if (_cursor.isNull(_cursorIndexOfPlayButtonText)) {
          _tmpPlayButtonText = null
        } else {
          _tmpPlayButtonText = _cursor.getString(_cursorIndexOfPlayButtonText)
        }
        val _tmpMaxUids: Int
        _tmpMaxUids = _cursor.getInt(_cursorIndexOfMaxUids)
        val _tmpListeningRelation: String?
        if (_cursor.isNull(_cursorIndexOfListeningRelation)) {
          _tmpListeningRelation = null
        } else {
          _tmpListeningRelation = _cursor.getString(_cursorIndexOfListeningRelation)
        }
        _result = PlaylistUids(_tmpEtag!!, _tmpUids!!, _tmpUidsUrl!!, _tmpHeaderText!!, _tmpHeaderButtonText!!,
            _tmpPlayButtonText!!, _tmpMaxUids, _tmpListeningRelation)
      } else {
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      // Unlike the Flow variant, the query object returns to the pool as soon as this single read
      // ends.
      _statement.release()
    }
  }

  /**
   * Outer transaction around the interface's default body; the nested delete and insert join it,
   * so a failed insert also rolls back the delete.
   */
  public override fun safelyInsertPlaylistUids(playlistUids: PlaylistUids) {
    this.__db.beginTransaction()
    try {
      // Calls PlaylistDao's default method, which runs deletePlaylistUids and then
      // insertPlaylistUids on this same instance.
      super@PlaylistDao_Impl.safelyInsertPlaylistUids(playlistUids)
      this.__db.setTransactionSuccessful()
    } finally {
      this.__db.endTransaction()
    }
  }
}
