/*
 * Defines a nine-table SQLite schema at version 14 on Room's RoomDatabase base and wires its
 * creation, migration, validation, change tracking and wiping. createOpenHelper hands a
 * RoomOpenHelper delegate to the configured open-helper factory. Room then calls createAllTables
 * on a fresh database, the migration hooks and onValidateSchema when upgrading, and onOpen on
 * every open. The same nine table names recur in the create, drop, validate, tracker and clear
 * steps, and one identity hash sits both in the helper and in room_master_table, so a schema
 * change must touch all of them together. DAO objects are built lazily, one per database instance,
 * and share its connection and tracker.
 */
package org.peltalia.listening.data.repo.local;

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

import org.peltalia.playlist.data.repo.local.PlaylistDao;
import org.peltalia.playlist.data.repo.local.PlaylistDao_Impl;

/**
 * Concrete database built on ListeningDb, which declares the DAO getters overridden below. It
 * relies on state inherited from the Room base class, chiefly mCallbacks, mDatabase and the helper
 * returned by getOpenHelper(); none of these is declared here, and the schema callbacks read or
 * write them as the database opens.
 */
public final class ListeningDb_Impl extends ListeningDb {
  /**
   * Lazily created PlaylistDao, null until the first getPlaylistDao call. It is volatile so that a
   * thread taking the unsynchronized fast path in the getter sees either null or a fully
   * constructed instance, never a partly built one published by another thread.
   */
  public volatile PlaylistDao _playlistDao;

  /**
   * Lazily created RatingDao, guarded by the same double-checked pattern as the playlist DAO; null
   * until getRatingDao first runs, then fixed for the life of this database object.
   */
  public volatile RatingDao _ratingDao;

  /**
   * Lazily created RecommendationDao, exposed through getRecDao rather than a getter named after
   * the field; the same volatile double-checked pattern applies.
   */
  public volatile RecommendationDao _recommendationDao;

