/*
 * Binds a playlist module card: the base ContainedView binding runs first, then the more label and
 * a play button bound to the view model's button state, with clicks sent to onPlayClicked.
 */
package org.peltalia.one.modules.module.view

import android.content.Context
import org.peltalia.R
import org.peltalia.one.listening.view.widgets.NPRButton
import org.peltalia.one.modules.module.CollectionModuleVM
import org.peltalia.one.modules.module.ContainedView
import org.peltalia.one.modules.module.ContainerItemVM
import org.peltalia.one.modules.module.PlaylistModuleVM

class PlaylistModuleView(context: Context) : ContainedView(context, null, R.style.Explore_Card) {
    override fun bind(data: CollectionModuleVM<ContainerItemVM>) {
        super.bind(data)
        // Throws ClassCastException if handed any other CollectionModuleVM subtype.
        val vm = data as PlaylistModuleVM

        more.text = vm.moreText
        val playBtn = findViewById<NPRButton>(R.id.playBtn)
        playBtn.bind(vm.playBtnState)
        playBtn.setOnClickListener { vm.onPlayClicked() }
    }

    override val layoutId: Int
        get() = R.layout.hometab_playlist_view
}
