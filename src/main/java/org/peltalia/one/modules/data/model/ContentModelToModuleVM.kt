/*
 * Turns feed content modules into view models for their on-screen sections, and builds the short
 * duration-and-date caption shown under audio items. toModuleVM is the entry point: it switches on
 * the module's type string and, for most types, its display type. It maps each item into a
 * per-item view model and wraps the list in a section view model with rating data, a more link and
 * click handlers. describeDuration is called from the audio-list branch with the formatters and
 * the calendar that toModuleVM creates once per call, and safeBackground from the primary
 * live-coverage and newscast branches. Unhandled combinations and several empty-item cases yield
 * null instead of a view model.
 */
package org.peltalia.one.modules.data.model

import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import org.peltalia.home.data.model.ContentModule
import org.peltalia.home.data.model.ModuleDisplayType
import org.peltalia.hometab.ui.SpannableCache
import org.peltalia.listening.data.model.Rec
import org.peltalia.modules.data.repo.ModuleRating
import org.peltalia.one.base.data.model.ChangeStationHandler
import org.peltalia.one.base.data.model.DeeplinkClickHandler
import org.peltalia.one.base.data.model.DonationClickHandler
import org.peltalia.one.base.data.model.MoreAudioClickHandler
import org.peltalia.one.base.data.model.MoreHeadlinesClickHandler
import org.peltalia.one.base.data.model.MorePlaylistClickHandler
import org.peltalia.one.base.data.model.MoreStationClickHandler
import org.peltalia.one.base.data.model.PlayableClickHandler
import org.peltalia.one.base.data.model.ReadStoryClickHandler
import org.peltalia.one.base.data.model.RecDetailClickHandler
import org.peltalia.one.base.data.model.ShowClickHandler
import org.peltalia.one.base.data.model.StationDetailClickHandler
import org.peltalia.one.base.data.model.TopicBrowseClickHnadler
import org.peltalia.one.base.data.model.pendRatingLambda
import org.peltalia.one.base.view.PlayButtonState
import org.peltalia.one.listening.livestream.data.repo.streamProgramLiveData
import org.peltalia.one.listening.view.widgets.NPRButtonState
import org.peltalia.one.listening.viewmodel.PodcastVM
import org.peltalia.one.modules.module.EmptyItemVM
import org.peltalia.one.modules.module.EmptyModuleVM
import org.peltalia.one.modules.module.EpisodeVM
import org.peltalia.one.modules.module.FlowVM
import org.peltalia.one.modules.module.HeadlineSecondaryVM
import org.peltalia.one.modules.module.LiveCoveragePrimaryVM
import org.peltalia.one.modules.module.LiveCoverageSecondaryVM
import org.peltalia.one.modules.module.LiveCoverageVM
import org.peltalia.one.modules.module.LiveRadioPrimaryVM
import org.peltalia.one.modules.module.LiveRadioSecondaryVM
import org.peltalia.one.modules.module.LiveRadioVM
import org.peltalia.one.modules.module.ModuleVM
import org.peltalia.one.modules.module.PlayableSecondaryVM
import org.peltalia.one.modules.module.PlayableVM
import org.peltalia.one.modules.module.PlaylistModuleVM
import org.peltalia.one.modules.module.PodcastSecondaryVM
import org.peltalia.one.modules.module.ShowTileVM
import org.peltalia.one.modules.module.ShowTilesVM
import org.peltalia.one.modules.module.SponsorshipVM
import org.peltalia.one.modules.module.StoryVM
import org.peltalia.reading.data.model.TextRec
import org.peltalia.util.ModuleViewAction
import org.peltalia.util.data.toFormattedTime

/**
 * Builds "<minutes> min" or "<minutes> min left", then an optional " • <date>" part. calenar is
 * the reference "today" and must already hold the current time, while cal holds the item's date.
 * monthFormatter is used for earlier days of the same year and dayFormatter for other years.
 */
