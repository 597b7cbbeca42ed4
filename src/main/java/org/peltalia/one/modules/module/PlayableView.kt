/*
 * Renders one playable item as a full-width card row: construction inflates the item layout and
 * sets a themed ripple background, then bind copies a PlayableVM into the views. Bind moves the
 * tops of the title and logo to one of two guidelines, sends clicks to the model's handler with
 * its rec, and hides the subtitle when there is none. It also loads the logo through Glide and
 * resets the play button.
 */
package org.peltalia.one.modules.module

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import org.peltalia.R
import org.peltalia.one.base.data.model.StateUid
import org.peltalia.one.base.data.model.playingButtonState
import org.peltalia.one.base.view.NPRCustomizedView
import org.peltalia.one.base.view.StatefulPlayButton
import org.peltalia.one.listening.view.widgets.urlForWidth

class PlayableView(context: Context) :
    ConstraintLayout(context, null, R.style.Search_Card),
    NPRCustomizedView<PlayableVM> {
    init {
        View.inflate(context, R.layout.module_item_playable, this)
        layoutParams =
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT,
            )
        val typedValue = TypedValue()
        // With resolveRefs set to true, the attribute is followed through to its drawable, so
        // resourceId can be passed straight to setBackgroundResource.
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)
        setBackgroundResource(typedValue.resourceId)
    }

    /**
     * These initializers run after the init block above, because Kotlin runs them in declaration
     * order, so findViewById already sees the inflated layout.
     */
    val title: TextView = findViewById(R.id.title)
    val subtitle: TextView = findViewById(R.id.subtitle)
    val logo: ImageView = findViewById(R.id.logo)
    val playButton: StatefulPlayButton = findViewById(R.id.playBtn)

    /**
     * Read once, on first use, and passed to urlForWidth as the width used to choose the logo URL.
     */
    private val logoMinWidth by lazy {
        context.resources.getDimensionPixelSize(R.dimen.module_story_logo_size)
    }

    override fun bind(data: PlayableVM) {
        val vm = data

        // Align title and logo to the guideline matching the item's top padding
        val id =
            if (vm.applyFirstItemPadding) R.id.topGuidelineFirstItem else R.id.topGuidelineDefault
        ConstraintSet().apply {
            // Cloning keeps every other constraint, so applyTo changes only the two top
            // connections.
            clone(this@PlayableView)
            connect(R.id.title, ConstraintSet.TOP, id, ConstraintSet.TOP)
            connect(R.id.logo, ConstraintSet.TOP, id, ConstraintSet.TOP)
        }.applyTo(this)

        setOnClickListener {
            vm.clickHandler(it.context, vm.rec)
        }

        title.text = vm.title
        if (vm.subtitle == null) {
            subtitle.visibility = View.GONE
        } else {
            subtitle.visibility = View.VISIBLE
            subtitle.text = vm.subtitle
        }

        // When logoUrl is null, no request is made and the logo keeps whatever it showed before.
        vm.logoUrl?.let {
            val radius = logo.context.resources.getDimensionPixelSize(R.dimen.module_logo_radius)
            val options =
                RequestOptions()
                    .error(R.drawable.ic_podcast_default)
                    .transform(CenterCrop(), RoundedCorners(radius))
            Glide.with(logo.context)
                .load(logo.urlForWidth(it, logoMinWidth))
                .apply(options)
                .into(logo)
        }

        // The button state is built from fixed values, not from vm, with zero progress and no
        // listening relation.
        val buttonState = StateUid(2, null, percentComplete = 0f, listeningRelation = null)
        playButton.bind(buttonState.playingButtonState)
    }
}
