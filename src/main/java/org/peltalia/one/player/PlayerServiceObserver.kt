/*
 * Lets one Observer serve five kinds of receiver. The constructor records which receiver it got,
 * and onChanged dispatches on that choice. The service variant ignores the value and reloads its
 * list. The fragment variant shows or hides the follow and notification buttons. The text view
 * variant sets its text, the sheet variant binds a share dialog and play button to a rec, and the
 * view model variant posts a logo URL. Each branch casts the value to the type its receiver
 * expects, so each observer must be attached to a source of that type.
 */
package org.peltalia.one.player

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import kotlinx.coroutines.launch
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.aggregation.view.AggDetailFollowClickListener
import org.peltalia.one.aggregation.view.AggDetailFragment
import org.peltalia.one.aggregation.view.AggDetailFragmentClickListener
import org.peltalia.one.base.share.view.ShareDialog
import org.peltalia.one.listening.data.repo.ActiveRecRepo
import org.peltalia.one.listening.view.RecClickListener
import org.peltalia.one.listening.view.RecDetailBottomSheet
import org.peltalia.one.listening.viewmodel.ContentVM
import org.peltalia.one.listening.viewmodel.EpisodeVM
import org.peltalia.one.listening.viewmodel.PodcastVM
import org.peltalia.one.listening.viewmodel.RecDetailViewModel
import org.peltalia.one.listening.viewmodel.ShowVM
import org.peltalia.one.listening.viewmodel.StationStreamsVM
import org.peltalia.one.listening.viewmodel.StoryVM
import org.peltalia.one.player.view.PlayerV1FragmentClickListener

/**
 * Observer shared by several screens; [classId] selects which kind of [target] gets updated.
 */
class PlayerServiceObserver : Observer<Any?> {
    /**
     * Set once by the constructor: 0 for the service, 1 for the fragment, 2 for the text view, 3
     * for the sheet and 4 for the view model.
     */
    val classId: Int
    val target: Any

    constructor(view: TextView) {
        classId = 2
        target = view
    }

    constructor(fragment: AggDetailFragment) {
        classId = 1
        target = fragment
    }

    constructor(sheet: RecDetailBottomSheet) {
        classId = 3
        target = sheet
    }

    constructor(model: RecDetailViewModel) {
        classId = 4
        target = model
    }

    constructor(service: PlayerService) {
        classId = 0
        target = service
    }

    override fun onChanged(value: Any?) {
        when (classId) {
            0 -> {
                val service = target as PlayerService
                // The value is unused; onListChanged runs in a coroutine launched on the service
                // itself.
                service.launch { service.onListChanged() }
            }
            // The value must be a non-null Boolean, since a null would fail the cast.
            1 -> {
                val fragment = target as AggDetailFragment
                // Follow and notification buttons are hidden while the flag is set
                if (value as Boolean) {
                    fragment.followBtn.visibility = View.INVISIBLE
                    fragment.followBtn.setOnClickListener(null)
                    fragment.notifBtn.visibility = View.INVISIBLE
                    fragment.notifBtn.setOnClickListener(null)
                } else {
                    fragment.followBtn.visibility = View.VISIBLE
                    // The follow button toggles following and the notification button the
                    // program's notifications, each wrapping the same fragment.
                    fragment.followBtn.setOnClickListener(AggDetailFollowClickListener(fragment))
                    fragment.notifBtn.visibility = View.VISIBLE
                    fragment.notifBtn.setOnClickListener(AggDetailFragmentClickListener(fragment))
                }
            }
            // A null value clears the text.
            2 -> {
                (target as TextView).text = value as String?
            }
            3 -> {
                val sheet = target as RecDetailBottomSheet
                // A null rec leaves the sheet and its play button untouched.
                val rec = value as Rec?
                if (rec != null) {
                    val dialog = ShareDialog(sheet.context!!, "Search")
                    sheet.shareDialog = dialog
                    val previousRec = dialog.rec
                    if (previousRec != null) {
                        ActiveRecRepo.getInstance(dialog.ctx).ratingRepo.interesting(previousRec, 0)
                    }
                    // The dialog and the play listener are replaced on each new rec, so both refer
                    // to the latest one.
                    sheet.shareDialog.rec = rec
                    sheet.materialPlay.setOnClickListener(RecClickListener(rec, sheet))
                }
            }
            else -> {
                // Reached only for classId 4.
                val model = target as RecDetailViewModel
                val vm = value as ContentVM?
                if (vm != null) {
                    // The when lists ContentVM types without an else, so a new subtype needs a
                    // branch here; stories and shows post a null logo.
                    model.logoUrl.postValue(
                        when (vm) {
                            is EpisodeVM -> vm.podcastImage
                            is StoryVM -> null
                            is PodcastVM -> vm.podcastImage
                            is ShowVM -> null
                            is StationStreamsVM -> vm.orgLogo
                        }
                    )
                }
            }
        }
    }
}
