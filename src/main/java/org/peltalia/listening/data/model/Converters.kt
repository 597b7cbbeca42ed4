/*
 * Converts model values to and from column types that Room can store. Enums become lowercase or
 * fixed strings, RefreshRule becomes its ordinal, string lists become comma-joined text, and dates
 * become epoch milliseconds. Each read-side converter matches known strings or numbers and falls
 * back to a default constant for anything else, such as UNKNOWN, DEFAULT, text, more or
 * REFRESH_INTERVAL_LONG, so unrecognized stored values never throw. A value survives a round trip
 * only when the write and read sides use the same spelling.
 */
package org.peltalia.listening.data.model

import androidx.room.TypeConverter
import java.util.Date
import org.peltalia.home.data.model.ModuleDisplayType
import org.peltalia.home.data.model.ModuleItemType
import org.peltalia.nav.data.model.NavContentType
import org.peltalia.reading.data.model.RenderType

class Converters {
    companion object {
        @TypeConverter
        fun fromAggType(aggType: AggType): String {
            // These strings must match the ones toAggType checks, or the value reads back as
            // UNKNOWN.
            return when (aggType) {
                AggType.AGGREGATION -> "aggregation"
                AggType.RUNDOWN -> "rundown"
                AggType.UNKNOWN -> "unknown"
            }
        }

        @TypeConverter
        fun toAggType(type: String): AggType {
            return when (type) {
                "aggregation" -> AggType.AGGREGATION
                "rundown" -> AggType.RUNDOWN
                else -> AggType.UNKNOWN
            }
        }

        @JvmStatic
        @TypeConverter
        fun toListOfString(s: String?): List<String>? {
            // Splitting an empty string would give a single empty element, so it is read as an
            // empty list instead, and null stays null. Example: "a,b" gives [a, b].
            return if (s?.isEmpty() == true) emptyList() else s?.split(",")
        }

        @JvmStatic
        @TypeConverter
        fun toString(list: List<String>?): String? {
            // This is the inverse of toListOfString: [a, b] becomes "a,b", and an empty list
            // becomes an empty string, which reads back as an empty list.
            return list?.joinToString(",")
        }

        @JvmStatic
        @TypeConverter
        fun toCardType(inString: String?): CardType {
            // Null input and any unrecognized name both yield UNKNOWN.
            return when(inString) {
                "audio" -> CardType.AUDIO
                "reengagement" -> CardType.REENGAGE
                "stationId" -> CardType.STATION_ID
                "sponsorship" -> CardType.SPONSORSHIP
                "archiveintro" -> CardType.ARCHIVE_INTRO
                "featureCardInformational" -> CardType.FEATURE_INFO
                "featureCardPromotion" -> CardType.FEATURE_PROMO
                "featureCardNotification" -> CardType.FEATURE_NOTIF
                "featureCardExternalLink" -> CardType.FEATURE_EXTERNAL_LINK
                "featureCardAsyncRequest" -> CardType.DONATE_ASYNC
                "stream" -> CardType.STREAM
                "sponsorContent" -> CardType.SponsorContent
                "exchange" -> CardType.Exchange
                "newsArticle" -> CardType.NewsArticle
                "dailyAtc" -> CardType.DailyAtc
                "localAtc" -> CardType.LocalAtc
                "topStories" -> CardType.TopStories
                "weatherAcute" -> CardType.WeatherAcute
                "weatherDaily" -> CardType.WeatherDaily
                else -> {
                    CardType.UNKNOWN
                }
            }
        }
        @JvmStatic
        @TypeConverter
        fun toString(cardType: CardType): String? {
            // The written text comes from the constant's own stringValue, not from a table here,
            // so it must equal a key in toCardType for the card to read back correctly.
            return cardType.stringValue
        }

        @TypeConverter
        fun fromDisplayType(displayType: DisplayType): String {
            // The constant name is lowercased, so NEWSCAST becomes "newscast", which toDisplayType
            // maps back. DEFAULT becomes "default" and returns through the else branch.
            return displayType.toString().lowercase()
        }
        @TypeConverter
        fun toDisplayType(displayType: String): DisplayType {
            // Both "newcast" and "newscast" read as NEWSCAST, and any other string, including
            // "default", gives DEFAULT.
            return when (displayType) {
                "show" -> DisplayType.SHOW
                "newcast", "newscast" -> DisplayType.NEWSCAST
                "playable" -> DisplayType.PLAYABLE
                "shows" -> DisplayType.SHOWS
                "episode" -> DisplayType.EPISODE
                "story" -> DisplayType.STORY
                "carousel" -> DisplayType.CAROUSEL
                else -> {
                    DisplayType.DEFAULT
                }
            }
        }

        @TypeConverter
        fun fromRenderType(renderType: RenderType): String {
            return when (renderType) {
                RenderType.TOP -> "top"
                RenderType.PRIMARY -> "primary"
                RenderType.SECONDARY -> "secondary"
                RenderType.MORE -> "more"
                RenderType.STANDARD -> "standard"
                RenderType.UNKNOWN -> "unknown"
            }
        }

        @TypeConverter
        fun toRenderType(inString: String): RenderType {
            return when (inString) {
                "top" -> RenderType.TOP
                "primary" -> RenderType.PRIMARY
                "secondary" -> RenderType.SECONDARY
                "more" -> RenderType.MORE
                "standard" -> RenderType.STANDARD
                else -> RenderType.UNKNOWN
            }
        }
        @TypeConverter
        fun fromRefreshRule(refreshRule: RefreshRule): Int {
            // The stored number is the declaration position, so reordering or inserting
            // RefreshRule constants changes what already stored numbers mean.
            return refreshRule.ordinal
        }
        @TypeConverter
        fun toRefreshRule(i: Int): RefreshRule {
            // Reading uses fixed numbers, so an unlisted number such as 7 falls back to
            // REFRESH_INTERVAL_LONG instead of throwing.
            return when(i) {
                0 -> RefreshRule.REFRESH_ALWAYS
                1 -> RefreshRule.REFRESH_INTERVAL_MEDIUM
                3-> RefreshRule.REFRESH_NEVER
                2 -> RefreshRule.REFRESH_INTERVAL_LONG
                else -> RefreshRule.REFRESH_INTERVAL_LONG
            }
        }
        @TypeConverter
        fun fromModuleItemType(moduleItemType: ModuleItemType): String {
            // The lowercased toString() is stored, and toModuleItemType treats every string except
            // "audio" as text.
            return moduleItemType.toString().lowercase()
        }

        @TypeConverter
        fun toModuleItemType(type: String): ModuleItemType {
            return when (type) {
                "audio" -> ModuleItemType.audio
                else -> ModuleItemType.text
            }
        }

        @TypeConverter
        fun fromModuleDisplayType(moduleDisplayType : ModuleDisplayType) : String {
            // On reading, anything other than "primary" or "secondary" becomes more.
            return moduleDisplayType.toString().lowercase()
        }

        @TypeConverter
        fun toModuleDisplayType(type: String): ModuleDisplayType {
            return when (type) {
                "primary" -> ModuleDisplayType.primary
                "secondary" -> ModuleDisplayType.secondary
                else -> ModuleDisplayType.more
            }
        }

        @TypeConverter
        fun toNavContentType(type: String): NavContentType {
            // The stored "module-list" uses a hyphen while the constant uses an underscore, and
            // any other string gives unknown.
            return when(type) {
                "webview" -> NavContentType.webview
                "module-list" -> NavContentType.module_list
                else -> NavContentType.unknown
            }
        }

        @JvmStatic
        @TypeConverter
        fun fromTimestamp(l: Long?): Date? {
            // The number is read as milliseconds since the epoch, and null passes through as null.
            // dateToTimestamp is the inverse.
            return l?.let { Date(it) }
        }
        @JvmStatic
        @TypeConverter
        fun dateToTimestamp(date: Date?): Long? {
            return date?.time
        }
    }

}