fun describeDuration(rec: Rec, monthFormatter: SimpleDateFormat, dayFormatter: SimpleDateFormat, calenar: Calendar): CharSequence {

    val sb = SpannableStringBuilder()
    // With no elapsed time the whole duration is shown, otherwise the remainder. toMinutes
    // truncates, so 1830 seconds gives "30 min", and with 600 elapsed it gives 1230 seconds, "20
    // min left". A null duration leaves the text empty, so the caption may start with the
    // separator.
    val durationText = if (rec.rating.elapsed == 0) {
        rec.duration?.let {
            "${TimeUnit.SECONDS.toMinutes(it.toLong())} min"
        } ?: ""
    } else {
        rec.duration?.let {
            "${TimeUnit.SECONDS.toMinutes(it.toLong() - rec.rating.elapsed)} min left"
        } ?: ""
    }

    sb.append(durationText)

    // Falls back to the current time when the item has no date, but dateText returns null in that
    // case, so that fallback is never compared.
    val cal = Calendar.getInstance().apply { rec.date?.let { time = it } }

    // Prefixes the separator; used by every date label except "New Today".
    fun aSpaceBuilder(text: CharSequence): CharSequence = " • $text"

    // Returns only the date part, since the duration is already in sb. The day comparison uses
    // DAY_OF_YEAR, which only makes sense when both dates share a year, so the year check comes
    // first.
    fun dateText(): CharSequence? {
        rec.date?.let {
            if (calenar.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
                // Today's day minus the item's day: 0 is today and 1 is yesterday. Anything else,
                // including a negative value for a date later in the year, falls through to the
                // month formatter.
                val dayDiff = calenar.get(Calendar.DAY_OF_YEAR) - cal.get(Calendar.DAY_OF_YEAR)
                return when (dayDiff) {
                    0 -> {
                        // Newscasts get no label for today, so nothing is appended at all. For
                        // other items the separator is appended here before the label is returned,
                        // because passing the label through aSpaceBuilder would build a String and
                        // drop the span.
                        if (!rec.isNewscast()) {
                            // Separator goes in directly so the span on the label is kept
                            sb.append(" • ")
                            SpannableString("New Today").apply {
                                setSpan(SpannableCache.todaySpan, 0, "New Today".length, 0)
                            }
                        } else {
                            null
                        }
                    }
                    1 -> aSpaceBuilder("Yesterday")
                    else -> aSpaceBuilder(monthFormatter.format(rec.date))
                }
            } else {
                // Today is Jan 1 and the item is from the last day of the previous year
                val p = cal.getActualMaximum(Calendar.DAY_OF_YEAR)
                // np is today's day of the year. For example, on Jan 1 np is 1, and an item dated
                // Dec 31 of a 365-day year has day 365, equal to p, so it reads as yesterday.
                val np = calenar.get(Calendar.DAY_OF_YEAR)
                if (np == 1 && cal.get(Calendar.DAY_OF_YEAR) == p) {
                    return aSpaceBuilder("Yesterday")
                }
                // Any other date from a different year uses the day formatter.
                return aSpaceBuilder(dayFormatter.format(rec.date))
            }
        } ?: return null
    }

    dateText()?.let {
        sb.append(it)
    }

    return sb
}

/**
 * Parses the module's background color text, accepting "#RRGGBB", "#AARRGGBB" and shorthand
 * "#RGB". Any other length, or no color, yields the fixed fallback color.
 */
fun ContentModule.safeBackground(): Int {
    return when (backgroundColor?.length) {
        7, 9 -> backgroundColor?.let { Color.parseColor(it) }
        // Expands shorthand #RGB to #RRGGBB
        4 -> backgroundColor?.let {
            // Index 0 is the '#', so indices 1 to 3 are the digits: "#0af" becomes "#00aaff".
            val r = it[1]
            val g = it[2]
            val b = it[3]
            Color.parseColor("#$r$r$g$g$b$b")
        }
        else -> null
    } ?: Color.parseColor("#004099")
}

/**
 * Maps one module to its view model, or returns null when the type or display type is not handled
 * or a required item or link is missing. Each handled type's items are cast to Rec, or to TextRec
 * for headlines, so the feed must supply items of that class. isTitled caps how many items are
 * shown, and expandable raises that cap for show tiles only. playClick receives the tapped item
 * and a rating callback and backs the play handlers of the playlist, coverage, audio, radio and
 * newscast branches.
 */
