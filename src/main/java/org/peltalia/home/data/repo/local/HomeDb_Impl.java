/*
 * Implements HomeDb on Room for four tables at schema version 1. createOpenHelper hands SQLite a
 * callback that does three things: it creates the tables in a new file, checks an existing file
 * column by column against the expected layout, and on every open stores the connection and starts
 * the invalidation tracker. The tracker covers the same four tables, so writes made through the
 * DAO or through clearAllTables reach observers. getModuleDao hands every caller one
 * ContentModuleDao_Impl, built on first use.
 */
package org.peltalia.home.data.repo.local;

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
 * Room database for the home screen: the modules of each module list, their audio and text recs, and the headlines of the widget.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HomeDb_Impl extends HomeDb {
  // Volatile, so a DAO published inside the lock in getModuleDao is seen fully built by threads
  // that read it on the fast path without locking.
  private volatile ContentModuleDao _contentModuleDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1. RoomOpenHelper runs the delegate's steps: it creates or validates the
    // tables on open and drops them on a destructive migration. It also checks the stored identity
    // hash against the first of the two strings passed after the delegate, which is the hash that
    // createAllTables writes.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The ten columns from mediaId to playlist have the same names and nullness as the rating_
        // columns of content_module_audio_rec_table, minus the prefix. id is the only key and is a
        // text value, so two modules with the same id cannot both be stored.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `content_module_table` (`id` TEXT NOT NULL, `moduleListId` TEXT NOT NULL, `type` TEXT NOT NULL, `title` TEXT NOT NULL, `moduleItemType` TEXT NOT NULL, `displayType` TEXT NOT NULL, `ratingUrl` TEXT NOT NULL, `backgroundColor` TEXT, `moreLink` TEXT, `moreText` TEXT, `salutation` TEXT, `primaryText` TEXT, `secondaryText` TEXT, `images` TEXT, `donateButtonText` TEXT, `donateButtonLink` TEXT, `changeStationButtonText` TEXT, `changeStationLink` TEXT, `browseLink` TEXT, `browseText` TEXT, `headerButtonText` TEXT, `listeningRelation` TEXT, `mediaId` TEXT NOT NULL, `origin` TEXT NOT NULL, `rating` TEXT NOT NULL, `elapsed` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `affiliations` TEXT, `channel` TEXT NOT NULL, `timestamp` TEXT NOT NULL, `cohort` TEXT, `playlist` TEXT, PRIMARY KEY(`id`))");
        // Every column except id may be null, and SQLite assigns id through AUTOINCREMENT, so a
        // row needs no values to insert. AUTOINCREMENT also keeps the ids of deleted rows from
        // being reused.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `content_widget_headline_rec_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` TEXT, `title` TEXT, `image` TEXT, `url` TEXT, `hasAudio` INTEGER, `slug` TEXT, `badge` TEXT, `label` TEXT, `description` TEXT, `renderType` TEXT, `date` INTEGER, `provider` TEXT, `wideImage` TEXT)");
        // Each rec points at its module and module list only through the text values moduleId and
        // moduleListId. There is no FOREIGN KEY, so SQLite does not check these values and does
        // not remove recs when their module row is deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `content_module_audio_rec_table` (`moduleId` TEXT NOT NULL, `moduleListId` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `uid` TEXT NOT NULL, `inFlow` INTEGER NOT NULL, `title` TEXT NOT NULL, `skippable` INTEGER NOT NULL, `rationale` TEXT NOT NULL, `buttonText` TEXT, `slug` TEXT, `provider` TEXT, `description` TEXT, `duration` INTEGER, `date` INTEGER, `program` TEXT, `upLinkUrl` TEXT, `audioType` TEXT, `bestAudioUrl` TEXT NOT NULL, `recommendationsUrl` TEXT, `hlsUrl` TEXT, `providerLink` TEXT, `preferredShareLink` TEXT, `storyImageUrl` TEXT, `lockscreenImageUrl` TEXT, `featureCardImageUrl` TEXT, `logoUrl` TEXT, `glyphUrl` TEXT, `actionUrl` TEXT, `sponsorshipImageUrl` TEXT, `sponsorshipRelatedUrl` TEXT, `sponsorshipClickUrl` TEXT, `sponsorshipRelatedImpAudioUrls` TEXT, `sponsorshipRelatedImpPhoneUrls` TEXT, `webUrl` TEXT, `webButtonText` TEXT, `programMetaLink` TEXT, `pollingInterval` INTEGER, `bingeAggId` TEXT, `stationImageUrl` TEXT, `storyImageProducer` TEXT, `storyImageProvider` TEXT, `label` TEXT, `readTranscriptUrl` TEXT, `readTranscriptButtonText` TEXT, `donationUrl` TEXT, `donationText` TEXT, `listeningContext` TEXT, `stationSquareLogoUrl` TEXT, `listeningRelation` TEXT, `rating_mediaId` TEXT NOT NULL, `rating_origin` TEXT NOT NULL, `rating_rating` TEXT NOT NULL, `rating_elapsed` INTEGER NOT NULL, `rating_duration` INTEGER NOT NULL, `rating_affiliations` TEXT, `rating_channel` TEXT NOT NULL, `rating_timestamp` TEXT NOT NULL, `rating_cohort` TEXT, `rating_playlist` TEXT)");
        // Shares most column names with the headline table but makes hasAudio, description,
        // renderType, date and provider NOT NULL, so a record can fit one table and not the other.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `content_module_text_rec_table` (`moduleId` TEXT NOT NULL, `moduleListId` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` TEXT NOT NULL, `title` TEXT NOT NULL, `image` TEXT, `url` TEXT, `hasAudio` INTEGER NOT NULL, `slug` TEXT, `badge` TEXT, `label` TEXT, `description` TEXT NOT NULL, `renderType` TEXT NOT NULL, `date` INTEGER NOT NULL, `provider` TEXT NOT NULL, `wideImage` TEXT)");
        // Holds the identity hash that RoomOpenHelper reads on each later open to tell whether the
        // file matches this schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // OR REPLACE keeps a single row under this key, so running the creation again overwrites
        // the stored hash instead of adding a second one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '28c0aa65001b96722e40f313629045a0')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs when Room falls back to a destructive migration. createAllTables then rebuilds the
        // tables empty, so every cached row is lost.
        _db.execSQL("DROP TABLE IF EXISTS `content_module_table`");
        _db.execSQL("DROP TABLE IF EXISTS `content_widget_headline_rec_table`");
        _db.execSQL("DROP TABLE IF EXISTS `content_module_audio_rec_table`");
        _db.execSQL("DROP TABLE IF EXISTS `content_module_text_rec_table`");
        // mCallbacks is null when no callback was added to the database builder; each callback
        // that was added is told that the data was wiped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs only for a file just built by createAllTables, after the tables exist, so callbacks
        // can seed them.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the open connection for the database class and then prepares change tracking on
        // it, so later writes to the four tables reach observers. User callbacks run last, when
        // both are in place.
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
        // Clears Room's full-text sync triggers so that a migration can alter tables freely; none
        // of the four tables here is a full-text table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Called for a file that already has tables. Each of the four checks builds the expected
      // TableInfo, reads the real one from the file and returns on the first mismatch.
      // RoomOpenHelper then throws IllegalStateException with the message, so the app fails at
      // open instead of misreading columns.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Capacity 32, the number of columns put below. The map is keyed by column name, so the
        // order of columns in the file does not matter; only names, types, nullness and key
        // positions are compared.
        final HashMap<String, TableInfo.Column> _columnsContentModuleTable = new HashMap<String, TableInfo.Column>(32);
        // The arguments are the name, the SQL type, the NOT NULL flag, the position in the primary
        // key (0 for none) and the default value. id is key column 1, which matches PRIMARY
        // KEY(`id`) in createAllTables.
        _columnsContentModuleTable.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleTable.put("moduleListId", new TableInfo.Column("moduleListId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleTable.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleTable.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleTable.put("moduleItemType", new TableInfo.Column("moduleItemType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleTable.put("displayType", new TableInfo.Column("displayType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleTable.put("ratingUrl", new TableInfo.Column("ratingUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // This false must match the lack of NOT NULL on the column in the table. For example, a
        // file whose backgroundColor column was NOT NULL would be reported as invalid.
        _columnsContentModuleTable.put("backgroundColor", new TableInfo.Column("backgroundColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleTable.put("moreLink", new TableInfo.Column("moreLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleTable.put("moreText", new TableInfo.Column("moreText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleTable.put("salutation", new TableInfo.Column("salutation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleTable.put("primaryText", new TableInfo.Column("primaryText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleTable.put("secondaryText", new TableInfo.Column("secondaryText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleTable.put("images", new TableInfo.Column("images", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleTable.put("donateButtonText", new TableInfo.Column("donateButtonText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleTable.put("donateButtonLink", new TableInfo.Column("donateButtonLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleTable.put("changeStationButtonText", new TableInfo.Column("changeStationButtonText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleTable.put("changeStationLink", new TableInfo.Column("changeStationLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleTable.put("browseLink", new TableInfo.Column("browseLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleTable.put("browseText", new TableInfo.Column("browseText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleTable.put("headerButtonText", new TableInfo.Column("headerButtonText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleTable.put("listeningRelation", new TableInfo.Column("listeningRelation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleTable.put("mediaId", new TableInfo.Column("mediaId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleTable.put("origin", new TableInfo.Column("origin", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleTable.put("rating", new TableInfo.Column("rating", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // elapsed and duration are the only INTEGER columns in this table; a file that declares
        // either of them as TEXT fails validation.
        _columnsContentModuleTable.put("elapsed", new TableInfo.Column("elapsed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleTable.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleTable.put("affiliations", new TableInfo.Column("affiliations", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleTable.put("channel", new TableInfo.Column("channel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleTable.put("timestamp", new TableInfo.Column("timestamp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleTable.put("cohort", new TableInfo.Column("cohort", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleTable.put("playlist", new TableInfo.Column("playlist", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys and no indices are expected, which matches the CREATE TABLE statement,
        // since it declares neither.
        final HashSet<TableInfo.ForeignKey> _foreignKeysContentModuleTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContentModuleTable = new HashSet<TableInfo.Index>(0);
        // Bundles the columns, foreign keys and indices under the table name; equals compares all
        // of them with what the file holds.
        final TableInfo _infoContentModuleTable = new TableInfo("content_module_table", _columnsContentModuleTable, _foreignKeysContentModuleTable, _indicesContentModuleTable);
        // Reads the columns the file actually has. A table missing from the file reads with no
        // columns and so fails the comparison.
        final TableInfo _existingContentModuleTable = TableInfo.read(_db, "content_module_table");
        if (!_infoContentModuleTable.equals(_existingContentModuleTable)) {
          // The message names the table and its entity class and prints both layouts, so a changed
          // column shows up as the difference between Expected and Found.
          return new RoomOpenHelper.ValidationResult(false, "content_module_table(org.peltalia.home.data.model.ContentModule).\n"
                  + " Expected:\n" + _infoContentModuleTable + "\n"
                  + " Found:\n" + _existingContentModuleTable);
        }
        // Capacity 14, for the fourteen columns of the headline table.
        final HashMap<String, TableInfo.Column> _columnsContentWidgetHeadlineRecTable = new HashMap<String, TableInfo.Column>(14);
        // AUTOINCREMENT is not part of the comparison; only the INTEGER type, NOT NULL and key
        // position 1 are checked.
        _columnsContentWidgetHeadlineRecTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentWidgetHeadlineRecTable.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentWidgetHeadlineRecTable.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentWidgetHeadlineRecTable.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentWidgetHeadlineRecTable.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Every column of this table except the key is checked as nullable, which mirrors its
        // create statement.
        _columnsContentWidgetHeadlineRecTable.put("hasAudio", new TableInfo.Column("hasAudio", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentWidgetHeadlineRecTable.put("slug", new TableInfo.Column("slug", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentWidgetHeadlineRecTable.put("badge", new TableInfo.Column("badge", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentWidgetHeadlineRecTable.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentWidgetHeadlineRecTable.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentWidgetHeadlineRecTable.put("renderType", new TableInfo.Column("renderType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // date is compared as INTEGER, so the stored value is a number and not formatted text.
        _columnsContentWidgetHeadlineRecTable.put("date", new TableInfo.Column("date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentWidgetHeadlineRecTable.put("provider", new TableInfo.Column("provider", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentWidgetHeadlineRecTable.put("wideImage", new TableInfo.Column("wideImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContentWidgetHeadlineRecTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContentWidgetHeadlineRecTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContentWidgetHeadlineRecTable = new TableInfo("content_widget_headline_rec_table", _columnsContentWidgetHeadlineRecTable, _foreignKeysContentWidgetHeadlineRecTable, _indicesContentWidgetHeadlineRecTable);
        // The same read-and-compare step as for the module table; the order of the four checks
        // decides only which mismatch is reported first.
        final TableInfo _existingContentWidgetHeadlineRecTable = TableInfo.read(_db, "content_widget_headline_rec_table");
        if (!_infoContentWidgetHeadlineRecTable.equals(_existingContentWidgetHeadlineRecTable)) {
          return new RoomOpenHelper.ValidationResult(false, "content_widget_headline_rec_table(org.peltalia.reading.data.model.HeadlineWidgetTextRec).\n"
                  + " Expected:\n" + _infoContentWidgetHeadlineRecTable + "\n"
                  + " Found:\n" + _existingContentWidgetHeadlineRecTable);
        }
        // Capacity 60, for the sixty columns of the widest table. Any change to this table's
        // create statement needs the same change in this map, or every open fails validation.
        final HashMap<String, TableInfo.Column> _columnsContentModuleAudioRecTable = new HashMap<String, TableInfo.Column>(60);
        _columnsContentModuleAudioRecTable.put("moduleId", new TableInfo.Column("moduleId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("moduleListId", new TableInfo.Column("moduleListId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // id is the third column in the create statement but has key position 1, because the
        // position counts within the primary key, not within the table.
        _columnsContentModuleAudioRecTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("uid", new TableInfo.Column("uid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("inFlow", new TableInfo.Column("inFlow", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("skippable", new TableInfo.Column("skippable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("rationale", new TableInfo.Column("rationale", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("buttonText", new TableInfo.Column("buttonText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("slug", new TableInfo.Column("slug", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("provider", new TableInfo.Column("provider", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("date", new TableInfo.Column("date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("program", new TableInfo.Column("program", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("upLinkUrl", new TableInfo.Column("upLinkUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("audioType", new TableInfo.Column("audioType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // bestAudioUrl is the only required URL; every other URL column may be null.
        _columnsContentModuleAudioRecTable.put("bestAudioUrl", new TableInfo.Column("bestAudioUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("recommendationsUrl", new TableInfo.Column("recommendationsUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("hlsUrl", new TableInfo.Column("hlsUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("providerLink", new TableInfo.Column("providerLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("preferredShareLink", new TableInfo.Column("preferredShareLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("storyImageUrl", new TableInfo.Column("storyImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("lockscreenImageUrl", new TableInfo.Column("lockscreenImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("featureCardImageUrl", new TableInfo.Column("featureCardImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("logoUrl", new TableInfo.Column("logoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("glyphUrl", new TableInfo.Column("glyphUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("actionUrl", new TableInfo.Column("actionUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("sponsorshipImageUrl", new TableInfo.Column("sponsorshipImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("sponsorshipRelatedUrl", new TableInfo.Column("sponsorshipRelatedUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("sponsorshipClickUrl", new TableInfo.Column("sponsorshipClickUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("sponsorshipRelatedImpAudioUrls", new TableInfo.Column("sponsorshipRelatedImpAudioUrls", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("sponsorshipRelatedImpPhoneUrls", new TableInfo.Column("sponsorshipRelatedImpPhoneUrls", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("webUrl", new TableInfo.Column("webUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("webButtonText", new TableInfo.Column("webButtonText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("programMetaLink", new TableInfo.Column("programMetaLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // pollingInterval is a nullable INTEGER, so a rec can store null here instead of a number.
        _columnsContentModuleAudioRecTable.put("pollingInterval", new TableInfo.Column("pollingInterval", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("bingeAggId", new TableInfo.Column("bingeAggId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("stationImageUrl", new TableInfo.Column("stationImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("storyImageProducer", new TableInfo.Column("storyImageProducer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("storyImageProvider", new TableInfo.Column("storyImageProvider", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("readTranscriptUrl", new TableInfo.Column("readTranscriptUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("readTranscriptButtonText", new TableInfo.Column("readTranscriptButtonText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("donationUrl", new TableInfo.Column("donationUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("donationText", new TableInfo.Column("donationText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("listeningContext", new TableInfo.Column("listeningContext", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("stationSquareLogoUrl", new TableInfo.Column("stationSquareLogoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("listeningRelation", new TableInfo.Column("listeningRelation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The ten rating_ columns match the unprefixed rating columns of content_module_table in
        // type and nullness; rating_cohort and cohort, for example, are both nullable TEXT.
        _columnsContentModuleAudioRecTable.put("rating_mediaId", new TableInfo.Column("rating_mediaId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("rating_origin", new TableInfo.Column("rating_origin", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("rating_rating", new TableInfo.Column("rating_rating", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("rating_elapsed", new TableInfo.Column("rating_elapsed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("rating_duration", new TableInfo.Column("rating_duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("rating_affiliations", new TableInfo.Column("rating_affiliations", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("rating_channel", new TableInfo.Column("rating_channel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("rating_timestamp", new TableInfo.Column("rating_timestamp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("rating_cohort", new TableInfo.Column("rating_cohort", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleAudioRecTable.put("rating_playlist", new TableInfo.Column("rating_playlist", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContentModuleAudioRecTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContentModuleAudioRecTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContentModuleAudioRecTable = new TableInfo("content_module_audio_rec_table", _columnsContentModuleAudioRecTable, _foreignKeysContentModuleAudioRecTable, _indicesContentModuleAudioRecTable);
        final TableInfo _existingContentModuleAudioRecTable = TableInfo.read(_db, "content_module_audio_rec_table");
        if (!_infoContentModuleAudioRecTable.equals(_existingContentModuleAudioRecTable)) {
          return new RoomOpenHelper.ValidationResult(false, "content_module_audio_rec_table(org.peltalia.listening.data.model.ModuleAudioRec).\n"
                  + " Expected:\n" + _infoContentModuleAudioRecTable + "\n"
                  + " Found:\n" + _existingContentModuleAudioRecTable);
        }
        // Capacity 16, for sixteen columns.
        final HashMap<String, TableInfo.Column> _columnsContentModuleTextRecTable = new HashMap<String, TableInfo.Column>(16);
        _columnsContentModuleTextRecTable.put("moduleId", new TableInfo.Column("moduleId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleTextRecTable.put("moduleListId", new TableInfo.Column("moduleListId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The key column is set up as in the audio rec table: INTEGER, NOT NULL, position 1.
        _columnsContentModuleTextRecTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleTextRecTable.put("uid", new TableInfo.Column("uid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleTextRecTable.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleTextRecTable.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleTextRecTable.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Required here, unlike hasAudio in the headline table, and the same holds for
        // description, renderType, date and provider below.
        _columnsContentModuleTextRecTable.put("hasAudio", new TableInfo.Column("hasAudio", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleTextRecTable.put("slug", new TableInfo.Column("slug", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleTextRecTable.put("badge", new TableInfo.Column("badge", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleTextRecTable.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleTextRecTable.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleTextRecTable.put("renderType", new TableInfo.Column("renderType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleTextRecTable.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Apart from these required columns, only image, url, slug, badge, label and wideImage may
        // be null.
        _columnsContentModuleTextRecTable.put("provider", new TableInfo.Column("provider", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentModuleTextRecTable.put("wideImage", new TableInfo.Column("wideImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContentModuleTextRecTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContentModuleTextRecTable = new HashSet<TableInfo.Index>(0);
        // Built from the sixteen columns above, with no foreign keys or indices.
        final TableInfo _infoContentModuleTextRecTable = new TableInfo("content_module_text_rec_table", _columnsContentModuleTextRecTable, _foreignKeysContentModuleTextRecTable, _indicesContentModuleTextRecTable);
        final TableInfo _existingContentModuleTextRecTable = TableInfo.read(_db, "content_module_text_rec_table");
        if (!_infoContentModuleTextRecTable.equals(_existingContentModuleTextRecTable)) {
          return new RoomOpenHelper.ValidationResult(false, "content_module_text_rec_table(org.peltalia.reading.data.model.ModuleTextRec).\n"
                  + " Expected:\n" + _infoContentModuleTextRecTable + "\n"
                  + " Found:\n" + _existingContentModuleTextRecTable);
        }
        // All four tables matched, so RoomOpenHelper goes on to open the database.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "28c0aa65001b96722e40f313629045a0", "060abdaa63ffc3ddb1a042ad726916c6");
    // A null configuration name gives an in-memory database; any other name selects the file of
    // that name.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The factory comes from the configuration, so the builder decides which SQLite implementation
    // opens the file. No connection opens until a database is first requested.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps stay empty because there are no full-text tables with shadow tables and no views
    // to map to their tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these four names can be observed; a query on any other table would never be told of
    // changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "content_module_table","content_widget_headline_rec_table","content_module_audio_rec_table","content_module_text_rec_table");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries, because the
    // deletes and the VACUUM can be slow.
    super.assertNotMainThread();
    // Opens the file if no connection exists yet, because the deletes need write access.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The four deletes commit together. If one throws, endTransaction runs without
      // setTransactionSuccessful and all four roll back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `content_module_table`");
      _db.execSQL("DELETE FROM `content_widget_headline_rec_table`");
      _db.execSQL("DELETE FROM `content_module_audio_rec_table`");
      _db.execSQL("DELETE FROM `content_module_text_rec_table`");
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction on success and on failure alike, so the connection is never left
      // holding it.
      super.endTransaction();
      // In the finally block, so it runs even after a failed delete; the checkpoint copies the
      // write-ahead log into the main file before the vacuum.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller had its own transaction open,
      // endTransaction ended only the inner one, so the vacuum is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // ContentModuleDao needs no type converters, so its list is empty.
    _typeConvertersMap.put(ContentModuleDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // There are no auto-migration specs and, below, no auto-migrations, because version 1 has
    // nothing to migrate from.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationsSpecs) {
    // An empty list, matching the empty set of specs.
    return Arrays.asList();
  }

  @Override
  public ContentModuleDao getModuleDao() {
    // Takes the fast path without the lock once the DAO exists.
    if (_contentModuleDao != null) {
      return _contentModuleDao;
    } else {
      synchronized(this) {
        // Checked again under the lock, so two threads that arrive together build only one DAO.
        if(_contentModuleDao == null) {
          _contentModuleDao = new ContentModuleDao_Impl(this);
        }
        // Returned inside the lock, so the thread that built the DAO hands back the same instance
        // that later callers will see.
        return _contentModuleDao;
      }
    }
  }
}
