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
 * Builds an episode row from this Rec. The row is tagged SEARCH-free: its origin comes only from
 * the Rec, and nagging and score touts are always off.
 */
fun Rec.toEpisodeVM(
        hasScore: Boolean,
        scoreText: String?,
        shortDf: SimpleDateFormat,
        fullDf: SimpleDateFormat,
        handlePlaybackClick: (
                rec: Rec,
                completion: (ModuleRating?) -> Unit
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

    // onProgressClicked is always null here, and the row click always goes to
    // RecDetailClickHandler.
    return EpisodeVM(
            rec = this,
            description = description,
            playButtonState = defaultButtonState(),
            onActionClicked = handlePlaybackClick,
            onRowClicked = RecDetailClickHandler,
            onTagClicked = itemClickHandler,
            onProgressClicked = null,
            enableNagging = false,
            scoreText = scoreText,
            hasScore = hasScore,
            showScoreTouts = false,
            listeningRelation = this.listeningRelation
    )
}
