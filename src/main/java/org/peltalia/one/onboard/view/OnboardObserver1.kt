/*
 * Follows the same pattern as OnboardObserver0, with five targets: the constructor fixes classId
 * and the target, and onChanged casts both to what that id implies. Id 0 opens the home screen,
 * ids 1 and 2 push a value into a fragment or a view model, id 3 sets a bitmap, and id 4 formats a
 * rec's date into the view model's date LiveData.
 */
package org.peltalia.one.onboard.view

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import androidx.lifecycle.Observer
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.aggregation.view.AggDetailFragment
import org.peltalia.one.aggregation.viewmodel.AggregationDetailViewModel
import org.peltalia.one.home.view.HomeActivity
import org.peltalia.one.listening.view.RecDetailBottomSheet
import org.peltalia.one.listening.view.widgets.NPRButtonState
import org.peltalia.one.listening.viewmodel.EpisodeVM
import org.peltalia.one.listening.viewmodel.RecDetailViewModel
import org.peltalia.util.PreferenceUtils

// Shared observer; the constructor used decides which target is updated.
class OnboardObserver1 private constructor(private val classId: Int, private val target: Any) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (classId) {
            0 -> {
                val activity = target as Activity
                // Only true acts; false leaves the screen as it is. The played flag is saved
                // before HomeActivity starts, and this activity is not finished here.
                if (value as Boolean) {
                    PreferenceUtils.saveOnBoardPlayed(activity)
                    activity.startActivity(Intent(activity, HomeActivity::class.java))
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                }
            }
            1 -> {
                val fragment = target as AggDetailFragment
                fragment.moreLink = value as String?
                fragment.maybeUpdateAdapter()
            }
            2 -> {
                val vm = target as AggregationDetailViewModel
                vm._followBtnState.value = value as NPRButtonState?
            }
            // A null value clears the logo image.
            3 -> (target as RecDetailBottomSheet).episodeLogo.setImageBitmap(value as Bitmap?)
            4 -> {
                val vm = target as RecDetailViewModel
                val rec = value as Rec?
                rec?.let {
                    // A null rec, or a rec without a date, leaves vm.date as it was.
                    // OnboardObserver0 with id 4 also posts to it.
                    if (it.date != null) {
                        vm.date.postValue(EpisodeVM.Companion.formatDisplayDate(it.date!!))
                    }
                }
            }
        }
    }

    constructor(activity: OnboardActivity) : this(0, activity)

    constructor(fragment: AggDetailFragment) : this(1, fragment)

    constructor(vm: AggregationDetailViewModel) : this(2, vm)

    constructor(bs: RecDetailBottomSheet) : this(3, bs)

    constructor(vm: RecDetailViewModel) : this(4, vm)
}