  /**
   * Builds the SQLite open helper that the base class keeps and uses for every connection. No
   * database is opened here: the returned helper opens lazily, and all schema work happens inside
   * the callback passed to it. The schema version, identity hash and legacy hash given to
   * RoomOpenHelper decide whether an existing database is created, migrated, rebuilt or rejected.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 14 is the schema version the database is brought to. RoomOpenHelper compares it with the
    // stored user_version and, if they differ, looks for a migration path among the configured
    // migrations, including the auto migration returned by getAutoMigrations. If no path exists
    // and destructive fallback was allowed on the builder, dropAllTables and createAllTables run
    // instead; otherwise the open fails.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(14) {
      // Runs on an empty database and again after dropAllTables during a destructive rebuild.
      // Every CREATE statement uses IF NOT EXISTS, so a table already present is left as it is
      // rather than raising an error. The column names, types and NOT NULL flags here must stay
      // identical to the maps in onValidateSchema, because validation compares them column by
      // column.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Recommendations grouped by aggregationId: the owner column, an autoincrementing id, 47
        // shared recommendation fields and ten rating_ fields mirroring PendedRating, 59 columns
        // in all. With AUTOINCREMENT, SQLite never reuses an id: after rows 1, 2 and 3 are
        // inserted and row 3 is deleted, the next insert still gets 4, not 3.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AggregationRecommendation` (`aggregationId` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `uid` TEXT NOT NULL, `inFlow` INTEGER NOT NULL, `title` TEXT NOT NULL, `skippable` INTEGER NOT NULL, `rationale` TEXT NOT NULL, `buttonText` TEXT, `slug` TEXT, `provider` TEXT, `description` TEXT, `duration` INTEGER, `date` INTEGER, `program` TEXT, `upLinkUrl` TEXT, `audioType` TEXT, `bestAudioUrl` TEXT NOT NULL, `recommendationsUrl` TEXT, `hlsUrl` TEXT, `providerLink` TEXT, `preferredShareLink` TEXT, `storyImageUrl` TEXT, `lockscreenImageUrl` TEXT, `featureCardImageUrl` TEXT, `logoUrl` TEXT, `glyphUrl` TEXT, `actionUrl` TEXT, `sponsorshipImageUrl` TEXT, `sponsorshipRelatedUrl` TEXT, `sponsorshipClickUrl` TEXT, `sponsorshipRelatedImpAudioUrls` TEXT, `sponsorshipRelatedImpPhoneUrls` TEXT, `webUrl` TEXT, `webButtonText` TEXT, `programMetaLink` TEXT, `pollingInterval` INTEGER, `bingeAggId` TEXT, `stationImageUrl` TEXT, `storyImageProducer` TEXT, `storyImageProvider` TEXT, `label` TEXT, `readTranscriptUrl` TEXT, `readTranscriptButtonText` TEXT, `donationUrl` TEXT, `donationText` TEXT, `listeningContext` TEXT, `stationSquareLogoUrl` TEXT, `listeningRelation` TEXT, `rating_mediaId` TEXT NOT NULL, `rating_origin` TEXT NOT NULL, `rating_rating` TEXT NOT NULL, `rating_elapsed` INTEGER NOT NULL, `rating_duration` INTEGER NOT NULL, `rating_affiliations` TEXT, `rating_channel` TEXT NOT NULL, `rating_timestamp` TEXT NOT NULL, `rating_cohort` TEXT, `rating_playlist` TEXT)");
        // Channels keyed by a caller-supplied TEXT id, so inserting a second row with the same id
        // is a primary-key conflict. Only emptyText may be NULL; refreshRule and position are
        // INTEGER NOT NULL, so a row without them is rejected rather than stored with NULLs.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Channel` (`href` TEXT NOT NULL, `id` TEXT NOT NULL, `fullName` TEXT NOT NULL, `description` TEXT NOT NULL, `displayType` TEXT NOT NULL, `emptyText` TEXT, `refreshRule` INTEGER NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Same 59-column layout as AggregationRecommendation, with channelId as the owner column.
        // No foreign key is declared, so SQLite does not check that channelId names an existing
        // Channel row, and deleting a channel leaves its ChannelRec rows in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ChannelRec` (`channelId` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `uid` TEXT NOT NULL, `inFlow` INTEGER NOT NULL, `title` TEXT NOT NULL, `skippable` INTEGER NOT NULL, `rationale` TEXT NOT NULL, `buttonText` TEXT, `slug` TEXT, `provider` TEXT, `description` TEXT, `duration` INTEGER, `date` INTEGER, `program` TEXT, `upLinkUrl` TEXT, `audioType` TEXT, `bestAudioUrl` TEXT NOT NULL, `recommendationsUrl` TEXT, `hlsUrl` TEXT, `providerLink` TEXT, `preferredShareLink` TEXT, `storyImageUrl` TEXT, `lockscreenImageUrl` TEXT, `featureCardImageUrl` TEXT, `logoUrl` TEXT, `glyphUrl` TEXT, `actionUrl` TEXT, `sponsorshipImageUrl` TEXT, `sponsorshipRelatedUrl` TEXT, `sponsorshipClickUrl` TEXT, `sponsorshipRelatedImpAudioUrls` TEXT, `sponsorshipRelatedImpPhoneUrls` TEXT, `webUrl` TEXT, `webButtonText` TEXT, `programMetaLink` TEXT, `pollingInterval` INTEGER, `bingeAggId` TEXT, `stationImageUrl` TEXT, `storyImageProducer` TEXT, `storyImageProvider` TEXT, `label` TEXT, `readTranscriptUrl` TEXT, `readTranscriptButtonText` TEXT, `donationUrl` TEXT, `donationText` TEXT, `listeningContext` TEXT, `stationSquareLogoUrl` TEXT, `listeningRelation` TEXT, `rating_mediaId` TEXT NOT NULL, `rating_origin` TEXT NOT NULL, `rating_rating` TEXT NOT NULL, `rating_elapsed` INTEGER NOT NULL, `rating_duration` INTEGER NOT NULL, `rating_affiliations` TEXT, `rating_channel` TEXT NOT NULL, `rating_timestamp` TEXT NOT NULL, `rating_cohort` TEXT, `rating_playlist` TEXT)");
        // ActiveRec has no owner column and declares id as INTEGER NOT NULL with a separate
        // PRIMARY KEY clause instead of AUTOINCREMENT, giving 58 columns. Its ids therefore lack
        // the never-reused guarantee that the autoincrement recommendation tables have.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ActiveRec` (`id` INTEGER NOT NULL, `type` TEXT NOT NULL, `uid` TEXT NOT NULL, `inFlow` INTEGER NOT NULL, `title` TEXT NOT NULL, `skippable` INTEGER NOT NULL, `rationale` TEXT NOT NULL, `buttonText` TEXT, `slug` TEXT, `provider` TEXT, `description` TEXT, `duration` INTEGER, `date` INTEGER, `program` TEXT, `upLinkUrl` TEXT, `audioType` TEXT, `bestAudioUrl` TEXT NOT NULL, `recommendationsUrl` TEXT, `hlsUrl` TEXT, `providerLink` TEXT, `preferredShareLink` TEXT, `storyImageUrl` TEXT, `lockscreenImageUrl` TEXT, `featureCardImageUrl` TEXT, `logoUrl` TEXT, `glyphUrl` TEXT, `actionUrl` TEXT, `sponsorshipImageUrl` TEXT, `sponsorshipRelatedUrl` TEXT, `sponsorshipClickUrl` TEXT, `sponsorshipRelatedImpAudioUrls` TEXT, `sponsorshipRelatedImpPhoneUrls` TEXT, `webUrl` TEXT, `webButtonText` TEXT, `programMetaLink` TEXT, `pollingInterval` INTEGER, `bingeAggId` TEXT, `stationImageUrl` TEXT, `storyImageProducer` TEXT, `storyImageProvider` TEXT, `label` TEXT, `readTranscriptUrl` TEXT, `readTranscriptButtonText` TEXT, `donationUrl` TEXT, `donationText` TEXT, `listeningContext` TEXT, `stationSquareLogoUrl` TEXT, `listeningRelation` TEXT, `rating_mediaId` TEXT NOT NULL, `rating_origin` TEXT NOT NULL, `rating_rating` TEXT NOT NULL, `rating_elapsed` INTEGER NOT NULL, `rating_duration` INTEGER NOT NULL, `rating_affiliations` TEXT, `rating_channel` TEXT NOT NULL, `rating_timestamp` TEXT NOT NULL, `rating_cohort` TEXT, `rating_playlist` TEXT, PRIMARY KEY(`id`))");
        // ListenLaterRec holds the same 57 recommendation and rating fields, but every name except
        // id carries a rec_ prefix, and the rating fields become rec_rating_. A query written
        // against ChannelRec or PlaylistRec column names cannot be reused here unchanged.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ListenLaterRec` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `rec_type` TEXT NOT NULL, `rec_uid` TEXT NOT NULL, `rec_inFlow` INTEGER NOT NULL, `rec_title` TEXT NOT NULL, `rec_skippable` INTEGER NOT NULL, `rec_rationale` TEXT NOT NULL, `rec_buttonText` TEXT, `rec_slug` TEXT, `rec_provider` TEXT, `rec_description` TEXT, `rec_duration` INTEGER, `rec_date` INTEGER, `rec_program` TEXT, `rec_upLinkUrl` TEXT, `rec_audioType` TEXT, `rec_bestAudioUrl` TEXT NOT NULL, `rec_recommendationsUrl` TEXT, `rec_hlsUrl` TEXT, `rec_providerLink` TEXT, `rec_preferredShareLink` TEXT, `rec_storyImageUrl` TEXT, `rec_lockscreenImageUrl` TEXT, `rec_featureCardImageUrl` TEXT, `rec_logoUrl` TEXT, `rec_glyphUrl` TEXT, `rec_actionUrl` TEXT, `rec_sponsorshipImageUrl` TEXT, `rec_sponsorshipRelatedUrl` TEXT, `rec_sponsorshipClickUrl` TEXT, `rec_sponsorshipRelatedImpAudioUrls` TEXT, `rec_sponsorshipRelatedImpPhoneUrls` TEXT, `rec_webUrl` TEXT, `rec_webButtonText` TEXT, `rec_programMetaLink` TEXT, `rec_pollingInterval` INTEGER, `rec_bingeAggId` TEXT, `rec_stationImageUrl` TEXT, `rec_storyImageProducer` TEXT, `rec_storyImageProvider` TEXT, `rec_label` TEXT, `rec_readTranscriptUrl` TEXT, `rec_readTranscriptButtonText` TEXT, `rec_donationUrl` TEXT, `rec_donationText` TEXT, `rec_listeningContext` TEXT, `rec_stationSquareLogoUrl` TEXT, `rec_listeningRelation` TEXT, `rec_rating_mediaId` TEXT NOT NULL, `rec_rating_origin` TEXT NOT NULL, `rec_rating_rating` TEXT NOT NULL, `rec_rating_elapsed` INTEGER NOT NULL, `rec_rating_duration` INTEGER NOT NULL, `rec_rating_affiliations` TEXT, `rec_rating_channel` TEXT NOT NULL, `rec_rating_timestamp` TEXT NOT NULL, `rec_rating_cohort` TEXT, `rec_rating_playlist` TEXT)");
        // FlowRec has exactly the ListenLaterRec layout under another table name. Each
        // AUTOINCREMENT table keeps its own counter, so a FlowRec id and a ListenLaterRec id with
        // the same value are unrelated rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FlowRec` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `rec_type` TEXT NOT NULL, `rec_uid` TEXT NOT NULL, `rec_inFlow` INTEGER NOT NULL, `rec_title` TEXT NOT NULL, `rec_skippable` INTEGER NOT NULL, `rec_rationale` TEXT NOT NULL, `rec_buttonText` TEXT, `rec_slug` TEXT, `rec_provider` TEXT, `rec_description` TEXT, `rec_duration` INTEGER, `rec_date` INTEGER, `rec_program` TEXT, `rec_upLinkUrl` TEXT, `rec_audioType` TEXT, `rec_bestAudioUrl` TEXT NOT NULL, `rec_recommendationsUrl` TEXT, `rec_hlsUrl` TEXT, `rec_providerLink` TEXT, `rec_preferredShareLink` TEXT, `rec_storyImageUrl` TEXT, `rec_lockscreenImageUrl` TEXT, `rec_featureCardImageUrl` TEXT, `rec_logoUrl` TEXT, `rec_glyphUrl` TEXT, `rec_actionUrl` TEXT, `rec_sponsorshipImageUrl` TEXT, `rec_sponsorshipRelatedUrl` TEXT, `rec_sponsorshipClickUrl` TEXT, `rec_sponsorshipRelatedImpAudioUrls` TEXT, `rec_sponsorshipRelatedImpPhoneUrls` TEXT, `rec_webUrl` TEXT, `rec_webButtonText` TEXT, `rec_programMetaLink` TEXT, `rec_pollingInterval` INTEGER, `rec_bingeAggId` TEXT, `rec_stationImageUrl` TEXT, `rec_storyImageProducer` TEXT, `rec_storyImageProvider` TEXT, `rec_label` TEXT, `rec_readTranscriptUrl` TEXT, `rec_readTranscriptButtonText` TEXT, `rec_donationUrl` TEXT, `rec_donationText` TEXT, `rec_listeningContext` TEXT, `rec_stationSquareLogoUrl` TEXT, `rec_listeningRelation` TEXT, `rec_rating_mediaId` TEXT NOT NULL, `rec_rating_origin` TEXT NOT NULL, `rec_rating_rating` TEXT NOT NULL, `rec_rating_elapsed` INTEGER NOT NULL, `rec_rating_duration` INTEGER NOT NULL, `rec_rating_affiliations` TEXT, `rec_rating_channel` TEXT NOT NULL, `rec_rating_timestamp` TEXT NOT NULL, `rec_rating_cohort` TEXT, `rec_rating_playlist` TEXT)");
        // Locally held ratings, using the same ten fields that the recommendation tables embed
        // under rating_ or rec_rating_. affiliations, cohort and playlist may be NULL; every other
        // field, including the text timestamp, is required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PendedRating` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mediaId` TEXT NOT NULL, `origin` TEXT NOT NULL, `rating` TEXT NOT NULL, `elapsed` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `affiliations` TEXT, `channel` TEXT NOT NULL, `timestamp` TEXT NOT NULL, `cohort` TEXT, `playlist` TEXT)");
        // Unique over the pair (mediaId, rating), not over each column alone: rows (A, X) and (A,
        // Y) can coexist, but a second (A, X) violates the index, and the insert either fails or
        // replaces the older row depending on the conflict strategy of the DAO doing the write.
        // onValidateSchema expects this exact index name, the unique flag and this column order.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_PendedRating_mediaId_rating` ON `PendedRating` (`mediaId`, `rating`)");
        // PlaylistRec repeats the 59-column recommendation layout with playlistId as the owner
        // column; as with ChannelRec, no foreign key ties playlistId to another table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PlaylistRec` (`playlistId` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `uid` TEXT NOT NULL, `inFlow` INTEGER NOT NULL, `title` TEXT NOT NULL, `skippable` INTEGER NOT NULL, `rationale` TEXT NOT NULL, `buttonText` TEXT, `slug` TEXT, `provider` TEXT, `description` TEXT, `duration` INTEGER, `date` INTEGER, `program` TEXT, `upLinkUrl` TEXT, `audioType` TEXT, `bestAudioUrl` TEXT NOT NULL, `recommendationsUrl` TEXT, `hlsUrl` TEXT, `providerLink` TEXT, `preferredShareLink` TEXT, `storyImageUrl` TEXT, `lockscreenImageUrl` TEXT, `featureCardImageUrl` TEXT, `logoUrl` TEXT, `glyphUrl` TEXT, `actionUrl` TEXT, `sponsorshipImageUrl` TEXT, `sponsorshipRelatedUrl` TEXT, `sponsorshipClickUrl` TEXT, `sponsorshipRelatedImpAudioUrls` TEXT, `sponsorshipRelatedImpPhoneUrls` TEXT, `webUrl` TEXT, `webButtonText` TEXT, `programMetaLink` TEXT, `pollingInterval` INTEGER, `bingeAggId` TEXT, `stationImageUrl` TEXT, `storyImageProducer` TEXT, `storyImageProvider` TEXT, `label` TEXT, `readTranscriptUrl` TEXT, `readTranscriptButtonText` TEXT, `donationUrl` TEXT, `donationText` TEXT, `listeningContext` TEXT, `stationSquareLogoUrl` TEXT, `listeningRelation` TEXT, `rating_mediaId` TEXT NOT NULL, `rating_origin` TEXT NOT NULL, `rating_rating` TEXT NOT NULL, `rating_elapsed` INTEGER NOT NULL, `rating_duration` INTEGER NOT NULL, `rating_affiliations` TEXT, `rating_channel` TEXT NOT NULL, `rating_timestamp` TEXT NOT NULL, `rating_cohort` TEXT, `rating_playlist` TEXT)");
        // One row per etag, the TEXT primary key; uids is held in a single TEXT column. Every
        // column except listeningRelation is NOT NULL, including the integer maxUids.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `playlist_uids_table` (`etag` TEXT NOT NULL, `uids` TEXT NOT NULL, `uidsUrl` TEXT NOT NULL, `headerText` TEXT NOT NULL, `headerButtonText` TEXT NOT NULL, `playButtonText` TEXT NOT NULL, `maxUids` INTEGER NOT NULL, `listeningRelation` TEXT, PRIMARY KEY(`etag`))");
        // Room's own bookkeeping table. It is not one of the nine app tables, so dropAllTables,
        // clearAllTables and the invalidation tracker all leave it untouched, and the stored
        // identity hash survives those operations.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash that is also passed to RoomOpenHelper below. On later opens the
        // stored value is compared with the helper's, and a mismatch with both the identity and
        // the legacy hash stops the open with an error. INSERT OR REPLACE on the fixed primary key
        // keeps one row, overwriting any earlier hash.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e9a18851543ab2289eb0cc3a8c24700c')");
      }

      // Used for a destructive rebuild: drops the nine app tables, then notifies registered
      // callbacks, and Room follows with createAllTables. All rows are lost. room_master_table is
      // not dropped, so it only gets its hash rewritten when createAllTables runs again.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // IF EXISTS on each drop keeps the rebuild from failing when an older or partial schema
        // lacks one of these tables; the drop order is free because no foreign keys link the
        // tables.
        _db.execSQL("DROP TABLE IF EXISTS `AggregationRecommendation`");
        _db.execSQL("DROP TABLE IF EXISTS `Channel`");
        _db.execSQL("DROP TABLE IF EXISTS `ChannelRec`");
        _db.execSQL("DROP TABLE IF EXISTS `ActiveRec`");
        _db.execSQL("DROP TABLE IF EXISTS `ListenLaterRec`");
        _db.execSQL("DROP TABLE IF EXISTS `FlowRec`");
        _db.execSQL("DROP TABLE IF EXISTS `PendedRating`");
        _db.execSQL("DROP TABLE IF EXISTS `PlaylistRec`");
        _db.execSQL("DROP TABLE IF EXISTS `playlist_uids_table`");
        // mCallbacks is null when no callbacks were registered on the builder. Each callback's
        // onDestructiveMigration runs after all nine drops and before the tables are recreated, so
        // it sees a database without the app tables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a brand-new database and only forwards to registered
      // callbacks, whose onCreate therefore finds all nine tables and the master row already in
      // place. It does not run when an existing database is opened or migrated.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any create, migrate or rebuild step, so the schema is final by
      // the time the statements below execute.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the live connection in the inherited field before the tracker is set up and
        // callbacks fire, so the base class already has a connection when they run.
        mDatabase = _db;
        // Prepares the change-tracking state on this connection. Without it, observers of the nine
        // tables listed in createInvalidationTracker would not learn of writes made through this
        // database.
        internalInitInvalidationTracker(_db);
        // User onOpen callbacks run last, after the tracker is ready, so writes they make are seen
        // by observers; the indexed loop visits them in list order and is skipped when mCallbacks
        // is null.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs once before any migration step on upgrade.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes the triggers Room uses to keep FTS tables in sync, so migrations can alter
        // tables without those triggers firing. This schema declares no FTS tables: the
        // shadow-table map in createInvalidationTracker is empty.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Left empty because no FTS tables exist, so there are no sync triggers to recreate after
      // migrations finish.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Builds the expected layout of each table and compares it with what TableInfo.read finds in
      // the database, in creation order, returning at the first difference with a message holding
      // both layouts. Success is reported only after all nine match. Room runs this after
      // migrations, so a migration that yields a shape differing from createAllTables fails at
      // open instead of surfacing later as query errors.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Sized for the 59 columns added below. Keys are column names, and the map is compared as
        // a whole, so the order of the put calls does not matter; only each column's name, type,
        // nullability and key position do.
        final HashMap<String, TableInfo.Column> _columnsAggregationRecommendation = new HashMap<String, TableInfo.Column>(59);
        // Column arguments are the name, the declared SQL type, the NOT NULL flag, the column's
        // position in the primary key (0 when outside it), the default value and the origin
        // marker. aggregationId is required TEXT outside the key.
        _columnsAggregationRecommendation.put("aggregationId", new TableInfo.Column("aggregationId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Primary-key position 1 marks id as the first and only key column, matching the PRIMARY
        // KEY on id in the CREATE statement.
        _columnsAggregationRecommendation.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("uid", new TableInfo.Column("uid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("inFlow", new TableInfo.Column("inFlow", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("skippable", new TableInfo.Column("skippable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("rationale", new TableInfo.Column("rationale", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // false means the column accepts NULL, matching the absent NOT NULL on buttonText in the
        // CREATE statement. A difference in this flag alone, for example a migration adding
        // buttonText as NOT NULL, is enough to fail validation.
        _columnsAggregationRecommendation.put("buttonText", new TableInfo.Column("buttonText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("slug", new TableInfo.Column("slug", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("provider", new TableInfo.Column("provider", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("date", new TableInfo.Column("date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("program", new TableInfo.Column("program", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("upLinkUrl", new TableInfo.Column("upLinkUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("audioType", new TableInfo.Column("audioType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // bestAudioUrl is the only NOT NULL column among the URL fields, matching its CREATE
        // statement; every other URL column here is nullable.
        _columnsAggregationRecommendation.put("bestAudioUrl", new TableInfo.Column("bestAudioUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("recommendationsUrl", new TableInfo.Column("recommendationsUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("hlsUrl", new TableInfo.Column("hlsUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("providerLink", new TableInfo.Column("providerLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("preferredShareLink", new TableInfo.Column("preferredShareLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("storyImageUrl", new TableInfo.Column("storyImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("lockscreenImageUrl", new TableInfo.Column("lockscreenImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("featureCardImageUrl", new TableInfo.Column("featureCardImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("logoUrl", new TableInfo.Column("logoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("glyphUrl", new TableInfo.Column("glyphUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("actionUrl", new TableInfo.Column("actionUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("sponsorshipImageUrl", new TableInfo.Column("sponsorshipImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("sponsorshipRelatedUrl", new TableInfo.Column("sponsorshipRelatedUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("sponsorshipClickUrl", new TableInfo.Column("sponsorshipClickUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("sponsorshipRelatedImpAudioUrls", new TableInfo.Column("sponsorshipRelatedImpAudioUrls", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("sponsorshipRelatedImpPhoneUrls", new TableInfo.Column("sponsorshipRelatedImpPhoneUrls", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("webUrl", new TableInfo.Column("webUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("webButtonText", new TableInfo.Column("webButtonText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("programMetaLink", new TableInfo.Column("programMetaLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("pollingInterval", new TableInfo.Column("pollingInterval", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("bingeAggId", new TableInfo.Column("bingeAggId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("stationImageUrl", new TableInfo.Column("stationImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("storyImageProducer", new TableInfo.Column("storyImageProducer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("storyImageProvider", new TableInfo.Column("storyImageProvider", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("readTranscriptUrl", new TableInfo.Column("readTranscriptUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("readTranscriptButtonText", new TableInfo.Column("readTranscriptButtonText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("donationUrl", new TableInfo.Column("donationUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("donationText", new TableInfo.Column("donationText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("listeningContext", new TableInfo.Column("listeningContext", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("stationSquareLogoUrl", new TableInfo.Column("stationSquareLogoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("listeningRelation", new TableInfo.Column("listeningRelation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The rating_ group starts here. mediaId, origin, rating, elapsed, duration, channel and
        // timestamp are required, while affiliations, cohort and playlist are nullable, the same
        // split as the columns of the PendedRating table.
        _columnsAggregationRecommendation.put("rating_mediaId", new TableInfo.Column("rating_mediaId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("rating_origin", new TableInfo.Column("rating_origin", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("rating_rating", new TableInfo.Column("rating_rating", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("rating_elapsed", new TableInfo.Column("rating_elapsed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("rating_duration", new TableInfo.Column("rating_duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("rating_affiliations", new TableInfo.Column("rating_affiliations", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("rating_channel", new TableInfo.Column("rating_channel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("rating_timestamp", new TableInfo.Column("rating_timestamp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("rating_cohort", new TableInfo.Column("rating_cohort", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAggregationRecommendation.put("rating_playlist", new TableInfo.Column("rating_playlist", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both sets are empty, so validation expects this table to carry no foreign keys and no
        // indices; an extra index created on it by a migration would also make the comparison
        // fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAggregationRecommendation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAggregationRecommendation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAggregationRecommendation = new TableInfo("AggregationRecommendation", _columnsAggregationRecommendation, _foreignKeysAggregationRecommendation, _indicesAggregationRecommendation);
        final TableInfo _existingAggregationRecommendation = TableInfo.read(_db, "AggregationRecommendation");
        // equals compares the table name, the column map, the foreign-key set and the index set,
        // so any of them differing returns an invalid result right here and the remaining tables
        // are not checked.
        if (!_infoAggregationRecommendation.equals(_existingAggregationRecommendation)) {
          // The message names the table and its entity class and prints the expected and found
          // layouts one after another, so the two can be compared to spot the differing column,
          // flag or index.
          return new RoomOpenHelper.ValidationResult(false, "AggregationRecommendation(org.peltalia.listening.data.model.AggregationRecommendation).\n"
                  + " Expected:\n" + _infoAggregationRecommendation + "\n"
                  + " Found:\n" + _existingAggregationRecommendation);
        }
        // Channel has 8 columns; the map is sized to match.
        final HashMap<String, TableInfo.Column> _columnsChannel = new HashMap<String, TableInfo.Column>(8);
        _columnsChannel.put("href", new TableInfo.Column("href", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // id is TEXT with key position 1, unlike the INTEGER ids of the recommendation tables, so
        // a migration that changed its type would fail here.
        _columnsChannel.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("fullName", new TableInfo.Column("fullName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("displayType", new TableInfo.Column("displayType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("emptyText", new TableInfo.Column("emptyText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("refreshRule", new TableInfo.Column("refreshRule", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChannel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChannel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChannel = new TableInfo("Channel", _columnsChannel, _foreignKeysChannel, _indicesChannel);
        final TableInfo _existingChannel = TableInfo.read(_db, "Channel");
        if (!_infoChannel.equals(_existingChannel)) {
          return new RoomOpenHelper.ValidationResult(false, "Channel(org.peltalia.listening.data.model.Channel).\n"
                  + " Expected:\n" + _infoChannel + "\n"
                  + " Found:\n" + _existingChannel);
        }
        // ChannelRec is checked against the same 59-column layout as AggregationRecommendation,
        // with channelId in the owner slot.
        final HashMap<String, TableInfo.Column> _columnsChannelRec = new HashMap<String, TableInfo.Column>(59);
        _columnsChannelRec.put("channelId", new TableInfo.Column("channelId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("uid", new TableInfo.Column("uid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("inFlow", new TableInfo.Column("inFlow", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("skippable", new TableInfo.Column("skippable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("rationale", new TableInfo.Column("rationale", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("buttonText", new TableInfo.Column("buttonText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("slug", new TableInfo.Column("slug", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("provider", new TableInfo.Column("provider", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("date", new TableInfo.Column("date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("program", new TableInfo.Column("program", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("upLinkUrl", new TableInfo.Column("upLinkUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("audioType", new TableInfo.Column("audioType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("bestAudioUrl", new TableInfo.Column("bestAudioUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("recommendationsUrl", new TableInfo.Column("recommendationsUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("hlsUrl", new TableInfo.Column("hlsUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("providerLink", new TableInfo.Column("providerLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("preferredShareLink", new TableInfo.Column("preferredShareLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("storyImageUrl", new TableInfo.Column("storyImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("lockscreenImageUrl", new TableInfo.Column("lockscreenImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("featureCardImageUrl", new TableInfo.Column("featureCardImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("logoUrl", new TableInfo.Column("logoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("glyphUrl", new TableInfo.Column("glyphUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("actionUrl", new TableInfo.Column("actionUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("sponsorshipImageUrl", new TableInfo.Column("sponsorshipImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("sponsorshipRelatedUrl", new TableInfo.Column("sponsorshipRelatedUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("sponsorshipClickUrl", new TableInfo.Column("sponsorshipClickUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("sponsorshipRelatedImpAudioUrls", new TableInfo.Column("sponsorshipRelatedImpAudioUrls", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("sponsorshipRelatedImpPhoneUrls", new TableInfo.Column("sponsorshipRelatedImpPhoneUrls", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("webUrl", new TableInfo.Column("webUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("webButtonText", new TableInfo.Column("webButtonText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("programMetaLink", new TableInfo.Column("programMetaLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("pollingInterval", new TableInfo.Column("pollingInterval", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("bingeAggId", new TableInfo.Column("bingeAggId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("stationImageUrl", new TableInfo.Column("stationImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("storyImageProducer", new TableInfo.Column("storyImageProducer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("storyImageProvider", new TableInfo.Column("storyImageProvider", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("readTranscriptUrl", new TableInfo.Column("readTranscriptUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("readTranscriptButtonText", new TableInfo.Column("readTranscriptButtonText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("donationUrl", new TableInfo.Column("donationUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("donationText", new TableInfo.Column("donationText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("listeningContext", new TableInfo.Column("listeningContext", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("stationSquareLogoUrl", new TableInfo.Column("stationSquareLogoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("listeningRelation", new TableInfo.Column("listeningRelation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("rating_mediaId", new TableInfo.Column("rating_mediaId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("rating_origin", new TableInfo.Column("rating_origin", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("rating_rating", new TableInfo.Column("rating_rating", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("rating_elapsed", new TableInfo.Column("rating_elapsed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("rating_duration", new TableInfo.Column("rating_duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("rating_affiliations", new TableInfo.Column("rating_affiliations", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("rating_channel", new TableInfo.Column("rating_channel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("rating_timestamp", new TableInfo.Column("rating_timestamp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("rating_cohort", new TableInfo.Column("rating_cohort", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelRec.put("rating_playlist", new TableInfo.Column("rating_playlist", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChannelRec = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChannelRec = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChannelRec = new TableInfo("ChannelRec", _columnsChannelRec, _foreignKeysChannelRec, _indicesChannelRec);
        final TableInfo _existingChannelRec = TableInfo.read(_db, "ChannelRec");
        if (!_infoChannelRec.equals(_existingChannelRec)) {
          return new RoomOpenHelper.ValidationResult(false, "ChannelRec(org.peltalia.listening.data.model.ChannelRec).\n"
                  + " Expected:\n" + _infoChannelRec + "\n"
                  + " Found:\n" + _existingChannelRec);
        }
        // Sized 58, not 59, because ActiveRec has no owner column; the remaining columns match the
        // other recommendation tables by name and flag.
        final HashMap<String, TableInfo.Column> _columnsActiveRec = new HashMap<String, TableInfo.Column>(58);
        // id is listed first because it is the first column of ActiveRec; key position 1 matches
        // the separate PRIMARY KEY clause in its CREATE statement.
        _columnsActiveRec.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("uid", new TableInfo.Column("uid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("inFlow", new TableInfo.Column("inFlow", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("skippable", new TableInfo.Column("skippable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("rationale", new TableInfo.Column("rationale", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("buttonText", new TableInfo.Column("buttonText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("slug", new TableInfo.Column("slug", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("provider", new TableInfo.Column("provider", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("date", new TableInfo.Column("date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("program", new TableInfo.Column("program", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("upLinkUrl", new TableInfo.Column("upLinkUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("audioType", new TableInfo.Column("audioType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("bestAudioUrl", new TableInfo.Column("bestAudioUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("recommendationsUrl", new TableInfo.Column("recommendationsUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("hlsUrl", new TableInfo.Column("hlsUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("providerLink", new TableInfo.Column("providerLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("preferredShareLink", new TableInfo.Column("preferredShareLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("storyImageUrl", new TableInfo.Column("storyImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("lockscreenImageUrl", new TableInfo.Column("lockscreenImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("featureCardImageUrl", new TableInfo.Column("featureCardImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("logoUrl", new TableInfo.Column("logoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("glyphUrl", new TableInfo.Column("glyphUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("actionUrl", new TableInfo.Column("actionUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("sponsorshipImageUrl", new TableInfo.Column("sponsorshipImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("sponsorshipRelatedUrl", new TableInfo.Column("sponsorshipRelatedUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("sponsorshipClickUrl", new TableInfo.Column("sponsorshipClickUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("sponsorshipRelatedImpAudioUrls", new TableInfo.Column("sponsorshipRelatedImpAudioUrls", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("sponsorshipRelatedImpPhoneUrls", new TableInfo.Column("sponsorshipRelatedImpPhoneUrls", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("webUrl", new TableInfo.Column("webUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("webButtonText", new TableInfo.Column("webButtonText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("programMetaLink", new TableInfo.Column("programMetaLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("pollingInterval", new TableInfo.Column("pollingInterval", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("bingeAggId", new TableInfo.Column("bingeAggId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("stationImageUrl", new TableInfo.Column("stationImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("storyImageProducer", new TableInfo.Column("storyImageProducer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("storyImageProvider", new TableInfo.Column("storyImageProvider", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("readTranscriptUrl", new TableInfo.Column("readTranscriptUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("readTranscriptButtonText", new TableInfo.Column("readTranscriptButtonText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("donationUrl", new TableInfo.Column("donationUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("donationText", new TableInfo.Column("donationText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("listeningContext", new TableInfo.Column("listeningContext", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("stationSquareLogoUrl", new TableInfo.Column("stationSquareLogoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("listeningRelation", new TableInfo.Column("listeningRelation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("rating_mediaId", new TableInfo.Column("rating_mediaId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("rating_origin", new TableInfo.Column("rating_origin", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("rating_rating", new TableInfo.Column("rating_rating", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("rating_elapsed", new TableInfo.Column("rating_elapsed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("rating_duration", new TableInfo.Column("rating_duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("rating_affiliations", new TableInfo.Column("rating_affiliations", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("rating_channel", new TableInfo.Column("rating_channel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("rating_timestamp", new TableInfo.Column("rating_timestamp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("rating_cohort", new TableInfo.Column("rating_cohort", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveRec.put("rating_playlist", new TableInfo.Column("rating_playlist", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysActiveRec = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesActiveRec = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoActiveRec = new TableInfo("ActiveRec", _columnsActiveRec, _foreignKeysActiveRec, _indicesActiveRec);
        final TableInfo _existingActiveRec = TableInfo.read(_db, "ActiveRec");
        if (!_infoActiveRec.equals(_existingActiveRec)) {
          return new RoomOpenHelper.ValidationResult(false, "ActiveRec(org.peltalia.listening.data.model.ActiveRec).\n"
                  + " Expected:\n" + _infoActiveRec + "\n"
                  + " Found:\n" + _existingActiveRec);
        }
        // ListenLaterRec keys carry the rec_ prefix on every column except id, so they must match
        // the prefixed CREATE statement rather than the unprefixed ChannelRec layout.
        final HashMap<String, TableInfo.Column> _columnsListenLaterRec = new HashMap<String, TableInfo.Column>(58);
        _columnsListenLaterRec.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Prefixed names are compared as plain strings: a column named type instead of rec_type in
        // the database counts as one absent and one unexpected column.
        _columnsListenLaterRec.put("rec_type", new TableInfo.Column("rec_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_uid", new TableInfo.Column("rec_uid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_inFlow", new TableInfo.Column("rec_inFlow", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_title", new TableInfo.Column("rec_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_skippable", new TableInfo.Column("rec_skippable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_rationale", new TableInfo.Column("rec_rationale", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_buttonText", new TableInfo.Column("rec_buttonText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_slug", new TableInfo.Column("rec_slug", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_provider", new TableInfo.Column("rec_provider", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_description", new TableInfo.Column("rec_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_duration", new TableInfo.Column("rec_duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_date", new TableInfo.Column("rec_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_program", new TableInfo.Column("rec_program", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_upLinkUrl", new TableInfo.Column("rec_upLinkUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_audioType", new TableInfo.Column("rec_audioType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_bestAudioUrl", new TableInfo.Column("rec_bestAudioUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_recommendationsUrl", new TableInfo.Column("rec_recommendationsUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_hlsUrl", new TableInfo.Column("rec_hlsUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_providerLink", new TableInfo.Column("rec_providerLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_preferredShareLink", new TableInfo.Column("rec_preferredShareLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_storyImageUrl", new TableInfo.Column("rec_storyImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_lockscreenImageUrl", new TableInfo.Column("rec_lockscreenImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_featureCardImageUrl", new TableInfo.Column("rec_featureCardImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_logoUrl", new TableInfo.Column("rec_logoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_glyphUrl", new TableInfo.Column("rec_glyphUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_actionUrl", new TableInfo.Column("rec_actionUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_sponsorshipImageUrl", new TableInfo.Column("rec_sponsorshipImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_sponsorshipRelatedUrl", new TableInfo.Column("rec_sponsorshipRelatedUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_sponsorshipClickUrl", new TableInfo.Column("rec_sponsorshipClickUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_sponsorshipRelatedImpAudioUrls", new TableInfo.Column("rec_sponsorshipRelatedImpAudioUrls", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_sponsorshipRelatedImpPhoneUrls", new TableInfo.Column("rec_sponsorshipRelatedImpPhoneUrls", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_webUrl", new TableInfo.Column("rec_webUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_webButtonText", new TableInfo.Column("rec_webButtonText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_programMetaLink", new TableInfo.Column("rec_programMetaLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_pollingInterval", new TableInfo.Column("rec_pollingInterval", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_bingeAggId", new TableInfo.Column("rec_bingeAggId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_stationImageUrl", new TableInfo.Column("rec_stationImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_storyImageProducer", new TableInfo.Column("rec_storyImageProducer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_storyImageProvider", new TableInfo.Column("rec_storyImageProvider", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_label", new TableInfo.Column("rec_label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_readTranscriptUrl", new TableInfo.Column("rec_readTranscriptUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_readTranscriptButtonText", new TableInfo.Column("rec_readTranscriptButtonText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_donationUrl", new TableInfo.Column("rec_donationUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_donationText", new TableInfo.Column("rec_donationText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_listeningContext", new TableInfo.Column("rec_listeningContext", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_stationSquareLogoUrl", new TableInfo.Column("rec_stationSquareLogoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_listeningRelation", new TableInfo.Column("rec_listeningRelation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_rating_mediaId", new TableInfo.Column("rec_rating_mediaId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_rating_origin", new TableInfo.Column("rec_rating_origin", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_rating_rating", new TableInfo.Column("rec_rating_rating", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_rating_elapsed", new TableInfo.Column("rec_rating_elapsed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_rating_duration", new TableInfo.Column("rec_rating_duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_rating_affiliations", new TableInfo.Column("rec_rating_affiliations", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_rating_channel", new TableInfo.Column("rec_rating_channel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_rating_timestamp", new TableInfo.Column("rec_rating_timestamp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_rating_cohort", new TableInfo.Column("rec_rating_cohort", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListenLaterRec.put("rec_rating_playlist", new TableInfo.Column("rec_rating_playlist", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysListenLaterRec = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesListenLaterRec = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoListenLaterRec = new TableInfo("ListenLaterRec", _columnsListenLaterRec, _foreignKeysListenLaterRec, _indicesListenLaterRec);
        final TableInfo _existingListenLaterRec = TableInfo.read(_db, "ListenLaterRec");
        if (!_infoListenLaterRec.equals(_existingListenLaterRec)) {
          return new RoomOpenHelper.ValidationResult(false, "ListenLaterRec(org.peltalia.listening.data.model.ListenLaterRec).\n"
                  + " Expected:\n" + _infoListenLaterRec + "\n"
                  + " Found:\n" + _existingListenLaterRec);
        }
        // FlowRec expects the same 58 prefixed columns as ListenLaterRec; the two checks must be
        // changed together if that shared layout changes.
        final HashMap<String, TableInfo.Column> _columnsFlowRec = new HashMap<String, TableInfo.Column>(58);
        _columnsFlowRec.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_type", new TableInfo.Column("rec_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_uid", new TableInfo.Column("rec_uid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_inFlow", new TableInfo.Column("rec_inFlow", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_title", new TableInfo.Column("rec_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_skippable", new TableInfo.Column("rec_skippable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_rationale", new TableInfo.Column("rec_rationale", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_buttonText", new TableInfo.Column("rec_buttonText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_slug", new TableInfo.Column("rec_slug", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_provider", new TableInfo.Column("rec_provider", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_description", new TableInfo.Column("rec_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_duration", new TableInfo.Column("rec_duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_date", new TableInfo.Column("rec_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_program", new TableInfo.Column("rec_program", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_upLinkUrl", new TableInfo.Column("rec_upLinkUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_audioType", new TableInfo.Column("rec_audioType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_bestAudioUrl", new TableInfo.Column("rec_bestAudioUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_recommendationsUrl", new TableInfo.Column("rec_recommendationsUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_hlsUrl", new TableInfo.Column("rec_hlsUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_providerLink", new TableInfo.Column("rec_providerLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_preferredShareLink", new TableInfo.Column("rec_preferredShareLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_storyImageUrl", new TableInfo.Column("rec_storyImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_lockscreenImageUrl", new TableInfo.Column("rec_lockscreenImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_featureCardImageUrl", new TableInfo.Column("rec_featureCardImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_logoUrl", new TableInfo.Column("rec_logoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_glyphUrl", new TableInfo.Column("rec_glyphUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_actionUrl", new TableInfo.Column("rec_actionUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_sponsorshipImageUrl", new TableInfo.Column("rec_sponsorshipImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_sponsorshipRelatedUrl", new TableInfo.Column("rec_sponsorshipRelatedUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_sponsorshipClickUrl", new TableInfo.Column("rec_sponsorshipClickUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_sponsorshipRelatedImpAudioUrls", new TableInfo.Column("rec_sponsorshipRelatedImpAudioUrls", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_sponsorshipRelatedImpPhoneUrls", new TableInfo.Column("rec_sponsorshipRelatedImpPhoneUrls", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_webUrl", new TableInfo.Column("rec_webUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_webButtonText", new TableInfo.Column("rec_webButtonText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_programMetaLink", new TableInfo.Column("rec_programMetaLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_pollingInterval", new TableInfo.Column("rec_pollingInterval", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_bingeAggId", new TableInfo.Column("rec_bingeAggId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_stationImageUrl", new TableInfo.Column("rec_stationImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_storyImageProducer", new TableInfo.Column("rec_storyImageProducer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_storyImageProvider", new TableInfo.Column("rec_storyImageProvider", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_label", new TableInfo.Column("rec_label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_readTranscriptUrl", new TableInfo.Column("rec_readTranscriptUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_readTranscriptButtonText", new TableInfo.Column("rec_readTranscriptButtonText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_donationUrl", new TableInfo.Column("rec_donationUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_donationText", new TableInfo.Column("rec_donationText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_listeningContext", new TableInfo.Column("rec_listeningContext", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_stationSquareLogoUrl", new TableInfo.Column("rec_stationSquareLogoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_listeningRelation", new TableInfo.Column("rec_listeningRelation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_rating_mediaId", new TableInfo.Column("rec_rating_mediaId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_rating_origin", new TableInfo.Column("rec_rating_origin", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_rating_rating", new TableInfo.Column("rec_rating_rating", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_rating_elapsed", new TableInfo.Column("rec_rating_elapsed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_rating_duration", new TableInfo.Column("rec_rating_duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_rating_affiliations", new TableInfo.Column("rec_rating_affiliations", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_rating_channel", new TableInfo.Column("rec_rating_channel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_rating_timestamp", new TableInfo.Column("rec_rating_timestamp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_rating_cohort", new TableInfo.Column("rec_rating_cohort", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlowRec.put("rec_rating_playlist", new TableInfo.Column("rec_rating_playlist", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFlowRec = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFlowRec = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFlowRec = new TableInfo("FlowRec", _columnsFlowRec, _foreignKeysFlowRec, _indicesFlowRec);
        final TableInfo _existingFlowRec = TableInfo.read(_db, "FlowRec");
        if (!_infoFlowRec.equals(_existingFlowRec)) {
          return new RoomOpenHelper.ValidationResult(false, "FlowRec(org.peltalia.listening.data.model.FlowRec).\n"
                  + " Expected:\n" + _infoFlowRec + "\n"
                  + " Found:\n" + _existingFlowRec);
        }
        // PendedRating has 11 columns: the autoincrement id plus the ten rating fields.
        final HashMap<String, TableInfo.Column> _columnsPendedRating = new HashMap<String, TableInfo.Column>(11);
        _columnsPendedRating.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendedRating.put("mediaId", new TableInfo.Column("mediaId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendedRating.put("origin", new TableInfo.Column("origin", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendedRating.put("rating", new TableInfo.Column("rating", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendedRating.put("elapsed", new TableInfo.Column("elapsed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendedRating.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendedRating.put("affiliations", new TableInfo.Column("affiliations", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendedRating.put("channel", new TableInfo.Column("channel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendedRating.put("timestamp", new TableInfo.Column("timestamp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendedRating.put("cohort", new TableInfo.Column("cohort", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendedRating.put("playlist", new TableInfo.Column("playlist", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPendedRating = new HashSet<TableInfo.ForeignKey>(0);
        // The only table validated with a non-empty index set; its single entry is the unique pair
        // index.
        final HashSet<TableInfo.Index> _indicesPendedRating = new HashSet<TableInfo.Index>(1);
        // Index arguments are the index name, the unique flag, the column list in order and a sort
        // order per column. Both columns are ASC, which matches CREATE UNIQUE INDEX without
        // explicit ordering, since SQLite defaults to ascending.
        _indicesPendedRating.add(new TableInfo.Index("index_PendedRating_mediaId_rating", true, Arrays.asList("mediaId", "rating"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoPendedRating = new TableInfo("PendedRating", _columnsPendedRating, _foreignKeysPendedRating, _indicesPendedRating);
        // A database whose index lost its unique flag, or lists rating before mediaId, is read
        // back as a different index and fails the comparison below.
        final TableInfo _existingPendedRating = TableInfo.read(_db, "PendedRating");
        if (!_infoPendedRating.equals(_existingPendedRating)) {
          return new RoomOpenHelper.ValidationResult(false, "PendedRating(org.peltalia.listening.data.model.PendedRating).\n"
                  + " Expected:\n" + _infoPendedRating + "\n"
                  + " Found:\n" + _existingPendedRating);
        }
        // PlaylistRec is checked against the 59-column recommendation layout with playlistId as
        // the owner column.
        final HashMap<String, TableInfo.Column> _columnsPlaylistRec = new HashMap<String, TableInfo.Column>(59);
        _columnsPlaylistRec.put("playlistId", new TableInfo.Column("playlistId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("uid", new TableInfo.Column("uid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("inFlow", new TableInfo.Column("inFlow", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("skippable", new TableInfo.Column("skippable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("rationale", new TableInfo.Column("rationale", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("buttonText", new TableInfo.Column("buttonText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("slug", new TableInfo.Column("slug", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("provider", new TableInfo.Column("provider", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("date", new TableInfo.Column("date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("program", new TableInfo.Column("program", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("upLinkUrl", new TableInfo.Column("upLinkUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("audioType", new TableInfo.Column("audioType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("bestAudioUrl", new TableInfo.Column("bestAudioUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("recommendationsUrl", new TableInfo.Column("recommendationsUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("hlsUrl", new TableInfo.Column("hlsUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("providerLink", new TableInfo.Column("providerLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("preferredShareLink", new TableInfo.Column("preferredShareLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("storyImageUrl", new TableInfo.Column("storyImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("lockscreenImageUrl", new TableInfo.Column("lockscreenImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("featureCardImageUrl", new TableInfo.Column("featureCardImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("logoUrl", new TableInfo.Column("logoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("glyphUrl", new TableInfo.Column("glyphUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("actionUrl", new TableInfo.Column("actionUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("sponsorshipImageUrl", new TableInfo.Column("sponsorshipImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("sponsorshipRelatedUrl", new TableInfo.Column("sponsorshipRelatedUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("sponsorshipClickUrl", new TableInfo.Column("sponsorshipClickUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("sponsorshipRelatedImpAudioUrls", new TableInfo.Column("sponsorshipRelatedImpAudioUrls", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("sponsorshipRelatedImpPhoneUrls", new TableInfo.Column("sponsorshipRelatedImpPhoneUrls", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("webUrl", new TableInfo.Column("webUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("webButtonText", new TableInfo.Column("webButtonText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("programMetaLink", new TableInfo.Column("programMetaLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("pollingInterval", new TableInfo.Column("pollingInterval", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("bingeAggId", new TableInfo.Column("bingeAggId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("stationImageUrl", new TableInfo.Column("stationImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("storyImageProducer", new TableInfo.Column("storyImageProducer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("storyImageProvider", new TableInfo.Column("storyImageProvider", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("readTranscriptUrl", new TableInfo.Column("readTranscriptUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("readTranscriptButtonText", new TableInfo.Column("readTranscriptButtonText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("donationUrl", new TableInfo.Column("donationUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("donationText", new TableInfo.Column("donationText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("listeningContext", new TableInfo.Column("listeningContext", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("stationSquareLogoUrl", new TableInfo.Column("stationSquareLogoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("listeningRelation", new TableInfo.Column("listeningRelation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("rating_mediaId", new TableInfo.Column("rating_mediaId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("rating_origin", new TableInfo.Column("rating_origin", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("rating_rating", new TableInfo.Column("rating_rating", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("rating_elapsed", new TableInfo.Column("rating_elapsed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("rating_duration", new TableInfo.Column("rating_duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("rating_affiliations", new TableInfo.Column("rating_affiliations", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("rating_channel", new TableInfo.Column("rating_channel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("rating_timestamp", new TableInfo.Column("rating_timestamp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("rating_cohort", new TableInfo.Column("rating_cohort", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistRec.put("rating_playlist", new TableInfo.Column("rating_playlist", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlaylistRec = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlaylistRec = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlaylistRec = new TableInfo("PlaylistRec", _columnsPlaylistRec, _foreignKeysPlaylistRec, _indicesPlaylistRec);
        final TableInfo _existingPlaylistRec = TableInfo.read(_db, "PlaylistRec");
        if (!_infoPlaylistRec.equals(_existingPlaylistRec)) {
          return new RoomOpenHelper.ValidationResult(false, "PlaylistRec(org.peltalia.listening.data.model.PlaylistRec).\n"
                  + " Expected:\n" + _infoPlaylistRec + "\n"
                  + " Found:\n" + _existingPlaylistRec);
        }
        // playlist_uids_table has 8 columns; only listeningRelation is expected to be nullable.
        final HashMap<String, TableInfo.Column> _columnsPlaylistUids = new HashMap<String, TableInfo.Column>(8);
        // etag is the sole key column at position 1, matching the PRIMARY KEY clause in the CREATE
        // statement.
        _columnsPlaylistUids.put("etag", new TableInfo.Column("etag", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistUids.put("uids", new TableInfo.Column("uids", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistUids.put("uidsUrl", new TableInfo.Column("uidsUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistUids.put("headerText", new TableInfo.Column("headerText", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistUids.put("headerButtonText", new TableInfo.Column("headerButtonText", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistUids.put("playButtonText", new TableInfo.Column("playButtonText", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistUids.put("maxUids", new TableInfo.Column("maxUids", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistUids.put("listeningRelation", new TableInfo.Column("listeningRelation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlaylistUids = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlaylistUids = new HashSet<TableInfo.Index>(0);
        // The SQL name playlist_uids_table differs from the entity class named in the message
        // below, and it is the SQL name that TableInfo.read and the comparison use.
        final TableInfo _infoPlaylistUids = new TableInfo("playlist_uids_table", _columnsPlaylistUids, _foreignKeysPlaylistUids, _indicesPlaylistUids);
        final TableInfo _existingPlaylistUids = TableInfo.read(_db, "playlist_uids_table");
        if (!_infoPlaylistUids.equals(_existingPlaylistUids)) {
          return new RoomOpenHelper.ValidationResult(false, "playlist_uids_table(org.peltalia.listening.data.model.PlaylistUids).\n"
                  + " Expected:\n" + _infoPlaylistUids + "\n"
                  + " Found:\n" + _existingPlaylistUids);
        }
        // All nine tables matched; the message is null because there is nothing to report, and
        // Room goes on to open the database.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e9a18851543ab2289eb0cc3a8c24700c", "deb277e26954fdbca5dd988d30825de1");
    // Wraps the callback in the platform configuration, taking the context and database name from
    // Room's configuration; a null name gives an in-memory database under the SQLite open-helper
    // rules.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The factory supplied through the configuration builds the actual helper, so another SQLite
    // implementation can be plugged in through the builder without changes here; still no
    // connection is opened at this point.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists the tables that change observers can watch; the base class uses the returned tracker for
   * all invalidation work.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables, so no virtual table is mapped to an underlying content table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // No database views, so no view name resolves to the tables it reads from.
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Names must match the SQL names exactly, including playlist_uids_table; a table left out here
    // would have its writes go unreported to observers. room_master_table is not tracked.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AggregationRecommendation","Channel","ChannelRec","ActiveRec","ListenLaterRec","FlowRec","PendedRating","PlaylistRec","playlist_uids_table");
  }

  /**
   * Deletes every row from the nine tables in one transaction while keeping the tables, their
   * autoincrement counters, room_master_table and the schema version. It then forces the
   * write-ahead log into the main database and compacts it, so freed space returns to the system.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless main-thread queries were allowed on the
    // builder, because the deletes, the checkpoint and VACUUM can take a long time.
    super.assertNotMainThread();
    // Obtaining the writable database may open the connection, running the create, migrate and
    // onOpen steps above first.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The nine deletes commit together: if one throws, setTransactionSuccessful is skipped and
      // endTransaction rolls all of them back, leaving every table as it was.
      super.beginTransaction();
      // Delete order is free because no foreign keys link these tables; a plain DELETE keeps each
      // table's AUTOINCREMENT counter, so new ids continue above the old ones.
      _db.execSQL("DELETE FROM `AggregationRecommendation`");
      _db.execSQL("DELETE FROM `Channel`");
      _db.execSQL("DELETE FROM `ChannelRec`");
      _db.execSQL("DELETE FROM `ActiveRec`");
      _db.execSQL("DELETE FROM `ListenLaterRec`");
      _db.execSQL("DELETE FROM `FlowRec`");
      _db.execSQL("DELETE FROM `PendedRating`");
      _db.execSQL("DELETE FROM `PlaylistRec`");
      _db.execSQL("DELETE FROM `playlist_uids_table`");
      // Marks the transaction for commit only after all nine deletes succeeded.
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a delete threw, so the connection is never left holding an open
      // transaction; the base class's endTransaction also lets the tracker report the changed
      // tables.
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log into the main database, so the deleted pages
      // are settled there before compaction. The cursor is closed at once because only the side
      // effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If clearAllTables was called within an outer
      // transaction, endTransaction above only ends the nested level, so this check skips VACUUM
      // instead of letting it fail.
      if (!_db.inTransaction()) {
        // Rebuilds the database to release the pages freed by the deletes, so the file shrinks
        // instead of keeping them for reuse.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Tells the base class which type-converter classes each DAO requires; Room checks these against
   * the converters supplied on the builder.
   */
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // A fresh map on every call, so callers can keep or change it without affecting later calls.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Every list is empty, so none of the four DAO types listed needs a converter supplied through
    // the builder.
    _typeConvertersMap.put(RecommendationDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(ChannelDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(RatingDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(PlaylistDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  /**
   * No auto migration here needs a spec object, so the builder is not required to provide any
   * AutoMigrationSpec instances.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // A fresh empty set per call; Room reads it to check that the builder supplied each spec
    // listed, and with none listed that check passes.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * The specs map passed in is not consulted, which matches the empty set of required specs above.
   */
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Returns a new single-element list; Room adds this migration to the ones configured on the
    // builder, so upgrading an older database can use it without a handwritten Migration object.
    return Arrays.asList(new ListeningDb_AutoMigration_13_14_Impl());
  }

  /**
   * Returns the one PlaylistDao for this database, creating it on first use with this database as
   * its owner, so every caller shares the same instance.
   */
  @Override
  public PlaylistDao getPlaylistDao() {
    // Fast path without locking once the instance exists; the volatile read guarantees a fully
    // built object.
    if (_playlistDao != null) {
      return _playlistDao;
    } else {
      // Locking on this database object serializes first creation across the three DAO getters.
      synchronized(this) {
        // Second check inside the lock: two threads can both see null above, and without it the
        // second would build another instance and overwrite the first, handing out different DAOs.
        if(_playlistDao == null) {
          _playlistDao = new PlaylistDao_Impl(this);
        }
        // Returns from inside the lock, so the caller gets the instance that this lock protected,
        // whether just built or built by another thread.
        return _playlistDao;
      }
    }
  }

  /**
   * Same lazy, double-checked creation as getPlaylistDao, producing a RatingDao_Impl bound to this
   * database.
   */
  @Override
  public RatingDao getRatingDao() {
    if (_ratingDao != null) {
      return _ratingDao;
    } else {
      synchronized(this) {
        if(_ratingDao == null) {
          _ratingDao = new RatingDao_Impl(this);
        }
        return _ratingDao;
      }
    }
  }

  /**
   * Same lazy, double-checked creation for the recommendation DAO, stored in _recommendationDao
   * despite the shorter getter name.
   */
  @Override
  public RecommendationDao getRecDao() {
    if (_recommendationDao != null) {
      return _recommendationDao;
    } else {
      synchronized(this) {
        if(_recommendationDao == null) {
          _recommendationDao = new RecommendationDao_Impl(this);
        }
        return _recommendationDao;
      }
    }
  }
}
