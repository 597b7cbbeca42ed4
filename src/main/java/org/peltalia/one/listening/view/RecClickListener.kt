/*
 * Dispatches clicks for four owners through one listener: the constructor chosen fixes kind, and
 * onClick casts first and second back to match it. Kinds 0 and 2 open RecDetailBottomSheet under
 * the tag RECDIALOG. Kind 1 hands the clicked TextView to AggDetailFragment. Kind 3 plays a Rec
 * from the sheet, reports it to analytics and then closes the sheet.
 */
package org.peltalia.one.listening.view

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.peltalia.rad.appGraph

import org.peltalia.R
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.aggregation.view.AggDetailFragment
import org.peltalia.one.analytics.data.Interaction
import org.peltalia.one.analytics.data.InteractionCtx
import org.peltalia.one.home.view.HomeActivity
import org.peltalia.one.listening.viewmodel.EpisodeVM
import org.peltalia.one.listening.viewmodel.ShowVM
import org.peltalia.one.listening.viewmodel.singleEpisodeInstance
import org.peltalia.util.Tracking
import org.peltalia.util.trackStoryInteraction

import org.peltalia.one.player.play

// Shared click handler; [kind] selects which owner's action runs.
class RecClickListener private constructor(private val kind: Int, private val first: Any, private val second: Any) : View.OnClickListener {
    constructor(view: ContentShowView, vm: ShowVM) : this(0, view, vm)
    constructor(fragment: AggDetailFragment, clicked: TextView) : this(1, fragment, clicked)
    constructor(view: ContentEpisodeView, vm: EpisodeVM) : this(2, view, vm)
    constructor(rec: Rec, dialog: RecDetailBottomSheet) : this(3, rec, dialog)

    override fun onClick(v: View) {
        if (kind == 0) {
            (first as ContentShowView).run {
                // Kind 0 gives the sheet singleEpisodeInstance(true), where NestedClickListener
                // passes false. In both, a context that is not an AppCompatActivity makes the
                // click a no-op.
                if (context is AppCompatActivity) {
                    val activity = context as AppCompatActivity
                    RecDetailBottomSheet.newInstance((second as ShowVM).singleEpisodeInstance(true))
                        .show(activity.supportFragmentManager, "RECDIALOG")
                }
            }
        }
        if (kind == 1) {
            (first as AggDetailFragment).run {
                onDescriptionClicked(second as TextView)
            }
        }
        if (kind == 2) {
            (first as ContentEpisodeView).run {
                if (context is AppCompatActivity) {
                    val activity = context as AppCompatActivity
                    // Unlike kind 0, the EpisodeVM is handed to the sheet as it is, with no
                    // conversion.
                    RecDetailBottomSheet.newInstance(second as EpisodeVM)
                        .show(activity.supportFragmentManager, "RECDIALOG")
                }
            }
        }
        if (kind == 3) {
            val rec = first as Rec
            val sheet = second as RecDetailBottomSheet
            rec.play(v.context)
            // The sheet must be attached to a HomeActivity, because its activity is cast to one.
            // If there is no current destination, the id comparison fails and the code falls back
            // to analyticsContext.
            val currFrag = (sheet.activity as HomeActivity).navController.currentDestination
            // For example, when the playlist destination is showing, the context string is
            // "Playlist"; on any other destination it is whatever the sheet supplies.
            val contextVal = if (currFrag?.id == R.id.dest_playlist) {
                "Playlist"
            } else {
                sheet.analyticsContext
            }
            Tracking.instance(v.context).let {
                val bundle = Bundle()
                bundle.putString("story_id", it.truncateValue(rec.uid, true))
                bundle.putString("story_title", it.truncateValue(rec.title, true))
                bundle.putBoolean("is_podcast", rec.isPodcast)
                bundle.putString("context", it.truncateValue(contextVal, true))
                val context = v.context
                // Extra analytics pairs are added only when the clicked view's context implements
                // IAnalyticsInjector.
                if (context is Tracking.IAnalyticsInjector) {
                    it.injectAnalyticsPairs(context, bundle)
                }
                appGraph().analytics.event("play_selection", bundle)
            }
            // The same context string feeds both the play_selection event and the DetailView
            // interaction. The sheet is dismissed only after both have been recorded.
            trackStoryInteraction(Interaction.play, InteractionCtx.DetailView(contextVal), rec.uid)
            sheet.dismiss()
        }
    }
}
