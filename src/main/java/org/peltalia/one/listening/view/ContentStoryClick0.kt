/*
 * Routes clicks for three unrelated targets through one listener: each public constructor stores a
 * pair of objects and a case number in classId, and onClick casts first and second back by that
 * number. Case 0 opens a story card's entity detail, case 1 plays a nested episode, and any other
 * number runs a collection module's optional moreClick action.
 */
package org.peltalia.one.listening.view

import android.view.View
import android.widget.TextView
import org.peltalia.one.listening.data.model.launchEntityDetail
import org.peltalia.one.listening.viewmodel.NestedEpisode
import org.peltalia.one.listening.viewmodel.StoryVM
import org.peltalia.one.modules.module.CollectionModuleVM

class ContentStoryClick0 : View.OnClickListener {

    constructor(v: ContentStoryView, vm: StoryVM) : this(0, v, vm)
    constructor(episode: NestedEpisode, v: ContentNestedStoryView) : this(1, episode, v)

    val classId: Int;
    val first: Any;
    val second: Any;
    private constructor(id: Int, first: Any, second: Any) {
        this.first = first;
        this.second = second;
        classId = id;
    }
    constructor(vm: CollectionModuleVM<*>, v: TextView) : this(2, vm, v)
    /**
     * The clicked view is not read; each branch uses only the objects captured at construction.
     */
    override fun onClick(v: View) {
        when (classId) {
            0 -> {
            val v = first as ContentStoryView
            val vm = second as StoryVM
            v.launchEntityDetail(vm)
            }
            1 -> {
            val vm = first as NestedEpisode
            val v = second as ContentNestedStoryView
            vm.play(v.context)
            }

        else -> {
            val data = first as CollectionModuleVM<*>
            val textView = second as TextView
            val action = data.moreClick
            action?.invoke(data, textView.context)
        }
        }
    }
}
