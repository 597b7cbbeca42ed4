/*
 * Shows one story as a card inflated from content_story and wires its three click targets to the
 * story click listeners. On bind, maybeRecycle resets the card when a different model arrives,
 * then the title, date, duration and organisation text are filled.
 */
package org.peltalia.one.listening.view

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import org.peltalia.R
import org.peltalia.one.listening.view.widgets.MoreFromButton
import org.peltalia.one.listening.viewmodel.StoryVM

class ContentStoryView(context: Context) : CardView(context, null, R.attr.contentCardIndividualStyle), ContentView<StoryVM> {

    override var lastVmHash: Int = 0;

    private fun inflate() {
        View.inflate(context, R.layout.content_story, this);
    }
    /**
     * Must stay above the findViewById properties: initializers run in declaration order, so the
     * layout has to be inflated before the non-null child views are looked up.
     */
    init {
        inflate()
    }

    override fun prepareForRecycling() {
        // no op
    }

    val storyDate: TextView = findViewById(R.id.storyDate);
    val storyTitle: TextView = findViewById(R.id.storyTitle);
    val storyDuration: TextView = findViewById(R.id.storyDuration);
    val storyMoreButton: MoreFromButton = findViewById(R.id.storyMoreButton);
    val storyFab: FloatingActionButton = findViewById(R.id.storyFab);
    val storyStripe: View = findViewById(R.id.storyStripe);

    /** A story card: its fab plays the story, the card opens its detail sheet, "more" its station. */
    override fun bind(vm: StoryVM) {
        maybeRecycle(vm)
        storyTitle.text = vm.title
        storyDate.text = vm.displayDate
        storyDuration.text = vm.audioDuration
        storyMoreButton.text = vm.orgName
        // New listeners are built on each bind, so they hold the model most recently bound.
        storyFab.setOnClickListener(ContentStoryClick2(vm, this))
        setOnClickListener(ContentStoryClick1(this, vm))
        storyMoreButton.setOnClickListener(ContentStoryClick0(this, vm))
    }
}
