/*
 * Holds the hand-written schema migrations that ListeningDb registers to bring older database
 * files up to version 13. Most steps only add nullable or defaulted columns to the five
 * recommendation tables. In listenlaterrec and flowrec the column names carry a rec_ prefix, while
 * aggregationrecommendation, channelrec and activerec use bare names, so each new field is added
 * under both spellings. The two steps that end at version 5 also empty PendedRating and add a
 * unique index on (mediaId, rating). Each object runs only ALTER, DELETE and CREATE statements, so
 * it has to run on a schema that is exactly at its from version.
 */
@file:JvmName("ListeningDbKt")

package org.peltalia.listening.data.repo.local

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Jumps straight from 3 to 5. The first ten statements add the web link and button text columns.
 * The last twelve repeat REC_MIGRATION_4_5, so any change to that step has to be copied here too,
 * or files that start at 3 and at 4 would end with different schemas.
 */
val REC_MIGRATION_3_5 = object : Migration(3, 5) {
    // ADD COLUMN fails if the column already exists, which is why the steps must run in their
    // from/to order and each only once.
    override fun migrate(database: SupportSQLiteDatabase) {
        // SQLite matches table names without regard to case, so these lower-case names reach their
        // tables whatever case the tables were declared in.
        database.execSQL("ALTER TABLE listenlaterrec ADD COLUMN rec_webUrl TEXT")
        database.execSQL("ALTER TABLE listenlaterrec ADD COLUMN rec_webButtonText TEXT")
        database.execSQL("ALTER TABLE aggregationrecommendation ADD COLUMN webUrl TEXT")
        database.execSQL("ALTER TABLE aggregationrecommendation ADD COLUMN webButtonText TEXT")
        database.execSQL("ALTER TABLE channelrec ADD COLUMN webUrl TEXT")
        database.execSQL("ALTER TABLE channelrec ADD COLUMN webButtonText TEXT")
        database.execSQL("ALTER TABLE activerec ADD COLUMN webUrl TEXT")
        database.execSQL("ALTER TABLE activerec ADD COLUMN webButtonText TEXT")
        database.execSQL("ALTER TABLE flowrec ADD COLUMN rec_webUrl TEXT")
        database.execSQL("ALTER TABLE flowrec ADD COLUMN rec_webButtonText TEXT")
        database.execSQL("ALTER TABLE listenlaterrec ADD COLUMN rec_programMetaLink TEXT")
        database.execSQL("ALTER TABLE listenlaterrec ADD COLUMN rec_pollingInterval INTEGER")
        database.execSQL("ALTER TABLE aggregationrecommendation ADD COLUMN programMetaLink TEXT")
        database.execSQL("ALTER TABLE aggregationrecommendation ADD COLUMN pollingInterval INTEGER")
        database.execSQL("ALTER TABLE channelrec ADD COLUMN programMetaLink TEXT")
        database.execSQL("ALTER TABLE channelrec ADD COLUMN pollingInterval INTEGER")
        database.execSQL("ALTER TABLE activerec ADD COLUMN programMetaLink TEXT")
        database.execSQL("ALTER TABLE activerec ADD COLUMN pollingInterval INTEGER")
        database.execSQL("ALTER TABLE flowrec ADD COLUMN rec_programMetaLink TEXT")
        database.execSQL("ALTER TABLE flowrec ADD COLUMN rec_pollingInterval INTEGER")
        // Rows are deleted first because CREATE UNIQUE INDEX fails if existing rows already share
        // a mediaId and rating pair. As a result, every pending rating is discarded.
        database.execSQL("DELETE FROM PendedRating")
        // The index name follows Room's default index_<table>_<columns> pattern.
        database.execSQL("CREATE UNIQUE INDEX index_PendedRating_mediaId_rating ON  PendedRating(mediaId, rating)")
    }
}
/**
 * Adds the program metadata link and polling interval columns to all five tables, then rebuilds
 * PendedRating with the unique (mediaId, rating) index. Because the INTEGER columns have no NOT
 * NULL, existing rows read them back as null.
 */
