/*
 * Defines the Room database that holds nine entity tables and exposes three DAOs as properties.
 * Callers get the database only through instance(ctx). That method builds it once from the
 * application context, so no Activity context is held. It also registers the hand-written
 * migrations and caches the result for later calls. Work on recommendations, playlists and ratings
 * then goes through the DAO properties of that cached instance.
 */
package org.peltalia.listening.data.repo.local

import android.content.Context
import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import org.peltalia.listening.data.model.ActiveRec
import org.peltalia.listening.data.model.AggregationRecommendation
import org.peltalia.listening.data.model.Channel
import org.peltalia.listening.data.model.ChannelRec
import org.peltalia.listening.data.model.FlowRec
import org.peltalia.listening.data.model.ListenLaterRec
import org.peltalia.listening.data.model.PendedRating
import org.peltalia.listening.data.model.PlaylistRec
import org.peltalia.listening.data.model.PlaylistUids
import org.peltalia.playlist.data.repo.local.PlaylistDao

@Database(
    entities = [
                  AggregationRecommendation::class,
                  Channel::class,
                  ChannelRec::class,
                  ActiveRec::class,
                  ListenLaterRec::class,
                  FlowRec::class,
                  PendedRating::class,
                  PlaylistRec::class,
                  PlaylistUids::class
              ],
    version = 14,
    autoMigrations = [AutoMigration(from = 13, to = 14)],
    exportSchema = true
)
/**
 * Room database for recommendations, playlists and pended ratings; schema version 14 is reached from
 * 13 by the auto-migration and from older files by the migrations registered in instance().
 */
abstract class ListeningDb : RoomDatabase() {
    abstract val recDao : RecommendationDao
    abstract val playlistDao : PlaylistDao
    abstract val ratingDao : RatingDao

    companion object {
        /**
         * Cached database, null until the first instance() call builds it.
         */
        private var instance : ListeningDb? = null

        fun instance(ctx: Context) : ListeningDb {
            if (instance == null) {
                val builder = Room.databaseBuilder(ctx.applicationContext, ListeningDb::class.java, "listening.db")
                // Room links these by their from and to versions into a path up to 13, and the
                // 13-to-14 auto-migration then applies. For example, a file at version 3 can run
                // 3→5, then 5→6 and each later step through 12→13.
                builder.addMigrations(
                    REC_MIGRATION_3_5,
                    REC_MIGRATION_4_5,
                    REC_MIGRATION_5_6,
                    REC_MIGRATION_6_7,
                    REC_MIGRATION_7_8,
                    REC_MIGRATION_8_9,
                    REC_MIGRATION_9_10,
                    REC_MIGRATION_10_11,
                    REC_MIGRATION_11_12,
                    REC_MIGRATION_12_13
                )
                // When no path exists from a file's version, such as 1 or 2, Room drops and
                // recreates every table instead of failing to open, and all stored data is lost.
                builder.fallbackToDestructiveMigration()
                instance = builder.build()
            }
            // The branch above assigns the field whenever it was null, so the non-null assertion
            // holds for a single caller.
            return instance!!
        }
    }
}
