/*
 * Dispatches clicks by the classId fixed at construction, casting the stored pair back to the
 * types its constructor took. Case 0 shows the recommendation detail bottom sheet for a story
 * card, case 1 plays a search stream's recommendation, and other numbers run a live radio module's
 * change-station action.
 */
package org.peltalia.one.listening.view

import org.peltalia.one.player.getAndPlayRecommendation
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.button.MaterialButton
import com.peltalia.rad.appGraph
import androidx.navigation.Navigation
import org.peltalia.one.listening.viewmodel.StoryVM
import org.peltalia.one.modules.module.CollectionModuleVM
import org.peltalia.one.modules.module.LiveRadioPrimaryVM
import org.peltalia.one.search.data.model.SearchStream

class ContentStoryClick1 : View.OnClickListener {

    constructor(v: ContentStoryView, vm: StoryVM) : this(0, v, vm)
    constructor(stream: SearchStream, v: String) : this(1, stream, v)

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
            val v = first as ContentStoryView
            val vm = second as StoryVM
            // The sheet needs a fragment manager, so nothing happens when the card's context is
            // not an AppCompatActivity.
            if (v.context is AppCompatActivity) {
                RecDetailBottomSheet.newInstance(vm).show(((v.context as AppCompatActivity).supportFragmentManager), "RECDIALOG")
            }
            }
            1 -> {
            val stream = first as SearchStream
            val v = second as String
            appGraph().appCtx().getAndPlayRecommendation(stream.uid,stream.title,v)
            }

        else -> {
            val data = first as CollectionModuleVM<*>
            val button = second as MaterialButton
            // The module must be a LiveRadioPrimaryVM or the cast throws; the URL's !! runs only
            // when changeStationClick is set, since a null action skips the call and its
            // arguments.
            val action = (data as LiveRadioPrimaryVM).changeStationClick
            action?.invoke(Navigation.findNavController(button), data.changeStationButtonUrl!!)
        }
        }
    }
}