val REC_MIGRATION_4_5 = object : Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE listenlaterrec ADD COLUMN rec_programMetaLink TEXT")
        database.execSQL("ALTER TABLE listenlaterrec ADD COLUMN rec_pollingInterval INTEGER")
        database.execSQL("ALTER TABLE aggregationrecommendation ADD COLUMN programMetaLink TEXT")
        database.execSQL("ALTER TABLE aggregationrecommendation ADD COLUMN pollingInterval INTEGER")
        database.execSQL("ALTER TABLE channelrec ADD COLUMN programMetaLink TEXT")
        database.execSQL("ALTER TABLE channelrec ADD COLUMN pollingInterval INTEGER")
        database.execSQL("ALTER TABLE activerec ADD COLUMN programMetaLink TEXT")
        database.execSQL("ALTER TABLE activerec ADD COLUMN pollingInterval INTEGER")
        database.execSQL("ALTER TABLE flowrec ADD COLUMN rec_programMetaLink TEXT")
        database.execSQL("ALTER TABLE flowrec ADD COLUMN rec_pollingInterval INTEGER")
        // Same emptying as in the 3→5 step, needed before the unique index below can be created.
        database.execSQL("DELETE FROM PendedRating")
        database.execSQL("CREATE UNIQUE INDEX index_PendedRating_mediaId_rating ON PendedRating(mediaId, rating)")
    }
}
/**
 * Adds a nullable bingeAggId text column to each recommendation table, and existing rows get null.
 */
val REC_MIGRATION_5_6 = object : Migration(5, 6) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE listenlaterrec ADD COLUMN rec_bingeAggId TEXT")
        database.execSQL("ALTER TABLE aggregationrecommendation ADD COLUMN bingeAggId TEXT")
        database.execSQL("ALTER TABLE channelrec ADD COLUMN bingeAggId TEXT")
        database.execSQL("ALTER TABLE activerec ADD COLUMN bingeAggId TEXT")
        database.execSQL("ALTER TABLE flowrec ADD COLUMN rec_bingeAggId TEXT")
    }
}
/**
 * SQLite rejects an added NOT NULL column that has no DEFAULT, so each column here carries DEFAULT
 * 0, and every existing recommendation starts with inFlow set to 0.
 */
val REC_MIGRATION_6_7 = object : Migration(6, 7) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE listenlaterrec ADD COLUMN rec_inFlow INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE aggregationrecommendation ADD COLUMN inFlow INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE channelrec ADD COLUMN inFlow INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE activerec ADD COLUMN inFlow INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE flowrec ADD COLUMN rec_inFlow INTEGER NOT NULL DEFAULT 0")
    }
}

/**
 * Adds three nullable image-related text columns to each of the five tables, fifteen statements in
 * all.
 */
val REC_MIGRATION_7_8 = object : Migration(7, 8) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE listenlaterrec ADD COLUMN rec_stationImageUrl TEXT")
        database.execSQL("ALTER TABLE listenlaterrec ADD COLUMN rec_storyImageProducer TEXT")
        database.execSQL("ALTER TABLE listenlaterrec ADD COLUMN rec_storyImageProvider TEXT")

        database.execSQL("ALTER TABLE aggregationrecommendation ADD COLUMN stationImageUrl TEXT")
        database.execSQL("ALTER TABLE aggregationrecommendation ADD COLUMN storyImageProducer TEXT")
        database.execSQL("ALTER TABLE aggregationrecommendation ADD COLUMN storyImageProvider TEXT")

        database.execSQL("ALTER TABLE channelrec ADD COLUMN stationImageUrl TEXT")
        database.execSQL("ALTER TABLE channelrec ADD COLUMN storyImageProducer TEXT")
        database.execSQL("ALTER TABLE channelrec ADD COLUMN storyImageProvider TEXT")

        database.execSQL("ALTER TABLE activerec ADD COLUMN stationImageUrl TEXT")
        database.execSQL("ALTER TABLE activerec ADD COLUMN storyImageProducer TEXT")
        database.execSQL("ALTER TABLE activerec ADD COLUMN storyImageProvider TEXT")

        database.execSQL("ALTER TABLE flowrec ADD COLUMN rec_stationImageUrl TEXT")
        database.execSQL("ALTER TABLE flowrec ADD COLUMN rec_storyImageProducer TEXT")
        database.execSQL("ALTER TABLE flowrec ADD COLUMN rec_storyImageProvider TEXT")
    }
}

/**
 * Adds a nullable label column to each table, prefixed rec_ in listenlaterrec and flowrec.
 */
val REC_MIGRATION_8_9 = object : Migration(8, 9) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE listenlaterrec ADD COLUMN rec_label TEXT")
        database.execSQL("ALTER TABLE aggregationrecommendation ADD COLUMN label TEXT")
        database.execSQL("ALTER TABLE channelrec ADD COLUMN label TEXT")
        database.execSQL("ALTER TABLE activerec ADD COLUMN label TEXT")
        database.execSQL("ALTER TABLE flowrec ADD COLUMN rec_label TEXT")
    }
}

