/*
 * Reports a sponsorship click on the expanded player's button for the given Rec, with button click
 * method and button id 1.
 */
package org.peltalia.one.player.data

import com.peltalia.rad.appGraph
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.listening.viewmodel.sponsorshipClick
import org.peltalia.util.ClickMethod

/**
 * Implementing () -> Unit lets an instance be passed wherever a plain click lambda is expected.
 */
class PlayerImageryButtonClick(private val rec: Rec) : () -> Unit {
    override fun invoke() {
        sponsorshipClick(
            rec = rec,
            appContext = appGraph().appCtx(),
            viewContext = "expanded_player",
            recImpressionData = rec.rating.origin,
            clickMethod = ClickMethod.button,
            buttonId = 1
        )
    }
}
