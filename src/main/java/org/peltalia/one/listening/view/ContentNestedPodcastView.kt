/*
 * Shows one podcast episode as a nested content card. The constructor inflates the episode layout
 * and caches its child views, and bind() fills them from a view model and wires the click
 * handlers. The play button and the card itself both start playback through the view model. The
 * logo opens program details when an uplink is present, and it is exposed under a fixed name for a
 * shared-element transition.
 */
package org.peltalia.one.listening.view

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.util.Pair
import androidx.core.view.ViewCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.floatingactionbutton.FloatingActionButton
import org.peltalia.R
import org.peltalia.one.listening.data.model.launchProgramDetailFromUrl
import org.peltalia.one.listening.data.model.ProvidesEntityLogoTransition
import org.peltalia.one.listening.view.widgets.urlForWidth
import org.peltalia.one.listening.viewmodel.NestedContentVM
import org.peltalia.one.listening.viewmodel.NestedVMWithOffline
import org.peltalia.one.listening.viewmodel.PodcastEpisodeNestedVM

class ContentNestedPodcastView(context: Context) :
    ContentViewWithDowloadStatus(context, null, 0, R.style.ContentCard_Item), ProvidesEntityLogoTransition {
    val podcastItemTitle: TextView
    val podcastItemDuration: TextView
    val podcastItemDate: TextView
    val podcastItemLogo: ImageView
    val podcastPlayFab: FloatingActionButton
    /**
     * Logo size in pixels, read from resources on first use, which is the first logo load; it is
     * the width passed to urlForWidth.
     */
    private val minLogo: Int by lazy {
        context.resources.getDimensionPixelSize(R.dimen.content_card_icon_layout_size)
    }

    init {
        View.inflate(context, R.layout.content_podcast_episode_item, this)

        podcastItemTitle = findViewById(R.id.podcastItemTitle)
        podcastItemDuration = findViewById(R.id.podcastItemDuration)
        podcastItemDate = findViewById(R.id.podcastItemDate)
        podcastItemLogo = findViewById(R.id.podcastItemLogo)
        podcastPlayFab = findViewById(R.id.podcastPlayFab)
        // downloadStatus is the inherited field; here it points at the matching child of this
        // layout.
        downloadStatus = findViewById(R.id.downloadStatus)
    }

    fun bind(vm: NestedContentVM) {
        viewmodel = vm
        if (vm is NestedVMWithOffline) {
            viewmodel = null
        }

        contentDescription = vm.contentDescription
        val featuredVm = viewmodel
        // Children are filled only when the stored viewmodel is a PodcastEpisodeNestedVM; in every
        // other case bind() sets just the content description and the tint.
        if (featuredVm is PodcastEpisodeNestedVM) {
            ViewCompat.setTransitionName(this, featuredVm.uid)
            podcastItemTitle.text = featuredVm.title
            podcastItemDuration.text = featuredVm.duration

            val rec = featuredVm.rec
            val content = featuredVm.uplink
            // There are four cases. With rec and uplink both present the text is "<program> view
            // details and episodes"; with only rec it is "From <program>"; with only uplink it is
            // the generic details text; with neither it is a plain logo label.
            podcastItemLogo.contentDescription = if (rec != null && content != null) "${rec.program} view details and episodes" else if (rec != null) "From ${rec.program}" else if (content != null) "View details and episodes" else "Show\'s logo"

            val isExplicit = featuredVm.isExplicit
            // Both branches set all four drawables, so binding a non-explicit episode after an
            // explicit one removes the badge.
            if (isExplicit) {
                podcastItemDuration.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_explicit_16dp, 0)
            } else if (!isExplicit) {
                podcastItemDuration.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }

            val playFab = podcastPlayFab
            playFab.setOnClickListener {
                featuredVm.play(this)
            }

            val logoRadius = context.resources.getDimensionPixelSize(R.dimen.content_card_logo_radius)
            val opts = RequestOptions().transform(RoundedCorners(logoRadius))

            val logoUrl = featuredVm.logoUrl
            if (logoUrl != null) {
                Glide.with(this)
                    .load(podcastItemLogo.urlForWidth(logoUrl, minLogo))
                    .apply(opts)
                    .into(podcastItemLogo)
            }

            val uplink = featuredVm.uplink
            // setOnClickListener returns Unit, so d is Unit when uplink exists and null otherwise.
            // The elvis below then clears the logo's listener, so a rebind without an uplink does
            // not keep the earlier target.
            val d: Unit? = uplink?.let {
                podcastItemLogo.setOnClickListener {
                    launchProgramDetailFromUrl(uplink, featuredVm.logoUrl)
                }
            }
            d ?: podcastItemLogo.setOnClickListener(null)

            setOnClickListener {
                featuredVm.play(this)
            }
            podcastItemDate.visibility = View.VISIBLE
            podcastItemDate.text = featuredVm.date
        }

        // The tint is applied whatever the view model's type; a null tint leaves the button's
        // current tint in place.
        vm.tintColor?.let {
            val tint = ColorStateList.valueOf(it)
            podcastPlayFab.backgroundTintList = tint
        }
    }

    /**
     * Pairs the logo with the fixed transition name "ProgramLogo", not the per-episode name set on
     * the card.
     */
    override fun transitionLogoPair(): Pair<View, String> {
        val logo = podcastItemLogo
        return Pair(logo, "ProgramLogo")
    }

}