fun ContentModule.toModuleVM(
        emptyButtonState: PlayButtonState,
        shortDf: SimpleDateFormat,
        fullDf: SimpleDateFormat,
        playClick: (Rec, (ModuleRating?) -> Unit) -> Boolean,
        stateScope: CoroutineScope,
        expandable: Boolean,
        isTitled: Boolean,
        buttonState: NPRButtonState
): ModuleVM? {
    // moduleTapAction goes to the rating callbacks for item taps and play buttons; moreTapAction
    // goes to the section-level rating callbacks.
    val moduleTapAction = ModuleViewAction.tap
    val moreTapAction = ModuleViewAction.view_more

    // Created once per call so that every caption and headline time in this module is measured
    // against the same moment.
    val calenar = Calendar.getInstance()
    val now = Date()

    return when (type) {
        "playableList" -> {
            // There is no empty check, so an empty item list still yields a section with no rows.
            // Only index 0 gets the first-item padding.
            val audItems = this.items.mapIndexed { index, rec ->
                PlayableVM(rec as Rec,
                        clickHandler = PlayableClickHandler,
                        pendRating = pendRatingLambda(moduleTapAction),
                        applyFirstItemPadding = index == 0)
            }

            // moreClick stays null without a more link, the same rule every branch below follows.
            PlayableSecondaryVM(
                    id,
                    pendRatingLambda(moreTapAction),
                    title,
                    primaryText,
                    audItems,
                    rating = rating,
                    ratingUrl = ratingUrl,
                    moreLink = moreLink,
                    moreClick = moreLink?.let { MoreAudioClickHandler })
        }
        "empty" -> {
            // Built from module-level fields only: the items are not read, and the image is the
            // first one, if any.
            EmptyModuleVM(
                    id,
                    title,
                    pendRatingLambda(moreTapAction),
                    EmptyItemVM(
                            images?.firstOrNull(),
                            primaryText,
                            salutation,
                            DeeplinkClickHandler,
                            moreLink,
                            moreText,
                            id,
                            null))
        }
        "userPlaylist" -> {

            // An empty playlist yields no section. The play-all handler below relies on this,
            // since it calls first() on the items.
            if (this.items.isEmpty()) return null

            // A titled module shows at most three episodes; an untitled one shows all.
            val relevantItems = if (isTitled) this.items.take(3) else this.items

            // Each row is marked first by equality with items[0], so any later item equal to the
            // first is also marked. A row's play handler passes pendRatingLambda() with no action.
            // The section's play button instead passes moduleTapAction and starts from the first
            // item of the full list.
            PlaylistModuleVM(
                    id,
                    title,
                    primaryText,
                    (relevantItems as List<Rec>).map { r ->
                        EpisodeVM(r,
                                null,
                                emptyButtonState,
                                { _, _ -> playClick(r, pendRatingLambda()) },
                                RecDetailClickHandler,
                                if (r.upLinkUrl.isNullOrEmpty()) null else ShowClickHandler,
                                pendRatingLambda(moduleTapAction),
                                r == this.items[0],
                                null,
                                false,
                                false,
                                true)
                    },
                    rating = rating,
                    ratingUrl = ratingUrl,
                    moreText = moreText,
                    moreLink = moreLink,
                    moreClick = if (moreLink == null) null else MorePlaylistClickHandler,
                    pendRating = pendRatingLambda(moreTapAction),
                    playBtnState = buttonState,
                    playClickHandler = { playClick(this.items.first() as Rec, pendRatingLambda(moduleTapAction)) },
                    listeningRelation = this.listeningRelation
            )
        }

        "liveCoverage" -> {
            when (displayType) {
                ModuleDisplayType.primary -> {

                    // Returns null when the list is empty or its first item is not a Rec; only
                    // that first item is shown.
                    val prim = items.firstOrNull() as? Rec
                            ?: return null

                    // The play button state is copied with both tints set to -1, and the
                    // background comes from safeBackground.
                    LiveCoveragePrimaryVM(
                            id,
                            title,
                            prim,
                            emptyButtonState.copy(primaryTint = -1, secondaryTint = -1),
                            safeBackground(),
                            rating,
                            ratingUrl,
                            { _, _ -> playClick(prim, pendRatingLambda(moduleTapAction)) },
                            pendRatingLambda(),
                            null)
                }
                ModuleDisplayType.secondary -> {

                    if (this.items.isEmpty()) return null

                    // One callback instance is shared by every row and by the section itself.
                    val onRateRec = pendRatingLambda()

                    LiveCoverageSecondaryVM(id, title,
                            (items as List<Rec>).mapIndexed { index, rec ->
                                LiveCoverageVM(rec,
                                        emptyButtonState,
                                        { _, _ -> playClick(rec, pendRatingLambda(moduleTapAction)) },
                                        onRateRec,
                                        applyFirstItemPadding = index == 0,
                                        listeningRelation = rec.listeningRelation)
                            }, rating, ratingUrl, onRateRec
                    )
                }
                else -> null
            }
        }
        "showTiles" -> {
            // A titled module gets six tiles when expandable, else three; an untitled one gets all
            // tiles. There is no empty check, so an empty list yields an empty section.
            val relevantItems = if (isTitled) this.items.take(if (expandable) 6 else 3) else this.items

            ShowTilesVM(
                    id,
                    title,
                    primaryText,
                    relevantItems.map {
                        ShowTileVM(it as Rec, pendRatingLambda(moduleTapAction))
                    },
                    rating = rating,
                    ratingUrl = ratingUrl,
                    moreLink = moreLink,
                    moreClick = if (moreLink == null) null else MoreAudioClickHandler,
                    pendRating = pendRatingLambda(moreTapAction)
            )
        }
        "audioList", "continueListening" -> {
            when (displayType) {
                ModuleDisplayType.primary,
                ModuleDisplayType.secondary,
                ModuleDisplayType.more -> {

                    // All three display types build the same secondary layout, and an empty list
                    // yields null.
                    if (this.items.isEmpty()) return null

                    PodcastSecondaryVM(id,
                            title,
                            subTitle = if (primaryText.isNullOrEmpty()) null else this.primaryText,
                            items = ((if (isTitled) {
                                // Uses the same three-item cap for titled modules as the playlist
                                // branch.
                                this.items.take(3)
                            } else {
                                this.items
                            }) as List<Rec>).map { item ->

                                        val date = if (item.isNewscast()) {
                                            // Newscasts show their formatted date in the date slot
                                            // and other items show their program; either value can
                                            // be null.
                                            item.date?.let {
                                                PodcastVM.formatDisplayDate(it)
                                            }
                                        } else {
                                            item.program
                                        }

                                        // The caption passes shortDf as the month formatter and
                                        // fullDf as the day formatter. The last argument passes
                                        // isTitled through, where the playlist branch passes true.
                                        EpisodeVM(
                                                item,

                                                describeDuration(item, shortDf, fullDf, calenar),
                                                emptyButtonState,
                                                { _, _ -> playClick(item, pendRatingLambda()) },
                                                RecDetailClickHandler,
                                                if (item.upLinkUrl.isNullOrEmpty()) null else ShowClickHandler,
                                                pendRatingLambda(moduleTapAction),
                                                item == this.items[0],
                                                date,
                                                false,
                                                isTitled,
                                                )
                                    },
                            rating = rating,
                            ratingUrl = ratingUrl,
                            moreLink = moreLink,
                            pendRating = pendRatingLambda(moreTapAction),
                            moreClick = if (moreLink == null) null else MoreAudioClickHandler)
                }
                else -> null
            }
        }
        "liveRadio" -> {

            // Each optional button gets its handler only when both its text and its link are
            // present.
            val moreButtonAction = if (donateButtonText == null || donateButtonLink == null) null else DonationClickHandler
            val changeStationButtonAction = if (changeStationButtonText == null || changeStationLink == null) null else ChangeStationHandler

            when (displayType) {
                ModuleDisplayType.primary -> {
                    // Each item with a programMetaLink gets a live program feed started in
                    // stateScope, polling at item.pollingInterval, or 60 when that is null; items
                    // without the link get null. Unlike the secondary layout, this section is
                    // still built for an empty list.
                    LiveRadioPrimaryVM(id,
                            title,
                            "Show More Streams",
                            "Hide Streams",
                            moreLink,
                            images?.firstOrNull(),

                            (items as List<Rec>).map { item ->
                                LiveRadioVM(item.programMetaLink?.let { stationUrl -> streamProgramLiveData(stateScope, stationUrl, item.pollingInterval ?: 60) },
                                        item,
                                        emptyButtonState,
                                        { _, _ -> playClick(item, pendRatingLambda()) },
                                        pendRatingLambda(moduleTapAction),
                                        item == this.items[0],
                                        item.listeningRelation)
                            },

                            rating,
                            ratingUrl,
                            StationDetailClickHandler,
                            MoreStationClickHandler,
                            moreText,
                            pendRatingLambda(moreTapAction),
                            donateButtonText,
                            changeStationButtonText,
                            primaryText,
                            secondaryText,
                            donateButtonLink,
                            changeStationLink,
                            donateClickHandler = moreButtonAction,
                            changeStationClick = changeStationButtonAction)
                }
                ModuleDisplayType.secondary -> {

                    // The secondary layout returns null for an empty list and carries no donation
                    // or change-station buttons.
                    if (this.items.isEmpty()) return null

                    LiveRadioSecondaryVM(id,
                            title,
                            primaryText,
                            "Show More Streams",
                            "Hide Streams",
                            images?.firstOrNull(),

                            (items as List<Rec>).map { item ->
                                LiveRadioVM(item.programMetaLink?.let { stationUrl -> streamProgramLiveData(stateScope, stationUrl, item.pollingInterval ?: 60) },
                                        item,
                                        emptyButtonState,
                                        { _, _ -> playClick(item, pendRatingLambda()) },
                                        pendRatingLambda(moduleTapAction),
                                        item == this.items[0],
                                        item.listeningRelation)
                            },

                            rating,
                            ratingUrl,
                            moreLink,
                            StationDetailClickHandler,
                            pendRatingLambda(moreTapAction))
                }
                else -> null
            }
        }
        "newscastFlow" -> {
            when (displayType) {
                ModuleDisplayType.primary, ModuleDisplayType.secondary -> {

                    // Only the first item is used, for both the view model and its play handler,
                    // so an empty list yields null.
                    if (items.isEmpty()) return null

                    // A missing salutation or primary text becomes an empty string, and missing
                    // images become an empty list.
                    FlowVM(id,
                            salutation.orEmpty(),
                            primaryText.orEmpty(),
                            secondaryText,
                            images ?: emptyList(),
                            backgroundColor = safeBackground(),
                            rec = items.first() as Rec,
                            rating = rating,
                            ratingUrl = ratingUrl,
                            state = emptyButtonState,
                            playClickHandler = { _, _ -> playClick(items.first() as Rec, pendRatingLambda(moduleTapAction)) },
                            pendRating = pendRatingLambda(),
                            listeningRelation = this.listeningRelation,

                            )
                }
                else -> null
            }
        }
        "topHeadlines" -> {

            when (displayType) {
                ModuleDisplayType.primary,
                ModuleDisplayType.secondary,
                ModuleDisplayType.more -> {
                    if (items.isEmpty()) return null

                    HeadlineSecondaryVM(
                            uid = id,
                            title = title,
                            items = (items as List<TextRec>).map { r ->

                                var timeText = r.date.toFormattedTime(now, shortDf, fullDf, calenar)

                                // Items from any provider other than the one named here get " •
                                // <provider>" appended to their time text.
                                if (r.provider != "NPR") {
                                    timeText += " • ${r.provider}"
                                }

                                // Padding and isPrimary both test equality with the first item,
                                // and isPrimary is true only in the "more" display type.
                                StoryVM(r,
                                        timeAndProvider = timeText,
                                        readClickHandler = ReadStoryClickHandler,
                                        pendRating = pendRatingLambda(moduleTapAction),
                                        applyFirstItemPadding = r == items[0],
                                        isPrimary = displayType == ModuleDisplayType.more && r == items[0]
                                )
                            },
                            rating = rating,
                            ratingUrl = ratingUrl,
                            moreLink = moreLink,
                            moreClick = if (moreLink == null) null else MoreHeadlinesClickHandler,
                            pendRating = pendRatingLambda(moreTapAction),
                            browseLink = browseLink,
                            browseText = browseText,
                            browseClick = if (browseLink == null) null else TopicBrowseClickHnadler
                    )
                }
                else -> null
            }

        }
        "sponsorship" -> {
            // A sponsorship without a more link returns null from the whole function. The label
            // falls back to title when the primary text is null.
            SponsorshipVM(
                    primaryText ?: title,
                    moreLink ?: return null,
                    pendRatingLambda(moduleTapAction))
        }

        else -> null
    }
}
