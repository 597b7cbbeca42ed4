/*
 * Renders a StoryVM as a tappable card. The init block inflates the layout, caches the child views
 * and makes the card full width and content height. bind then fills those views for each model: it
 * re-anchors the label and image to one of two guidelines, writes the texts, routes clicks to the
 * model's read handler, and shows or hides the audio icon, the label and the Glide-loaded image.
 * Each optional part is set in both of its branches, so rebinding with other data leaves no stale
 * icon or visibility behind.
 */
package org.peltalia.one.modules.module

import android.content.Context
import android.graphics.drawable.InsetDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import org.peltalia.R
import org.peltalia.one.base.view.NPRCustomizedView

class StoryView @JvmOverloads constructor(
    context: Context
) : ConstraintLayout(context, null, R.style.Explore_Card), NPRCustomizedView<Any> {

    val containedStoryCL: ConstraintLayout
    val headlineLabel: TextView
    val storyMeta: TextView
    val headlineTitle: TextView
    val headlineImage: ImageView

    override fun bind(data: Any) {
        // Any model that is not a StoryVM throws ClassCastException here.
        val vm = data as StoryVM
        // A first item is anchored to its own guideline, so it can get different top padding from
        // the items below it.
        val topGuideline = if (vm.applyFirstItemPadding) R.id.topGuidelineFirstItem
        else R.id.topGuidelineDefault
        // clone copies every current constraint, so only the two TOP connections change when the
        // set is applied.
        val constraintSet = ConstraintSet()
        constraintSet.clone(containedStoryCL)
        constraintSet.connect(R.id.headlineLabel, ConstraintSet.TOP, topGuideline, ConstraintSet.TOP)
        constraintSet.connect(R.id.headlineImage, ConstraintSet.TOP, topGuideline, ConstraintSet.TOP)
        constraintSet.applyTo(containedStoryCL)

        headlineLabel.text = vm.rec.label
        storyMeta.text = vm.timeAndProvider
        headlineTitle.text = vm.rec.title
        // Each bind replaces the previous listener, so a click always uses the last bound model.
        // findNavController is resolved from the clicked view at click time.
        setOnClickListener {
            vm.readClickHandler(vm.rec, it.context, vm.pendRating, it.findNavController())
        }
        if (vm.rec.hasAudio) {
            // The insets move the megaphone right and down, away from the meta text. The right and
            // bottom insets are zero.
            val megaphone =
                InsetDrawable(
                    ContextCompat.getDrawable(context, R.drawable.ic_megaphone),
                    resources.getDimensionPixelSize(R.dimen.module_megaphone_paddingStart), // l
                    resources.getDimensionPixelSize(R.dimen.module_megaphone_paddingTop), // t
                    0, // r
                    0 // b
                )

            // The icon goes in the end (right) slot, so it follows the time-and-provider text,
            // sized to its intrinsic bounds.
            storyMeta.setCompoundDrawablesWithIntrinsicBounds(
                null, // left
                null, // top
                megaphone, // right
                null // bottom
            )
        } else if (!vm.rec.hasAudio) {
            storyMeta.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }

        // GONE rather than INVISIBLE, so a card without a label takes no space for it.
        if (vm.rec.label == null) {
            headlineLabel.visibility = View.GONE
        } else {
            headlineLabel.visibility = View.VISIBLE
            headlineLabel.text = vm.rec.label
        }

        if (vm.rec.image == null) {
            headlineImage.visibility = View.GONE
        } else {
            val cornerRadius = context.resources.getDimensionPixelSize(R.dimen.module_logo_radius)
            // The transforms run in order: the bitmap is center-cropped to the view, then its
            // corners are rounded with the pixel radius from resources.
            val requestOptions = RequestOptions().transform(CenterCrop(), RoundedCorners(cornerRadius))
            headlineImage.visibility = View.VISIBLE
            Glide
                .with(context)
                .load(
                    vm.rec.image
                )
                .apply(requestOptions)
                .into(headlineImage)
        }
    }

    /**
     * The vals declared above have no initializers. They are assigned only here, after inflation,
     * so bind relies on construction having completed.
     */
    init {
        inflate(context, R.layout.contained_item_story, this)

        containedStoryCL = findViewById(R.id.containedStoryCL)
        headlineLabel = findViewById(R.id.headlineLabel)
        storyMeta = findViewById(R.id.storyMeta)
        headlineTitle = findViewById(R.id.headlineTitle)
        headlineImage = findViewById(R.id.headlineImage)

        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
    }
}