/**
 * Adds a nullable sponsorship click URL column to each of the five tables.
 */
val REC_MIGRATION_9_10 = object : Migration(9, 10) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE listenlaterrec ADD COLUMN rec_sponsorshipClickUrl TEXT")
        database.execSQL("ALTER TABLE aggregationrecommendation ADD COLUMN sponsorshipClickUrl TEXT")
        database.execSQL("ALTER TABLE channelrec ADD COLUMN sponsorshipClickUrl TEXT")
        database.execSQL("ALTER TABLE activerec ADD COLUMN sponsorshipClickUrl TEXT")
        database.execSQL("ALTER TABLE flowrec ADD COLUMN rec_sponsorshipClickUrl TEXT")
    }
}

/**
 * Adds four nullable columns to each table, transcript URL, transcript button text, donation URL
 * and donation text, twenty statements in all.
 */
val REC_MIGRATION_10_11 = object : Migration(10, 11) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE listenlaterrec ADD COLUMN rec_readTranscriptUrl TEXT")
        database.execSQL("ALTER TABLE listenlaterrec ADD COLUMN rec_readTranscriptButtonText TEXT")
        database.execSQL("ALTER TABLE listenlaterrec ADD COLUMN rec_donationUrl TEXT")
        database.execSQL("ALTER TABLE listenlaterrec ADD COLUMN rec_donationText TEXT")

        database.execSQL("ALTER TABLE aggregationrecommendation ADD COLUMN readTranscriptUrl TEXT")
        database.execSQL("ALTER TABLE aggregationrecommendation ADD COLUMN readTranscriptButtonText TEXT")
        database.execSQL("ALTER TABLE aggregationrecommendation ADD COLUMN donationUrl TEXT")
        database.execSQL("ALTER TABLE aggregationrecommendation ADD COLUMN donationText TEXT")

        database.execSQL("ALTER TABLE channelrec ADD COLUMN readTranscriptUrl TEXT")
        database.execSQL("ALTER TABLE channelrec ADD COLUMN readTranscriptButtonText TEXT")
        database.execSQL("ALTER TABLE channelrec ADD COLUMN donationUrl TEXT")
        database.execSQL("ALTER TABLE channelrec ADD COLUMN donationText TEXT")

        database.execSQL("ALTER TABLE activerec ADD COLUMN readTranscriptUrl TEXT")
        database.execSQL("ALTER TABLE activerec ADD COLUMN readTranscriptButtonText TEXT")
        database.execSQL("ALTER TABLE activerec ADD COLUMN donationUrl TEXT")
        database.execSQL("ALTER TABLE activerec ADD COLUMN donationText TEXT")

        database.execSQL("ALTER TABLE flowrec ADD COLUMN rec_readTranscriptUrl TEXT")
        database.execSQL("ALTER TABLE flowrec ADD COLUMN rec_readTranscriptButtonText TEXT")
        database.execSQL("ALTER TABLE flowrec ADD COLUMN rec_donationUrl TEXT")
        database.execSQL("ALTER TABLE flowrec ADD COLUMN rec_donationText TEXT")
    }
}

/**
 * Adds a nullable listeningContext text column to each recommendation table.
 */
val REC_MIGRATION_11_12 = object : Migration(11, 12) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE listenlaterrec ADD COLUMN rec_listeningContext TEXT")
        database.execSQL("ALTER TABLE aggregationrecommendation ADD COLUMN listeningContext TEXT")
        database.execSQL("ALTER TABLE channelrec ADD COLUMN listeningContext TEXT")
        database.execSQL("ALTER TABLE activerec ADD COLUMN listeningContext TEXT")
        database.execSQL("ALTER TABLE flowrec ADD COLUMN rec_listeningContext TEXT")
    }
}

/**
 * Last hand-written step. It adds a square logo URL column to each table, and the move to 14 is
 * left to the auto-migration declared on ListeningDb.
 */
val REC_MIGRATION_12_13 = object : Migration(12, 13) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE listenlaterrec ADD COLUMN rec_stationSquareLogoUrl TEXT")
        database.execSQL("ALTER TABLE aggregationrecommendation ADD COLUMN stationSquareLogoUrl TEXT")
        database.execSQL("ALTER TABLE channelrec ADD COLUMN stationSquareLogoUrl TEXT")
        database.execSQL("ALTER TABLE activerec ADD COLUMN stationSquareLogoUrl TEXT")
        database.execSQL("ALTER TABLE flowrec ADD COLUMN rec_stationSquareLogoUrl TEXT")
    }
}
