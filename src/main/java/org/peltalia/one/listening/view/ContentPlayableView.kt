/*
 * Shows a playable item card with a title, a duration, an explicit badge and a rounded logo, bound
 * from a nested content view model. Unlike the podcast card, it has no play button or download
 * status. A click on the card goes to StoryViewClickListener, while a click on the logo opens
 * program details when an uplink is present. The logo view is exposed for a shared-element
 * transition.
 */
package org.peltalia.one.listening.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.util.Pair
import androidx.core.view.ViewCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import org.peltalia.R
import org.peltalia.one.listening.data.model.launchProgramDetailFromUrl
import org.peltalia.one.modules.module.StoryViewClickListener
import org.peltalia.one.listening.data.model.ProvidesEntityLogoTransition
import org.peltalia.one.listening.view.widgets.urlForWidth
import org.peltalia.one.listening.viewmodel.NestedContentVM
import org.peltalia.one.listening.viewmodel.PlayableNestedVM

class ContentPlayableView(context: Context) :
    RelativeLayout(context, null, 0, R.style.ContentCard_PlayableItem), ProvidesEntityLogoTransition {
    val playableItemTitle: TextView
    val playableItemDuration: TextView
    val playableItemLogo: ImageView
    private val minLogo: Int by lazy {
        context.resources.getDimensionPixelSize(R.dimen.content_card_icon_layout_size)
    }

    init {
        View.inflate(context, R.layout.content_playable_item, this)

        playableItemTitle = findViewById(R.id.playableItemTitle)
        playableItemDuration = findViewById(R.id.playableItemDuration)
        playableItemLogo = findViewById(R.id.playableItemLogo)
    }

    fun bind(vm: NestedContentVM) {
        contentDescription = vm.contentDescription
        // Safe cast: view models of any other type only set the content description and leave the
        // children as they were.
        val featuredVm: PlayableNestedVM? = vm as? PlayableNestedVM
        if (featuredVm != null) {
            // The transition name comes from rec and is null when rec is absent.
            ViewCompat.setTransitionName(this, featuredVm.rec?.uid)
            playableItemTitle.text = featuredVm.title
            playableItemDuration.text = featuredVm.duration
            val isExplicit = featuredVm.isExplicit
            // Both branches set all four drawables, so rebinding a non-explicit item removes an
            // earlier badge.
            if (isExplicit) {
                playableItemDuration.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_explicit_16dp, 0)
            } else if (!isExplicit) {
                playableItemDuration.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }

            val logoRadius = context.resources.getDimensionPixelSize(R.dimen.content_card_logo_radius)
            val opts = RequestOptions().transform(RoundedCorners(logoRadius))
            val logoUrl = featuredVm.logoUrl
            if (logoUrl != null) {
                Glide.with(this)
                    .load(playableItemLogo.urlForWidth(logoUrl, minLogo))
                    .apply(opts)
                    .into(playableItemLogo)
            }

            val uplink = featuredVm.uplink
            // d is Unit once a listener is set and null without an uplink, so the elvis clears any
            // listener left from an earlier bind.
            val d: Unit? = uplink?.let {
                playableItemLogo.setOnClickListener {
                    launchProgramDetailFromUrl(uplink, featuredVm.logoUrl)
                }
            }
            d ?: playableItemLogo.setOnClickListener(null)

            // Card clicks are handled by StoryViewClickListener, built from the view model and
            // this view.
            setOnClickListener(StoryViewClickListener(featuredVm, this))

        }
    }

    override fun transitionLogoPair(): Pair<View, String> {
        val logo = playableItemLogo
        return Pair(logo, "ProgramLogo")
    }

}
