/*
 * One View.OnClickListener serves three view and model pairs. Each constructor stores its pair in
 * the untyped first and second fields and fixes classId at 0, 1 or 2. onClick casts the pair back
 * by that id. Id 0 records a read interaction and opens the story reader. Id 1 asks the group to
 * show more with the channel view's shared elements. Any other id plays the nested rec, or else
 * follows its action URL.
 */
package org.peltalia.one.modules.module

import org.peltalia.one.player.playRecommendationForParams
import org.peltalia.one.player.play
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import org.peltalia.R
import org.peltalia.one.analytics.data.Interaction
import org.peltalia.one.analytics.data.InteractionCtx
import org.peltalia.one.explore.view.ContainedChannelView
import org.peltalia.one.explore.viewmodel.ContentGroupVM
import org.peltalia.one.listening.view.ContentPlayableView
import org.peltalia.one.listening.viewmodel.HeadlineNestedVM
import org.peltalia.one.listening.viewmodel.PlayableNestedVM
import org.peltalia.util.suggestionSelected
import org.peltalia.util.trackStoryInteraction

// Shared click listener; classId selects which of the three handlers runs.
class StoryViewClickListener : View.OnClickListener {

    val first: Any
    val second: Any
    /**
     * Set only by the constructors, together with first and second. It decides which casts onClick
     * applies.
     */
    val classId: Int

    override fun onClick(view: View) {
        when (this.classId) {
            0 -> {
                val vm = this.first as HeadlineNestedVM
                val view = this.second as StoryView
                // The interaction is recorded before navigation, using the same story URL that is
                // passed to the reader.
                trackStoryInteraction(Interaction.read, InteractionCtx.Headlines, vm.storyUrl)
                view.findNavController().navigate(
                    R.id.dest_readStory,
                    bundleOf("contentLink" to vm.storyUrl)
                )
                return
            }
            1 -> {
                val vm = this.first as ContentGroupVM
                vm.groupMeta.showMore(
                    view.context,
                    (this.second as ContainedChannelView).sharedElements,
                    true
                )
                return
            }
            else -> {
                val vm = this.first as PlayableNestedVM
                val view = this.second as ContentPlayableView
                vm.rec?.let { suggestionSelected(it) }
                val context = view.context
                // If rec is non-null it is played and the click ends. The action URL is consulted
                // only when there is no rec.
                val recToPlay = vm.rec.takeIf { it != null }?.also { r ->
                    r.play(context, true)
                }
                if (recToPlay != null) return
                // With neither a rec nor an action URL, the click does nothing.
                vm.actionUrl ?: return
                val uri = Uri.parse(vm.actionUrl)
                if (uri.scheme == "nprone" && uri.host == "listen") {
                    val queryString = uri.query
                    if (queryString != null) {
                        context.applicationContext.playRecommendationForParams(queryString)
                    }
                } else {
                    // Other URIs go to ACTION_VIEW. FLAG_ACTIVITY_NEW_TASK is required because the
                    // activity is started from the application context rather than from an
                    // Activity.
                    context.applicationContext.startActivity(
                        Intent("android.intent.action.VIEW", uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                }
                return
            }
        }
    }

    constructor(headlineNestedVM: HeadlineNestedVM, storyView: StoryView) {
        this.classId = 0
        this.first = headlineNestedVM
        this.second = storyView
    }

    constructor(contentGroupVM: ContentGroupVM, channelView: ContainedChannelView) {
        this.classId = 1
        this.first = contentGroupVM
        this.second = channelView
    }

    constructor(playableNestedVM: PlayableNestedVM, playableView: ContentPlayableView) {
        this.classId = 2
        this.first = playableNestedVM
        this.second = playableView
    }
}
