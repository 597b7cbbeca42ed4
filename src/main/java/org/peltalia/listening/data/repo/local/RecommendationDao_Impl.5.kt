package org.peltalia.listening.data.repo.local

import android.database.Cursor
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import androidx.sqlite.db.SupportSQLiteStatement
import org.peltalia.listening.data.model.ActiveRec
import org.peltalia.listening.data.model.FlowRec
import org.peltalia.listening.data.model.ListenLaterRec
import org.peltalia.listening.data.model.PlaylistRec

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class RecommendationDao_Impl(
  __db: RoomDatabase,
) : RecommendationDao {
  @JvmField
  val __db: RoomDatabase

  @JvmField
  val __insertionAdapterOfFlowRec: EntityInsertionAdapter<FlowRec>

  @JvmField
  val __insertionAdapterOfActiveRec: EntityInsertionAdapter<ActiveRec>

  @JvmField
  val __insertionAdapterOfListenLaterRec: EntityInsertionAdapter<ListenLaterRec>

  @JvmField
  val __insertionAdapterOfPlaylistRec: EntityInsertionAdapter<PlaylistRec>

  init {
    this.__db = __db
    this.__insertionAdapterOfFlowRec = object : EntityInsertionAdapter<FlowRec>(__db) {
      // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh rowid for new entities;
      // any non-zero id replaces the existing row with that key.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `flowrec` (`id`,`weight`,`presentation_order`) VALUES (nullif(?, 0),?,?)"

      // Parameter indexes are 1-based and must follow the column order in createQuery; a null
      // weight is stored as SQL NULL rather than 0.
      protected override fun bind(statement: SupportSQLiteStatement, entity: FlowRec) {
        statement.bindLong(1, entity.id)
        val _tmpWeight: Double? = entity.weight
        if (_tmpWeight == null) {
          statement.bindNull(2)
        } else {
          statement.bindDouble(2, _tmpWeight)
        }
        statement.bindLong(3, entity.presentationOrder.toLong())
      }
    }
    this.__insertionAdapterOfActiveRec = object : EntityInsertionAdapter<ActiveRec>(__db) {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `activerec` (`id`,`weight`) VALUES (nullif(?, 0),?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: ActiveRec) {
        statement.bindLong(1, entity.id)
        val _tmpWeight: Double? = entity.weight
        if (_tmpWeight == null) {
          statement.bindNull(2)
        } else {
          statement.bindDouble(2, _tmpWeight)
        }
      }
    }
    this.__insertionAdapterOfListenLaterRec = object : EntityInsertionAdapter<ListenLaterRec>(__db) {
      // A recUID of 0 inserts a new row; re-inserting the same non-zero recUID replaces its
      // audio_id.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `listenlaterrec` (`rec_uid`,`audio_id`) VALUES (nullif(?, 0),?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: ListenLaterRec) {
        statement.bindLong(1, entity.recUID)
        statement.bindString(2, entity.audioId)
      }
    }
    this.__insertionAdapterOfPlaylistRec = object : EntityInsertionAdapter<PlaylistRec>(__db) {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `playlistrec` (`id`,`weight`,`presentation_order`) VALUES (nullif(?, 0),?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: PlaylistRec) {
        statement.bindLong(1, entity.id)
        val _tmpWeight: Double? = entity.weight
        if (_tmpWeight == null) {
          statement.bindNull(2)
        } else {
          statement.bindDouble(2, _tmpWeight)
        }
        statement.bindLong(3, entity.presentationOrder.toLong())
      }
    }
  }

  public override fun insertActiveRec(rec: ActiveRec) {
    // Throws if called from inside a suspending transaction, where this blocking call could run on
    // the wrong thread.
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfActiveRec.insert(rec)
      // Only marking success before endTransaction commits; an exception skips it and
      // endTransaction rolls back.
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * The whole list is written in one transaction, so a failure on any row rolls back every row of
   * the batch; an empty list commits nothing.
   */
  public override fun insertFlow(recs: List<FlowRec>) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfFlowRec.insert(recs)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  public override fun insertListenLater(rec: ListenLaterRec) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfListenLaterRec.insert(rec)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  public override fun insertPlaylist(recs: List<PlaylistRec>) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfPlaylistRec.insert(recs)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  public override fun listenLaterCount(): Int {
    val _sql: String = "SELECT COUNT(rec_uid) FROM listenlaterrec"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
    try {
      var _result: Int
      // COUNT always yields one row, so the 0 fallback only covers an unexpectedly empty cursor.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0)
      } else {
        _result = 0
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

}
