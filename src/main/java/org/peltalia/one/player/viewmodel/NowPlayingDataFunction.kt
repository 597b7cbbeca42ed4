/*
 * Turns one listening record into the expanded player's NowPlayingState by choosing an imagery
 * state and a metadata state from the card type. The first when picks wide, square or sponsorship
 * imagery from the record's image URLs. The second builds title, tertiary text and button states,
 * reading date formatters, the shared pendingAction and the Application from the PlayerViewModel
 * passed in. Click handlers are action objects created here but run only when the user taps.
 * streamInfo feeds only the change-station button and programLabel only the on-air secondary text;
 * metadata branches that yield null end as MetadataState.Empty.
 */
package org.peltalia.one.player.viewmodel

import android.app.Application
import android.net.Uri
import android.text.format.DateUtils
import androidx.compose.ui.text.buildAnnotatedString
import java.util.Calendar
import java.util.Locale
import org.peltalia.listening.data.model.CardType
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.base.util.isListeningDeepLink
import org.peltalia.one.listening.viewmodel.isDonateCard
import org.peltalia.one.player.data.DEFAULT_LOGO
import org.peltalia.one.player.data.DonateWebAction
import org.peltalia.one.player.data.FeatureLinkOrPendingAction
import org.peltalia.one.player.data.PendingChangeStationAction
import org.peltalia.one.player.data.PendingLaunchStationDetailAction
import org.peltalia.one.player.data.PendingOpenAggDetailAction
import org.peltalia.one.player.data.PendingReadStoryAction
import org.peltalia.one.player.data.PendingReadTranscriptAction
import org.peltalia.one.player.data.PlayerImageryButtonClick
import org.peltalia.one.player.data.PlayerImageryImageClick
import org.peltalia.one.player.data.PromoCardOrPendingAction
import org.peltalia.one.player.data.toUpperText
import org.peltalia.one.player.state.NowPlayingState
import org.peltalia.one.station.search.data.model.ChangeStationPath
import org.peltalia.player.ui.state.ImageState
import org.peltalia.player.ui.state.ImageryState
import org.peltalia.player.ui.state.MetadataState
import org.peltalia.player.ui.state.PrimaryButtonState
import org.peltalia.player.ui.state.PrimaryTextState
import org.peltalia.player.ui.state.SecondaryButtonState
import org.peltalia.player.ui.state.TertiaryTextState
import org.peltalia.util.data.sponsorshipCtaButton

/**
 * Keeps no state of its own: each call reads the view model's current formatters and pendingAction
 * again, so later calls pick up changes made on the view model in between.
 */
