/*
 * Routes clicks from four different owners through one listener class. Each public constructor
 * stores a fixed kind code together with its two arguments, and onClick casts them back according
 * to that code. Kind 0 opens the episode sheet for a show's second row. Kind 1 plays a recommended
 * episode, kind 2 plays a sheet's first nested episode and closes the sheet, and kind 3 records a
 * read and navigates to the story.
 */
package org.peltalia.one.listening.view

import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.navigation.Navigation

import org.peltalia.R
import org.peltalia.one.analytics.data.Interaction
import org.peltalia.one.analytics.data.InteractionCtx
import org.peltalia.one.listening.viewmodel.ContentVM
import org.peltalia.one.listening.viewmodel.EpisodeVM
import org.peltalia.one.listening.viewmodel.HeadlineNestedVM
import org.peltalia.one.listening.viewmodel.ShowVM
import org.peltalia.one.listening.viewmodel.singleEpisodeInstance
import org.peltalia.one.reading.view.ContentNestedPrimaryHeadlineView
import org.peltalia.util.trackStoryInteraction

import org.peltalia.one.player.getAndPlayRecommendation
import org.peltalia.one.player.play

// Shared click handler; [kind] selects which owner's action runs.
class NestedClickListener private constructor(private val kind: Int, private val first: Any, private val second: Any) : View.OnClickListener {
    /**
     * Argument order differs between constructors, but each one stores its arguments as first and
     * second in the order given, which is what the casts in onClick rely on.
     */
    constructor(view: ContentShowView, vm: ShowVM) : this(0, view, vm)
    constructor(vm: EpisodeVM, view: ContentEpisodeView) : this(1, vm, view)
    constructor(vm: ContentVM, dialog: RecDetailBottomSheet) : this(2, vm, dialog)
    constructor(vm: HeadlineNestedVM, view: ContentNestedPrimaryHeadlineView) : this(3, vm, view)

    override fun onClick(v: View) {
        if (kind == 0) {
            (first as ContentShowView).run {
                // Without an AppCompatActivity context there is no supportFragmentManager to show
                // the sheet with, so the click does nothing.
                if (context is AppCompatActivity) {
                    val activity = context as AppCompatActivity
                    RecDetailBottomSheet.newInstance((second as ShowVM).singleEpisodeInstance(false))
                        .show(activity.supportFragmentManager, "RECDIALOG")
                }
            }
        }
        if (kind == 1) {
            (first as EpisodeVM).run {
                (second as ContentEpisodeView).context.getAndPlayRecommendation(uid, title, origin)
            }
        }
        if (kind == 2) {
            (second as RecDetailBottomSheet).run {
                (first as ShowVM).nestedEpisode1?.run {
                    play(v.context)
                }
                dismiss()
            }
        }
        if (kind == 3) {
            (first as HeadlineNestedVM).run {
                // The read is tracked before navigating, and storyUrl is passed to dest_readStory
                // as its contentLink argument.
                trackStoryInteraction(Interaction.read, InteractionCtx.Headlines, storyUrl)
                Navigation.findNavController(second as ContentNestedPrimaryHeadlineView)
                    .navigate(R.id.dest_readStory, bundleOf("contentLink" to storyUrl))
            }
        }
    }
}
