/*
 * Renders one story as a headline card. The constructor inflates a layout into the view and keeps
 * its image, title, teaser and time children; bind then fills them from a StoryVM and wires the
 * click. Each optional piece (teaser, audio icon, image) is set in both its present and absent
 * case, so a card bound a second time doesn't keep the previous story's state.
 */
package org.peltalia.one.reading.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.InsetDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import com.bumptech.glide.Glide
import org.peltalia.R
import org.peltalia.one.base.view.NPRCustomizedView
import org.peltalia.one.modules.module.StoryVM

class ContentNestedPrimaryHeadlineView(context: Context) : ConstraintLayout(context), NPRCustomizedView<StoryVM> {

    val image: ImageView
    val title: TextView
    val teaser: TextView
    val time: TextView

    init {
        inflate(context, R.layout.recycler_homefeed_top, this)
        image = findViewById(R.id.storyImage)
        title = findViewById(R.id.storyTitle)
        teaser = findViewById(R.id.storyTeaser)
        time = findViewById(R.id.storyTime)
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
    }

    @SuppressLint("SetTextI18n")
    override fun bind(vm: StoryVM) {
        contentDescription = "Read ${vm.rec.title} button"
        title.text = vm.rec.title
        time.text = vm.timeAndProvider

        vm.rec.description?.let {
            teaser.visibility = View.VISIBLE
            teaser.text = it
        }

        // The let above handles only a non-null description, so this hides a teaser left visible
        // by an earlier bind.
        if (vm.rec.description == null) {
            teaser.visibility = View.GONE
        }

        if (vm.rec.hasAudio) {
            // The megaphone is wrapped in an InsetDrawable, offset by the start and top padding
            // dimensions, before it is placed at the end of the time text; the else branch clears
            // any icon from an earlier bind.
            val megaphone = ContextCompat.getDrawable(context , R.drawable.ic_megaphone)
            val paddingStart = resources.getDimensionPixelSize(R.dimen.module_megaphone_paddingStart)
            val paddingTop = resources.getDimensionPixelSize(R.dimen.module_megaphone_paddingTop)
            val insetDrawable = InsetDrawable(megaphone, paddingStart, paddingTop, 0, 0)
            time.setCompoundDrawablesWithIntrinsicBounds(null, null, insetDrawable, null)
        } else {
            time.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }

        val url = vm.rec.wideImage
        url?.let {
            image.visibility = View.VISIBLE
            Glide.with(this).load(vm.rec.wideImage).into(image)
        }

        if (url == null) {
            image.visibility = View.GONE
        }

        // The handler receives the story, the clicked view's context, the pending rating and the
        // nav controller found from the clicked view.
        setOnClickListener { vm.readClickHandler(vm.rec, it.context, vm.pendRating, it.findNavController()) }
    }
}
