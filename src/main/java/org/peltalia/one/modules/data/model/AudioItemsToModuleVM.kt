package org.peltalia.one.modules.data.model

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import org.peltalia.listening.data.model.Rec
import org.peltalia.modules.data.repo.ModuleRating
import org.peltalia.one.base.data.model.RecDetailClickHandler
import org.peltalia.one.base.data.model.ShowClickHandler
import org.peltalia.one.base.data.model.defaultButtonState
import org.peltalia.one.modules.module.EpisodeVM

/**
 * Builds an episode row from this Rec, with the program name beside it; the row click opens the
 * detail sheet and the tag opens the program when the Rec links one.
 */
fun Rec.toEpisodeVM(
        showLogo: Boolean,
        podcastName: String?,
        shortDf: SimpleDateFormat,
        fullDf: SimpleDateFormat,
        handlePlaybackClick: (
                rec: Rec,
                completion: ((ModuleRating?) -> Unit)?
        ) -> Boolean
): EpisodeVM {
    Date()
    // Each call reads the current time, so the duration description is computed relative to the
    // moment the row is built.
    val today = Calendar.getInstance()

    // The tag click handler is only set when upLinkUrl is non-null and non-empty; otherwise the
    // tag gets no handler.
    val itemClickHandler =
            if (upLinkUrl?.isNotEmpty() == true) ShowClickHandler else null

    val description =
            describeDuration(
                this,
                shortDf,
                fullDf,
                today
            )

    // The row click always goes to RecDetailClickHandler.
    return EpisodeVM(
            rec = this,
            duration = description,
            state = defaultButtonState(),
            playClickHandler = handlePlaybackClick,
            detailClickHandler = RecDetailClickHandler,
            showClickHandler = itemClickHandler,
            applyFirstItemPadding = false,
            podcastName = podcastName,
            hideLogo = !showLogo,
            listeningRelation = this.listeningRelation
    )
}
