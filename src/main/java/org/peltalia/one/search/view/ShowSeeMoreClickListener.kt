/*
 * The clicked view v is ignored; the launch goes through the card view with the show's view model,
 * exactly as ShowLogoClickListener does.
 */
package org.peltalia.one.search.view

import android.view.View
import org.peltalia.one.listening.data.model.launchEntityDetail
import org.peltalia.one.listening.view.ContentShowView
import org.peltalia.one.listening.viewmodel.ShowVM

/**
 * A show card's "see more": opens the show's program page.
 */
class ShowSeeMoreClickListener(private val view: ContentShowView, private val vm: ShowVM) : View.OnClickListener {
    override fun onClick(v: View) {
        view.launchEntityDetail(vm)
    }
}
