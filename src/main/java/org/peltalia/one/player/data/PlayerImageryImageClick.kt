/*
 * Reports a sponsorship click on the expanded player's image for the given Rec, with image click
 * method and button id 0.
 */
package org.peltalia.one.player.data

import com.peltalia.rad.appGraph
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.listening.viewmodel.sponsorshipClick
import org.peltalia.util.ClickMethod

/**
 * Differs from PlayerImageryButtonClick only in its click method and button id.
 */
class PlayerImageryImageClick(private val rec: Rec) : () -> Unit {
    override fun invoke() {
        sponsorshipClick(
            rec = rec,
            appContext = appGraph().appCtx(),
            viewContext = "expanded_player",
            recImpressionData = rec.rating.origin,
            clickMethod = ClickMethod.image,
            buttonId = 0
        )
    }
}
