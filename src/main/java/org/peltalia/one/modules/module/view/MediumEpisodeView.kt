/*
 * Reuses LargeEpisodeView with the Search_Card style, swapping in the medium_episode layout.
 */
package org.peltalia.one.modules.module.view

import android.content.Context
import org.peltalia.R
import org.peltalia.one.modules.module.LargeEpisodeView

class MediumEpisodeView(context: Context) : LargeEpisodeView(context, null, R.style.Search_Card) {

    override val layoutId: Int
        get() = R.layout.medium_episode
}