public class NowPlayingDataFunction(private val viewModel: PlayerViewModel) {
    /**
     * As an operator invoke, an instance is called like a function; the record's type alone
     * chooses the branch in both when expressions below.
     */
    public suspend operator fun invoke(currentRecord: Rec, streamInfo: ChangeStationPath?, programLabel: String?): NowPlayingState {
        val imageryState: ImageryState =
            when (currentRecord.type) {
                org.peltalia.listening.data.model.CardType.STORY, org.peltalia.listening.data.model.CardType.FOLLOW_STORY,
                CardType.AUDIO, CardType.REENGAGE, CardType.ARCHIVE_INTRO, CardType.UNKNOWN, CardType.SponsorContent,
                CardType.Exchange, CardType.NewsArticle, CardType.DailyAtc, CardType.LocalAtc, CardType.TopStories ->
                    if(currentRecord.storyImageUrl != null) {
                        // The overlay logo prefers logoUrl and falls back to stationSquareLogoUrl;
                        // it stays null when both are null, so Wide gets no logo in that case.
                        val logoImageState: ImageState? = currentRecord.logoUrl?.let { logoUrl->
                            ImageState(DEFAULT_LOGO, logoUrl)
                        } ?: run {
                            currentRecord.stationSquareLogoUrl?.let {
                                ImageState(DEFAULT_LOGO, it)
                            }
                        }
                        val storyImageState = ImageState(DEFAULT_LOGO, currentRecord.storyImageUrl)
                        // Credit line: "producer/provider" when both are set, else whichever one is present
                        var imageDescription: String? = currentRecord.storyImageProvider
                        // For producer "B" and provider "A" the credit reads "B/A"; a producer
                        // alone gives "B", and with both null the description stays null.
                        if(imageDescription != null) {
                            if(currentRecord.storyImageProducer != null) {
                                imageDescription = "${currentRecord.storyImageProducer}/${currentRecord.storyImageProvider}"
                            }
                        } else if(currentRecord.storyImageProducer != null) {
                            imageDescription = currentRecord.storyImageProducer
                        }
                        ImageryState.Wide(
                            storyImageState,
                            logoImageState,
                            imageDescription,
                            TertiaryTextState.StyledTertiaryText(currentRecord.toUpperText()),
                        )
                    } else {
                        ImageryState.Square(
                            ImageState(DEFAULT_LOGO,
                                currentRecord.logoUrl ?: currentRecord.stationSquareLogoUrl),
                            TertiaryTextState.StyledTertiaryText(currentRecord.toUpperText()),
                        )
                    }
                // Station-like cards show the station's square logo, ignoring logoUrl and any
                // story image.
                org.peltalia.listening.data.model.CardType.STATION, org.peltalia.listening.data.model.CardType.ON_AIR, CardType.STATION_ID, CardType.STREAM ->
                    ImageryState.Square(
                        ImageState(DEFAULT_LOGO, currentRecord.stationSquareLogoUrl),
                        TertiaryTextState.StyledTertiaryText(currentRecord.toUpperText()),
                    )
                // The CTA label is computed once and passed both into the ImageState and as the
                // button text, so image and button read the same value; image taps and button taps
                // go to separate click objects built from the same record.
                org.peltalia.listening.data.model.CardType.SPONSORSHIP -> {
                    val ctaButton = currentRecord.sponsorshipCtaButton()
                    ImageryState.Sponsorship(
                        ImageState(
                            DEFAULT_LOGO,
                            currentRecord.sponsorshipImageUrl,
                            ctaButton,
                        ),
                        TertiaryTextState.StyledTertiaryText(currentRecord.toUpperText()),
                        PrimaryButtonState(
                            ctaButton,
                            null,
                            PlayerImageryButtonClick(currentRecord)
                        ),
                        PlayerImageryImageClick(currentRecord),
                    )
                }
                // These cards are always Square: donate cards, as judged by isDonateCard, show the
                // station logo, and every other type here shows featureCardImageUrl.
                org.peltalia.listening.data.model.CardType.NEWS_UPDATE,
                org.peltalia.listening.data.model.CardType.FOLLOW_NEWS_UPDATE,
                org.peltalia.listening.data.model.CardType.WEATHER,
                org.peltalia.listening.data.model.CardType.ALERT,
                org.peltalia.listening.data.model.CardType.MEMBER_CENTER,
                org.peltalia.listening.data.model.CardType.THANKS,
                org.peltalia.listening.data.model.CardType.INFO,
                CardType.FEATURE_INFO, CardType.FEATURE_PROMO, CardType.FEATURE_NOTIF, CardType.FEATURE_EXTERNAL_LINK, CardType.DONATE_ASYNC,
                CardType.WeatherAcute, CardType.WeatherDaily, CardType.DONATION, CardType.DONATE, CardType.ONBOARDING, CardType.EXTERNAL_FEATURE ->
                    if(currentRecord.isDonateCard()) {
                        ImageryState.Square(
                            ImageState(DEFAULT_LOGO, currentRecord.stationSquareLogoUrl),
                            TertiaryTextState.StyledTertiaryText(currentRecord.toUpperText()),
                        )
                    } else {
                        ImageryState.Square(
                            ImageState(DEFAULT_LOGO, currentRecord.featureCardImageUrl),
                            TertiaryTextState.StyledTertiaryText(currentRecord.toUpperText()),
                        )
                    }
            }
        // These view model values are read once per call; pendingAction and mApplication are
        // captured by the click actions built below, and the four formatters shape the date text
        // of story-like cards.
        val mApplication: Application = viewModel.getApplication()
        val todayDf = viewModel.todayDf
        val fullMonthDf = viewModel.fullMonthDf
        val abbreviatedMonthDf = viewModel.abbreviatedMonthDf
        val newscastDf = viewModel.newscastDf
        val pendingAction = viewModel.pendingAction
        val metadataState: MetadataState =
            when (currentRecord.type) {
                org.peltalia.listening.data.model.CardType.STORY, org.peltalia.listening.data.model.CardType.FOLLOW_STORY,
                CardType.AUDIO, CardType.REENGAGE, CardType.ARCHIVE_INTRO, CardType.UNKNOWN, CardType.SponsorContent,
                CardType.Exchange, CardType.NewsArticle, CardType.DailyAtc, CardType.LocalAtc, CardType.TopStories -> {
                    // Maps an annotation value to its click handler; a key is added only when the
                    // matching span is annotated, so the map's emptiness decides whether the text
                    // is clickable.
                    val clickTxtMap = HashMap<String, () -> Unit>(2)
                    val eventSpannedTertiaryText = buildAnnotatedString {
                            val date = currentRecord.date
                            // Newscasts read "Today" whatever their date, items dated today get
                            // "Today, " plus todayDf output, and older items use a month formatter
                            // picked by month; a null date leaves no date text.
                            val dateText: String? = when {
                                date == null -> null
                                currentRecord.isNewscast() -> "Today"
                                DateUtils.isToday(date.time)  -> {
                                    "Today, ${todayDf.format(date)}"
                                }
                                else -> when (date.month) {
                                    // Date.month is zero-based and matches the Calendar constants,
                                    // so January, February and August through December use
                                    // abbreviatedMonthDf while March through July use fullMonthDf;
                                    // a September date therefore gets the abbreviated form.
                                    Calendar.JANUARY, Calendar.FEBRUARY -> abbreviatedMonthDf
                                    Calendar.AUGUST, Calendar.SEPTEMBER, Calendar.OCTOBER, Calendar.NOVEMBER, Calendar.DECEMBER -> abbreviatedMonthDf
                                    else -> fullMonthDf
                                }.format(date)
                            }

                            if(dateText != null) {
                                append(dateText)
                            }
                            // For newscasts the program is not shown; instead the same date is
                            // appended again through newscastDf, after "Today" and a bullet
                            // separator.
                            if(currentRecord.isNewscast()) {
                                val newscastDate = currentRecord.date?.let { newscastDf.format(it) }
                                if(newscastDate != null) {
                                    append(" \u2022 ")
                                        append(newscastDate)
                                }
                            } else {
                                val program = currentRecord.program
                                if(program != null) {
                                    append(" \u2022 ")
                                    // The program becomes tappable only when upLinkUrl is set; the
                                    // annotation value "program" is also the key registered in
                                    // clickTxtMap, so the two strings must stay the same.
                                    if(currentRecord.upLinkUrl != null) {
                                        pushStringAnnotation(tag = "metaDataClick", annotation = "program")
                                        append(program)
                                        pop()
                                        clickTxtMap["program"] = PendingOpenAggDetailAction(pendingAction, mApplication, currentRecord)
                                    } else {
                                        append(program)
                                    }
                                }
                            }
                            // The provider is appended for newscasts and other items alike, and is
                            // tappable only when providerLink is set, using the "provider" key.
                            val provider = currentRecord.provider
                            if(provider != null) {
                                append(" \u2022 ")
                                if(currentRecord.providerLink != null) {
                                    pushStringAnnotation(tag = "metaDataClick", annotation = "provider")
                                    append(provider)
                                    pop()
                                    clickTxtMap["provider"] = PendingLaunchStationDetailAction(pendingAction, currentRecord, mApplication)
                                } else {
                                    append(provider)
                                }
                            }
                    }

                    // With no click registered, only the plain string is kept and the annotated
                    // form is dropped.
                    val tertiaryTextState: TertiaryTextState = if(clickTxtMap.isEmpty()) {
                        TertiaryTextState.NonClickableTertiaryText(eventSpannedTertiaryText.text)
                    } else {
                        TertiaryTextState.ClickableTertiaryText(eventSpannedTertiaryText, clickTxtMap)
                    }
                    // Read story wins over read transcript: a transcript button appears only when
                    // readStoryUrl is null, and with neither URL there is no secondary button.
                    // Custom labels are lowercased and then first-letter capitalized, so "READ
                    // FULL STORY" becomes "Read full story".
                    currentRecord.readStoryUrl?.let {
                        MetadataState.PrimaryTxtTertiaryTxtSecondaryBtn(PrimaryTextState(currentRecord.title),
                            tertiaryTextState,
                            SecondaryButtonState(currentRecord.readStoryButtonText?.lowercase(Locale.ROOT)?.capitalize() ?: "Read story",
                                onClick = PendingReadStoryAction(pendingAction, currentRecord, mApplication)
                            )
                        ) }
                        ?:
                        currentRecord.readTranscriptUrl?.let {
                            MetadataState.PrimaryTxtTertiaryTxtSecondaryBtn(
                                PrimaryTextState(currentRecord.title),
                                tertiaryTextState,
                                SecondaryButtonState(currentRecord.readTranscriptButtonText?.lowercase(Locale.ROOT)?.capitalize() ?: "Read transcript",
                                    onClick = PendingReadTranscriptAction(pendingAction, currentRecord, mApplication)
                                )
                            )
                        } ?:  MetadataState.PrimaryTxtTertiaryTxt(PrimaryTextState(text = currentRecord.title), tertiaryTextState)
                }

                // Station cards get a change-station button whose action receives streamInfo,
                // which may be null; buttonText replaces the default label after the same
                // lowercase-and-capitalize step.
                org.peltalia.listening.data.model.CardType.STATION, CardType.STATION_ID ->
                    MetadataState.PrimaryTxtSecondaryBtn(PrimaryTextState(currentRecord.title),
                        SecondaryButtonState(currentRecord.buttonText?.lowercase(Locale.ROOT)?.capitalize() ?: "Change station",
                            onClick = PendingChangeStationAction(pendingAction, mApplication, streamInfo))
                    )

                // On-air cards use label as the badge, defaulting to "ON AIR", and the caller's
                // programLabel as secondary text.
                org.peltalia.listening.data.model.CardType.ON_AIR, CardType.STREAM ->
                    MetadataState.BadgePrimaryTxtSecondaryTxt(currentRecord.label ?: "ON AIR",
                        PrimaryTextState(currentRecord.title),
                        programLabel
                    )
                // The title is shown as tertiary text; the second line uses buttonText when
                // present, otherwise a hint chosen by whether sponsorshipRelatedUrl parses as a
                // listening deep link.
                org.peltalia.listening.data.model.CardType.SPONSORSHIP -> {
                    val tertiaryText = TertiaryTextState.NonClickableTertiaryText(currentRecord.title)
                    val secondaryText = TertiaryTextState.NonClickableTertiaryText(
                        when (currentRecord.type) { org.peltalia.listening.data.model.CardType.SPONSORSHIP ->
                            currentRecord.buttonText ?: try {
                                // Any exception while parsing or checking the URL falls back to
                                // the learn-more hint instead of ending state building.
                                Uri.parse(currentRecord.sponsorshipRelatedUrl).isListeningDeepLink().let {
                                    if (it) {
                                        "Tap the image to listen now"
                                    } else {
                                        "Tap the image to learn more"
                                    }
                                }
                            } catch (ex: Exception) {
                                "Tap the image to learn more"
                            }

                        else -> null
                    } ?: "", 2)

                    MetadataState.TertiaryTxtTertiaryTxt(tertiaryText, secondaryText)
                }

                // Donate cards need both buttonText and description to get a donate button.
                // Otherwise any card here with both buttonText and actionUrl gets a promo button,
                // and anything else yields null, which the trailing elvis turns into
                // MetadataState.Empty; the !! uses below come after these checks.
                org.peltalia.listening.data.model.CardType.NEWS_UPDATE, org.peltalia.listening.data.model.CardType.FOLLOW_NEWS_UPDATE, org.peltalia.listening.data.model.CardType.THANKS,
                CardType.FEATURE_PROMO, CardType.FEATURE_NOTIF, CardType.FEATURE_EXTERNAL_LINK, CardType.DONATE_ASYNC,
                CardType.DONATION, CardType.DONATE, CardType.ONBOARDING, CardType.EXTERNAL_FEATURE ->
                    if (currentRecord.isDonateCard() && currentRecord.buttonText != null && currentRecord.description != null) {
                        MetadataState.PrimaryTxtSecondaryTxtPrimaryBtn(
                            PrimaryTextState(text = currentRecord.title),
                            currentRecord.description!!,
                            PrimaryButtonState(
                                text = currentRecord.buttonText!!.lowercase(Locale.ROOT).capitalize(),
                                iconUrl = currentRecord.glyphUrl,
                                onClick = DonateWebAction(currentRecord, mApplication)
                            )
                        )
                    } else if(currentRecord.buttonText != null && currentRecord.actionUrl != null) {
                        MetadataState.PrimaryTxtPrimaryBtn(
                            PrimaryTextState(currentRecord.title),
                            PrimaryButtonState(
                                text = currentRecord.buttonText!!.lowercase(Locale.ROOT).capitalize(),
                                iconUrl = currentRecord.glyphUrl,
                                onClick = PromoCardOrPendingAction(currentRecord, mApplication, pendingAction)
                            )
                        )
                    } else null

                // Member center, weather and info cards below carry only the title, with no
                // button.
                org.peltalia.listening.data.model.CardType.MEMBER_CENTER -> {
                    MetadataState.PrimaryTxt(
                        PrimaryTextState(currentRecord.title)
                    )
                }

                org.peltalia.listening.data.model.CardType.WEATHER, CardType.WeatherAcute, CardType.WeatherDaily -> {
                    MetadataState.PrimaryTxt(
                        PrimaryTextState(currentRecord.title)
                    )
                }

                org.peltalia.listening.data.model.CardType.INFO, CardType.FEATURE_INFO -> {
                    MetadataState.PrimaryTxt(
                        PrimaryTextState(currentRecord.title)
                    )
                }

                org.peltalia.listening.data.model.CardType.ALERT -> {
                    // Alerts put program in the primary slot and the title as secondary text;
                    // without both program and buttonText the alert ends as MetadataState.Empty.
                    if(currentRecord.program != null && currentRecord.buttonText != null) {
                        MetadataState.PrimaryTxtSecondaryTxtPrimaryBtn(
                            PrimaryTextState(currentRecord.program!!),
                            currentRecord.title,
                            PrimaryButtonState(
                                text = currentRecord.buttonText!!.lowercase(Locale.ROOT).capitalize(),
                                iconUrl = null,
                                onClick = FeatureLinkOrPendingAction(currentRecord, mApplication, pendingAction)
                            )
                        )
                    } else null
                }
            } ?: MetadataState.Empty
        // Imagery and metadata are chosen independently, so a card can show full imagery alongside
        // Empty metadata.
        return NowPlayingState(
            imageryState,
            metadataState
        )
    }
}
