/*
 * Reacts to two kinds of values the sheet observes and ignores all others. A content view model
 * picks the play button's click listener by its subtype: episode, story, podcast or show. Any
 * other content clears the listener. A RecActionsConfig updates the matching popup menu items from
 * its entries, then attaches the menu's item click handler.
 */
package org.peltalia.one.deeplink.view

import androidx.lifecycle.Observer
import org.peltalia.one.listening.recactionsmenu.data.model.RecActionsConfig
import org.peltalia.one.listening.view.BingeClickListener
import org.peltalia.one.listening.view.EpisodeRecommendationClickListener
import org.peltalia.one.listening.view.NestedClickListener
import org.peltalia.one.listening.view.RecDetailBottomSheet
import org.peltalia.one.listening.view.RecDetailBottomSheetMenuListener
import org.peltalia.one.listening.view.StoryRecommendationClickListener
import org.peltalia.one.listening.viewmodel.ContentVM
import org.peltalia.one.listening.viewmodel.EpisodeVM
import org.peltalia.one.listening.viewmodel.PodcastVM
import org.peltalia.one.listening.viewmodel.ShowVM
import org.peltalia.one.listening.viewmodel.StoryVM

/**
 * The detail sheet's observer of its content and of its actions: a content item sets what the
 * play button plays (until the item's rec arrives), an actions config shows, labels and enables
 * the entries of the sheet's popup menu.
 */
class DeepLinkFragmentObserver(private val sheet: RecDetailBottomSheet) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // when matches on the runtime type, so null and unknown values have no effect.
        when (value) {
            is ContentVM -> sheet.materialPlay.setOnClickListener(
                when (value) {
                    is EpisodeVM -> EpisodeRecommendationClickListener(value, sheet)
                    is StoryVM -> StoryRecommendationClickListener(value, sheet)
                    is PodcastVM -> BingeClickListener(value, sheet)
                    is ShowVM -> NestedClickListener(value, sheet)
                    else -> null
                }
            )
            is RecActionsConfig -> {
                val menu = sheet.detailPopupMenu.menu
                value.configs.forEach { config ->
                    menu.findItem(config.id)?.apply {
                        // Every listed entry is shown; config.visible only enables or disables it,
                        // so an entry whose visible is false still shows, but disabled.
                        isVisible = true
                        isEnabled = config.visible
                        title = config.text
                        icon = config.icon
                    }
                }
                // Set again on every config, replacing the previous listener.
                sheet.detailPopupMenu.setOnMenuItemClickListener(RecDetailBottomSheetMenuListener(sheet, sheet.requireContext()))
            }
        }
    }
}
