package org.peltalia.listening.data.repo.local

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import org.peltalia.listening.data.model.ActiveRec
import org.peltalia.listening.data.model.PlaylistRec
import org.peltalia.listening.data.model.Rec

// Room-generated implementation of RecommendationDao.
class RecommendationDao_Impl(
  @JvmField val __db: RoomDatabase,
  @JvmField val __updateAdapterOfActiveRec: EntityDeletionOrUpdateAdapter<ActiveRec>
) : RecommendationDao {

  // Replaces the stored playlist only when there are new recommendations to store.
  override fun resetPlaylist(playlistId: String, recs: List<PlaylistRec>) {
    __db.assertNotMainThread()
    __db.beginTransaction()
    try {
      // An empty list leaves the existing playlist untouched, so a failed or empty fetch never
      // wipes stored recommendations.
      if (!recs.isEmpty()) {
        // Delete and insert share one transaction, so readers never see the playlist empty between
        // them.
        deletePlaylist(playlistId)
        insertPlaylist(recs)
      }
      __db.setTransactionSuccessful()
    } finally {
      // Runs even on exception; without setTransactionSuccessful, ending the transaction rolls
      // back both steps.
      __db.endTransaction()
    }
  }

  override fun updateActiveRec(activeRec: ActiveRec) {
    __db.assertNotSuspendingTransaction()
    __db.assertNotMainThread()
    __db.beginTransaction()
    try {
      __updateAdapterOfActiveRec.handle(activeRec)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  override fun updateActiveRec(newRec: Rec) {
    __db.assertNotMainThread()
    __db.beginTransaction()
    try {
      // The interface's default body runs inside this transaction, so its several writes commit or
      // roll back together.
      super.updateActiveRec(newRec)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }
}
