/*
 * Upgrades the listening database schema from version 13 to 14. It runs eleven ALTER TABLE
 * statements, each adding one nullable TEXT column, then two CREATE TABLE statements. The new
 * columns give each recommendation table a playlist and a listening-relation value, while
 * PendedRating gains only a playlist column. The statements run in the listed order on the
 * database Room passes in.
 */
package org.peltalia.listening.data.repo.local;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class ListeningDb_AutoMigration_13_14_Impl extends Migration {
  public ListeningDb_AutoMigration_13_14_Impl() {
    super(13, 14);
  }

  @Override
  @SuppressWarnings("deprecation")
  public void migrate(@NonNull final SupportSQLiteDatabase database) {
    // DEFAULT NULL gives every existing row NULL in the new column, so no data has to be copied.
    // This table and ListenLaterRec use a rec_ prefix; the other tables do not. The names must
    // match the entity columns exactly.
    database.execSQL("ALTER TABLE `FlowRec` ADD COLUMN `rec_listeningRelation` TEXT DEFAULT NULL");
    database.execSQL("ALTER TABLE `FlowRec` ADD COLUMN `rec_rating_playlist` TEXT DEFAULT NULL");
    database.execSQL("ALTER TABLE `AggregationRecommendation` ADD COLUMN `rating_playlist` TEXT DEFAULT NULL");
    database.execSQL("ALTER TABLE `AggregationRecommendation` ADD COLUMN `listeningRelation` TEXT DEFAULT NULL");
    database.execSQL("ALTER TABLE `ChannelRec` ADD COLUMN `rating_playlist` TEXT DEFAULT NULL");
    database.execSQL("ALTER TABLE `ChannelRec` ADD COLUMN `listeningRelation` TEXT DEFAULT NULL");
    database.execSQL("ALTER TABLE `ActiveRec` ADD COLUMN `rating_playlist` TEXT DEFAULT NULL");
    database.execSQL("ALTER TABLE `ActiveRec` ADD COLUMN `listeningRelation` TEXT DEFAULT NULL");
    database.execSQL("ALTER TABLE `ListenLaterRec` ADD COLUMN `rec_listeningRelation` TEXT DEFAULT NULL");
    database.execSQL("ALTER TABLE `ListenLaterRec` ADD COLUMN `rec_rating_playlist` TEXT DEFAULT NULL");
    // This is the playlist column that RatingDao_Impl binds as parameter 11 and reads back for
    // PendedRating.
    database.execSQL("ALTER TABLE `PendedRating` ADD COLUMN `playlist` TEXT DEFAULT NULL");
    // IF NOT EXISTS makes this a no-op if the table already exists. The rating_ columns repeat
    // PendedRating's ten rating columns with a prefix, ending with rating_playlist.
    database.execSQL("CREATE TABLE IF NOT EXISTS `PlaylistRec` (`playlistId` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `uid` TEXT NOT NULL, `inFlow` INTEGER NOT NULL, `title` TEXT NOT NULL, `skippable` INTEGER NOT NULL, `rationale` TEXT NOT NULL, `buttonText` TEXT, `slug` TEXT, `provider` TEXT, `description` TEXT, `duration` INTEGER, `date` INTEGER, `program` TEXT, `upLinkUrl` TEXT, `audioType` TEXT, `bestAudioUrl` TEXT NOT NULL, `recommendationsUrl` TEXT, `hlsUrl` TEXT, `providerLink` TEXT, `preferredShareLink` TEXT, `storyImageUrl` TEXT, `lockscreenImageUrl` TEXT, `featureCardImageUrl` TEXT, `logoUrl` TEXT, `glyphUrl` TEXT, `actionUrl` TEXT, `sponsorshipImageUrl` TEXT, `sponsorshipRelatedUrl` TEXT, `sponsorshipClickUrl` TEXT, `sponsorshipRelatedImpAudioUrls` TEXT, `sponsorshipRelatedImpPhoneUrls` TEXT, `webUrl` TEXT, `webButtonText` TEXT, `programMetaLink` TEXT, `pollingInterval` INTEGER, `bingeAggId` TEXT, `stationImageUrl` TEXT, `storyImageProducer` TEXT, `storyImageProvider` TEXT, `label` TEXT, `readTranscriptUrl` TEXT, `readTranscriptButtonText` TEXT, `donationUrl` TEXT, `donationText` TEXT, `listeningContext` TEXT, `stationSquareLogoUrl` TEXT, `listeningRelation` TEXT, `rating_mediaId` TEXT NOT NULL, `rating_origin` TEXT NOT NULL, `rating_rating` TEXT NOT NULL, `rating_elapsed` INTEGER NOT NULL, `rating_duration` INTEGER NOT NULL, `rating_affiliations` TEXT, `rating_channel` TEXT NOT NULL, `rating_timestamp` TEXT NOT NULL, `rating_cohort` TEXT, `rating_playlist` TEXT)");
    // Keyed by etag; listeningRelation is the only nullable column.
    database.execSQL("CREATE TABLE IF NOT EXISTS `playlist_uids_table` (`etag` TEXT NOT NULL, `uids` TEXT NOT NULL, `uidsUrl` TEXT NOT NULL, `headerText` TEXT NOT NULL, `headerButtonText` TEXT NOT NULL, `playButtonText` TEXT NOT NULL, `maxUids` INTEGER NOT NULL, `listeningRelation` TEXT, PRIMARY KEY(`etag`))");
  }
}
