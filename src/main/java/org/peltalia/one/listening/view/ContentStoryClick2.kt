/*
 * Uses the same classId dispatch as the other story click listeners, with its own three actions.
 * Case 0 plays a story card's recommendation from its uid, title and origin; case 1 reports a
 * nested story's recommendation as a selected suggestion and opens its detail sheet with the
 * tracking channel; other numbers run a live radio module's donate handler.
 */
package org.peltalia.one.listening.view

import org.peltalia.one.player.getAndPlayRecommendation
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.button.MaterialButton
import org.peltalia.one.listening.viewmodel.StoryNestedVM
import org.peltalia.one.listening.viewmodel.StoryVM
import org.peltalia.one.modules.module.CollectionModuleVM
import org.peltalia.one.modules.module.LiveRadioPrimaryVM
import org.peltalia.util.suggestionSelected

class ContentStoryClick2 : View.OnClickListener {

    constructor(vm: StoryVM, v: ContentStoryView) : this(0, vm, v)
    constructor(vm: StoryNestedVM, v: ContentNestedStoryView) : this(1, vm, v)

    val classId: Int;
    val first: Any;
    val second: Any;
    private constructor(id: Int, first: Any, second: Any) {
        this.first = first;
        this.second = second;
        classId = id;
    }
    constructor(vm: CollectionModuleVM<*>, v: MaterialButton) : this(2, vm, v)
    override fun onClick(v: View) {
        when (classId) {
            0 -> {
            val vm = first as StoryVM
            val v = second as ContentStoryView
            v.context.getAndPlayRecommendation(vm.uid,vm.title,vm.origin)
            }
            1 -> {
            val vm = first as StoryNestedVM
            val v = second as ContentNestedStoryView
            // With no rec on the nested model, the suggestion is not reported and no sheet is
            // shown.
            vm.rec?.apply {
                suggestionSelected(this)
                if (v.context is AppCompatActivity) {
                    RecDetailBottomSheet.newInstance(this, vm.trackingChannel?.value()).show((v.context as AppCompatActivity).supportFragmentManager, "RECDIALOG")
                }
            }
            }

        else -> {
            val data = first as CollectionModuleVM<*>
            val button = second as MaterialButton
            // The module must be a LiveRadioPrimaryVM or the cast throws; donateButtonUrl!! is
            // evaluated only when donateClickHandler is non-null.
            val action = (data as LiveRadioPrimaryVM).donateClickHandler
            action?.invoke(button.context, data.donateButtonUrl!!)
        }
        }
    }
}
